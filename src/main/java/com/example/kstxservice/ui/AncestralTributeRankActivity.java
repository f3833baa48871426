/*
 * Shows a paginated ranking of users who contributed to one ancestral hall, in a pull-to-refresh
 * list. initData rejects an intent without a hall or temple id and otherwise sets up the list;
 * executeMoreMethod then loads the first page. Pull-down reloads from offset 0 and replaces the
 * rows. Push-up appends the next page, using the current list size as the offset.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.AncestralTributeRankRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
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
 * 祖庭排行榜
 */

public class AncestralTributeRankActivity extends BaseAppCompatActivity {

    private AncestralHallEntity ancestralHallEntity;
    private MyTopBar topBar;

    private PullLoadMoreRecyclerView recycler;
    private AncestralTributeRankRecyListAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and the adapter is notified
     * each time, so it must not be replaced by another list.
     */
    private List<AncestralTributeRankEntity> list = new ArrayList<>();

    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_tribute_rank);
    }

    @Override
    protected void initView() {
        initTopBar();
    }

    private void initTopBar() {
        // The recycler is looked up here, so setRecyclerViewAdapter depends on initView having run
        // first.
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);

        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("排行榜");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {

            }
        });
    }


    @Override
    protected void initData() {
        ancestralHallEntity = getMyIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        // A missing hall or an empty temple id closes the screen, since every request sends
        // temple_id.
        if (ancestralHallEntity == null || StrUtil.isEmpty(ancestralHallEntity.getTemple_id())) {
            showToastShortTime("数据有误，无法查看");
            myFinish();
            return;
        }
        setRecyclerViewAdapter();
    }

    @Override
    protected void executeMoreMethod() {
        getData(false);
    }


    private void setRecyclerViewAdapter() {
        recycler.getRecyclerView().setHasFixedSize(false);
        recycler.setLinearLayout();
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);
        adapter = new AncestralTributeRankRecyListAdapter(getMyContext(), list);
        adapter.setItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object object) {

            }
        });
        recycler.setAdapter(adapter);
    }

    boolean isNeedProgressDialog = true;
    /**
     * Loads one page of at most Constants.LOADMORECOUNT rows. With isLoadingMore false it asks
     * from offset "0" and replaces the list; with true it asks from list.size() and appends.
     * Example: with 20 rows shown, a load-more sends limitStart "20", and 10 returned rows are
     * inserted at positions 20 to 29.
     */
    public void getData(final boolean isLoadingMore) {
        MyRequest request = new MyRequest("http://www.app-server.example/appTemple/selectTempleUserSort", HttpMethod.POST, this);
        request.setNeedProgressDialog(isNeedProgressDialog)
                .setOtherErrorShowMsg("获取信息失败")
                .setProgressMsg("获取信息中..")
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadingMore? String.valueOf(list.size()) : "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                        if (serverResultEntity.isResult()) {
                            List<AncestralTributeRankEntity> list1 = JSON.parseArray(serverResultEntity.getData(), AncestralTributeRankEntity.class);
                            // A null or empty page leaves the list as it is, so reaching the end
                            // simply stops it growing.
                            if (list1 != null && list1.size() > 0) {
                                try {
                                    if (isLoadingMore) {
                                        // The start index is captured before addAll so the
                                        // inserted range is reported at the right positions.
                                        int startDeatailIndex = list.size();
                                        list.addAll(list1);
                                        adapter.notifyItemRangeInserted(startDeatailIndex, list1.size());
                                    } else {
                                        list.clear();
                                        list.addAll(list1);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success or failure, ending the refresh or load-more indicator
                        // either way.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }


}
