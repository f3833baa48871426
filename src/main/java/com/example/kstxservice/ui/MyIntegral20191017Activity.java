/*
 * Shows the signed-in user's current points above a fixed list of three reward-rule entries, and
 * links to the rule page and to the earned and spent record screens. Setup runs through the base
 * activity's hooks, and initData relies on the views that initView looks up.
 * setRecyclerViewAdapter builds the list locally before binding it, then getIntegralInfo posts the
 * user id and writes the returned makeIntegral value into the points label.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.Integral20191017RecyListAdapter;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyIntegral20191017Activity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private TextView integral_num;
    private List<PersonalListTitle> list;
    private Integral20191017RecyListAdapter adapter;

    @Override
    protected void onPreSuperOnCreate() {
        setSecondStatusBackground();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_integral20191017);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
        integral_num = findViewById(R.id.integral_num);
    }

    @Override
    protected void initData() {
        topBar.setTitle("我的积分");
        topBar.setRightTitleStr("积分规则");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                //设置积分规则跳转
                Intent intent = new Intent(getMyContext(), InviteScoreRuleActivity.class);
                intent.putExtra("title", "积分规则");
                // The rule page receives its title and the address to load as intent extras.
                intent.putExtra("url", "http://www.app-host.example/appInvite/inviteScoreRule");
                myStartActivity(intent);
            }
        });
        setRecyclerViewAdapter();
        getIntegralInfo();
    }

    /**
     * 设置RecyclerViewAdapter
     */
    private void setRecyclerViewAdapter() {
        //初始化数据
        initListData();

        // Selects a linear, list-style layout for the pull-to-load RecyclerView.
        recycler.setLinearLayout();//设置RecyclerView的样式

        // 刷新和加载更多数据的监听
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Both push and pull refresh are turned off because the content is the three local entries
        // from initListData, so the empty listener above is never needed for paging.
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(false);

        // This needs the list already filled by initListData, which setRecyclerViewAdapter calls
        // first.
        adapter = new Integral20191017RecyListAdapter(getMyContext(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    private void initListData() {
        // Each entry pairs a reward title with its description text; order here is display order.
        list = new ArrayList<>();
        list.add(new PersonalListTitle("邀请奖励", "一级推广注册奖励10分，二级推广注册奖励5分"));
        list.add(new PersonalListTitle("消费奖励", "祠堂消费购买商品，每10元商品奖励10积分；商城购买商品，每10元商品奖励10积分"));
        list.add(new PersonalListTitle("注册奖励", "新用户注册成功奖励200积分"));
    }

    @Override
    protected void addLisener() {
        // The record row and its arrow view share the same action, so tapping either opens the
        // earned-points screen with identical extras.
        findViewById(R.id.get_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获得记录
                Intent intent = new Intent(getMyContext(), IntegralSubpageActivity.class);
                // The "type" extra tells IntegralSubpageActivity which record kind to load:
                // "total_integral" here, "use_integral" for consumption.
                intent.putExtra("type", "total_integral");
                intent.putExtra("title", "一个月内获取记录");
                myStartActivity(intent);
            }
        });
        // This has the same extras as get_record, so both views lead to one screen.
        findViewById(R.id.get_record_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获得记录
                Intent intent = new Intent(getMyContext(), IntegralSubpageActivity.class);
                intent.putExtra("type", "total_integral");
                intent.putExtra("title", "一个月内获取记录");
                myStartActivity(intent);
            }
        });
        findViewById(R.id.consume_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消费记录
                Intent intent = new Intent(getMyContext(), IntegralSubpageActivity.class);
                intent.putExtra("type", "use_integral");
                intent.putExtra("title", "一个月内消费记录");
                myStartActivity(intent);
            }
        });
        // This mirrors consume_record, so both views open the consumption records.
        findViewById(R.id.consume_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消费记录
                Intent intent = new Intent(getMyContext(), IntegralSubpageActivity.class);
                intent.putExtra("type", "use_integral");
                intent.putExtra("title", "一个月内消费记录");
                myStartActivity(intent);
            }
        });
    }

    /**
     * 获取我的积分信息
     */
    public void getIntegralInfo() {
        // The request is skipped when userIsNull reports no signed-in user, and the label keeps
        // its layout text.
        if (userIsNull(true)) {
            return;
        }
        // POSTs the account id with a progress dialog shown while waiting; setOtherErrorShowMsg
        // supplies the message MyRequest uses for its other error cases.
        new MyRequest("http://www.app-host.example/appIntegarlSize/userIntegralDetails", HttpMethod.POST, this)
                .setOtherErrorShowMsg("获取信息失败..")
                .setNeedProgressDialog(true)
                .setProgressMsg("获取信息中..")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The body is read as JSON with a boolean "result" flag and a "data" field
                        // that is parsed again from its string form.
                        JSONObject jiexi = JSON.parseObject(result);
                        if (jiexi.getBoolean("result")) {
                            JSONObject data = JSON.parseObject(jiexi.getString("data"));
                            // Only makeIntegral is shown, after passing through
                            // StrUtil.getZeroStr.
                            integral_num.setText(StrUtil.getZeroStr(data.getString("makeIntegral")));
                        } else {
                            showToastShortTime("数据有误");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A toast appears first, then the base callback's onError still runs its
                        // own handling.
                        showToastShortTime("数据有误");
                        super.onError(ex, isOnCallback);
                    }
                });
    }
}
