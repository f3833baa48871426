/*
 * Shows a hall's fund-raising progress: the amounts collected, expected and still needed, plus a
 * list of per-milestone standards. initData reads the hall entity and a default expected amount
 * from the intent, then builds the list, which needs the views that initView has looked up.
 * getBuildTogetherInfo posts the hall's temple_id, fills togetherBuildAncestralInfo and
 * listProgress, and calls setCurrentStatusAndProgress. That method writes the three texts and the
 * shared buildCurrentProgressEnity, which the adapter reads. A tribute broadcast either adds the
 * paid price to the collected total or fetches the data again when nothing is loaded yet.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.AncestralBuildProgressRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AncestralBuildCurrentProgressEnity;
import com.example.kstxservice.entity.AncestralBuildProgressStandardEntity;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.AncestralTributeEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TogetherBuildAncestralInfo;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 详细页，进度明细
 */
public class AncestralHallBuildProgressDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private ConstraintLayout auth_cl, record_cl;
    private TextView had_collect_money, total_expect_money, need_money, buy_gift; // 文本
    private PullLoadMoreRecyclerView recycler; // 进度列表
    private AncestralBuildProgressRecyListAdapter adapter; // 适配器

    private AncestralHallEntity ancestralHallEntity; // 祠堂实体
    private TogetherBuildAncestralInfo togetherBuildAncestralInfo; // 信息
    private List<AncestralBuildProgressStandardEntity> listProgress = new ArrayList<>(); // 每一个金额节点的标准
    /**
     * The same instance is handed to the adapter in setRecyclerViewAdapter and is only changed in
     * place, so notifyDataSetChanged makes the adapter redraw with the new step size, remainder
     * and position.
     */
    private AncestralBuildCurrentProgressEnity buildCurrentProgressEnity = new AncestralBuildCurrentProgressEnity();

    /**
     * Comes from the "CurrentContent" int extra (0 if absent) and is shown as the expected total
     * whenever the server's expected total is missing or zero.
     */
    private int money; // 默认的预计金额

    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_hall_build_progress_detail);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        auth_cl = findViewById(R.id.auth_cl);
        auth_cl.setOnClickListener(this);
        record_cl = findViewById(R.id.record_cl);
        record_cl.setOnClickListener(this);
        had_collect_money = findViewById(R.id.had_collect_money);
        had_collect_money.setOnClickListener(this);
        total_expect_money = findViewById(R.id.total_expect_money);
        total_expect_money.setOnClickListener(this);
        need_money = findViewById(R.id.need_money);
        need_money.setOnClickListener(this);
        buy_gift = findViewById(R.id.buy_gift);
        buy_gift.setOnClickListener(this);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        ancestralHallEntity = getMyIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        money = getMyIntent().getIntExtra("CurrentContent", 0);
        topBar.setTitle("筹建进度详情");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {

            }
        });
        // Must run after ancestralHallEntity is read, because the adapter is built with that
        // entity.
        setRecyclerViewAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_cl: // 点击进入认证
                // 跳转认证状态
                AncestralHallPageJumpHelper.jumpAncestralHallAuth(getMyContext(), ancestralHallEntity);
                break;
            case R.id.buy_gift: // 供奉祖宗
                AncestralHallPageJumpHelper.jumpAncestralHallTribute(getMyContext(), ancestralHallEntity, 7);
                break;
            case R.id.record_cl: // 点击进入捐助功德
                AncestralHallPageJumpHelper.jumpAncestralHallTributeRecord(getMyContext(), ancestralHallEntity);
                break;
        }
    }

    @Override
    protected void executeMoreMethod() {
        getBuildTogetherInfo();
    }

    // 1- 设置上拉加载和下拉刷新
    private void setRecyclerViewAdapter() {
        recycler.getRecyclerView().setHasFixedSize(false); // Item空间是否已最大化来显示
        recycler.setLinearLayout(); // 线性布局
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getBuildTogetherInfo();
            }

            @Override
            public void onLoadMore() {
                // Load-more is disabled below, so this only closes the footer if it is ever
                // triggered.
                recycler.setPullLoadMoreCompleted(); // 加载完毕
            }
        });
        recycler.setPullRefreshEnable(true); // 需要下拉刷新
        recycler.setPushRefreshEnable(false); // 不需要上拉加载

        // listProgress is passed by reference, so the later clear and addAll in
        // getBuildTogetherInfo change what the adapter shows without giving it a new list.
        adapter = new AncestralBuildProgressRecyListAdapter(getMyContext(), listProgress, ancestralHallEntity);
        adapter.setBuildCurrentProgressEnity(buildCurrentProgressEnity);
        recycler.setAdapter(adapter);
    }

    // 获取祠堂修建进度以及进度明细
    public void getBuildTogetherInfo() {
        // ancestralHallEntity must be non-null here, since its temple_id is read to build the
        // request; whether a progress dialog shows depends on isNeedProgressDialog at this moment.
        new MyRequest("http://www.app-service.example/appTemple/selectTempleStage", HttpMethod.POST, this)
                .setNeedProgressDialog(isNeedProgressDialog)
                .setOtherErrorShowMsg("获取信息失败")
                .setProgressMsg("获取信息中..")
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // A false result still redraws the view, using whatever data was held
                        // before, and the hall's auth flag is left unchanged.
                        if (!serverResultEntity.isResult()) {
                            // 设置数据
                            setCurrentStatusAndProgress();
                            return;
                        }
                        // 设置祠堂已经审核过啦
                        ancestralHallEntity.setIsAuthPass(true);
                        // The data string holds a "current_progress_money" object for the totals
                        // and a "progress_standard" array for the milestones.
                        JSONObject jsonObject = JSON.parseObject(serverResultEntity.getData()); // 转换为对象
                        // 完成信息设置
                        togetherBuildAncestralInfo = JSON.parseObject(jsonObject.getString("current_progress_money"), TogetherBuildAncestralInfo.class);
                        List<AncestralBuildProgressStandardEntity> list = JSON.parseArray(jsonObject.getString("progress_standard"),
                                AncestralBuildProgressStandardEntity.class);
                        // An empty or missing standards array keeps the previous listProgress
                        // contents, and setCurrentStatusAndProgress then returns early if that
                        // list is also empty.
                        if (list == null || list.size() <= 0) {
                            // 设置数据
                            setCurrentStatusAndProgress();
                            return;
                        }
                        try {
                            // The list is cleared and refilled in place so that the reference the
                            // adapter holds stays valid.
                            listProgress.clear();
                            listProgress.addAll(list);
                            // 设置数据
                            setCurrentStatusAndProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull-to-refresh spinner once the request ends, whether the user
                        // or executeMoreMethod started it.
                        recycler.setPullLoadMoreCompleted(); // 加载完毕
                    }

                    // On failure the view is still redrawn, from any data kept from an earlier
                    // fetch or from zeros.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // 设置数据
                        setCurrentStatusAndProgress();
                    }
                });
    }

    // 设置当前的捐了多少和还需要多少
    private void setCurrentStatusAndProgress() {
        // 设置为初始值
        had_collect_money.setText("0元");
        // These defaults stay on screen when there is no info or no standards; the expected total
        // falls back to the intent's money value.
        total_expect_money.setText(money + "元");
        need_money.setText("0元");

        // No successful fetch yet: the progress bar state is zeroed so the adapter shows no
        // progress.
        if (togetherBuildAncestralInfo == null) {
            buildCurrentProgressEnity.setEveryProgressNum(0); // 设置每一份的金额
            buildCurrentProgressEnity.setCurrentProgressNum(0); // 设置当前进度
            buildCurrentProgressEnity.setCurrentProgressPosi(0); // 设置当前的值，位置
        } else {
            // 节点标准如果空了，那么就不进入
            if (listProgress == null || listProgress.size() == 0)
                return;
            // 每一份的值
            double everyProgressNum = StrUtil.getZeroDouble(togetherBuildAncestralInfo.getTotal_expect_money()) / listProgress.size();
            // Each milestone's value is the expected total divided by the number of standards,
            // e.g. 10000 over 4 standards gives 2500, stored rounded to two decimals.
            buildCurrentProgressEnity.setEveryProgressNum(StrUtil.formatByNumPointDouble(everyProgressNum, 2)); // 设置每一份的金额
            // 1- 设置进度值与数值，首先需要转换
            if (0 == everyProgressNum) {
                // A zero expected total gives a zero step, and this branch avoids dividing by it.
                buildCurrentProgressEnity.setCurrentProgressNum(0); // 设置当前进度
                buildCurrentProgressEnity.setCurrentProgressPosi(0); // 设置当前的值，位置
            } else {
                // The amount already gathered toward the current milestone is what remains after
                // whole steps; e.g. 6000 collected with a 2500 step gives 1000.
                double currentProgressNum = StrUtil.getZeroDouble(togetherBuildAncestralInfo.getTotal_collect_money()) % everyProgressNum;
                // 设置当前进度
                buildCurrentProgressEnity.setCurrentProgressNum(StrUtil.formatByNumPointDouble(currentProgressNum, 2));
                // 设置当前的值，位置
                int currentProgressPosi = (int) (StrUtil.getZeroDouble(togetherBuildAncestralInfo.getTotal_collect_money()) / everyProgressNum);
                // The number of whole milestones reached, truncated; 6000 / 2500 gives 2, so the
                // third milestone is in progress.
                buildCurrentProgressEnity.setCurrentProgressPosi(currentProgressPosi);
            }

            // 已捐，预计，需要
            double total_expect_money1 = StrUtil.getZeroDouble(togetherBuildAncestralInfo.getTotal_expect_money());
            double total_collect_money1 = StrUtil.getZeroDouble(togetherBuildAncestralInfo.getTotal_collect_money());
            had_collect_money.setText(StrUtil.rvZeroAndDot(StrUtil.rvZeroAndDot(StrUtil.formatByNumPoint(total_collect_money1, 2))) + "元");
            // When the server's expected total is 0, the intent's default money is shown instead.
            total_expect_money.setText((total_expect_money1 == 0 ? money : StrUtil.rvZeroAndDot(StrUtil.formatByNumPoint(total_expect_money1, 2))) + "元");
            double need_money1 = total_expect_money1 - total_collect_money1;
            // Need is expected minus collected, shown as 0 if overpaid or if there is no expected
            // total; e.g. 10000 - 6000 shows 4000.
            need_money.setText(total_expect_money1 == 0 ? "0元" : StrUtil.rvZeroAndDot(StrUtil.formatByNumPoint(need_money1 < 0 ? 0 : need_money1,
                    2)) + "元");
        }
        // Skipped by the early return above when there are no standards, so the list is not
        // refreshed in that case.
        adapter.notifyDataSetChanged();
    }

    // 接收捐赠祖宗事件，数据已加载时直接增加已捐金额，否则重新获取数据
    @Override
    protected void registerBroadCast() {
        // 简单点，直接把所有的都写在这里面，然后直接判断，需要更新那些数据，然后将数据更新
        addAutoIntentFilterAction("Acestral_Tribute_Entity");
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only the tribute action registered above is handled; a tribute without a
                // tribute_id is ignored below.
                if (!"Acestral_Tribute_Entity".equals(intent.getAction()))
                    return;
                AncestralTributeEntity ancestralTributeEntity = intent.getParcelableExtra("Acestral_Tribute_Entity");
                // 没有值，或者没有id，那么不予更新
                if (ancestralTributeEntity == null || StrUtil.isEmpty(ancestralTributeEntity.getTribute_id()))
                    return;
                // Only the PAY_MODE_WEIXIN value of the "Action" extra updates this page; any
                // other value, including the default 0, does nothing.
                switch (intent.getIntExtra("Action", 0)) {
                    // 可能未加载前还没进入本页面就进入了捐赠页面，这时候就得加载请求
                    case Constants.PAY_MODE_WEIXIN:
                        // The donation may finish before this page ever loaded its data, so the
                        // data is fetched again instead of adding to a total that does not exist.
                        if (togetherBuildAncestralInfo == null || listProgress == null || listProgress.size() == 0) {
                            // The flag is read while the request is built, so turning it off just
                            // for this call makes the background reload run without a dialog, and
                            // it is turned back on afterwards.
                            isNeedProgressDialog = false;
                            getBuildTogetherInfo(); // 重新获取祠堂信息
                            isNeedProgressDialog = true;
                            return;
                        }
                        // The hall is only marked as passed after a successful fetch, so nothing
                        // is added for halls that have not passed.
                        if (!ancestralHallEntity.getIsAuthPass())
                            return;
                        // 已捐=已捐+这次的账
                        double had_collect_money_num = StrUtil.getZeroDouble(togetherBuildAncestralInfo.getTotal_collect_money());
                        // The donated price is added to the stored collected total and kept as a
                        // string, so a later redraw and the next broadcast both build on the new
                        // sum.
                        double now_money = StrUtil.getZeroDouble(ancestralTributeEntity.getPrice());
                        // 设置值
                        togetherBuildAncestralInfo.setTotal_collect_money(String.valueOf(now_money + had_collect_money_num));
                        // 重新设置当前的值
                        setCurrentStatusAndProgress();
                        break;
                }
            }
        });
    }

    /**
     * True for normal loads; the tribute broadcast clears it briefly so its reload shows no
     * dialog.
     */
    boolean isNeedProgressDialog = true; // 目前是否需要对话框
}
