/*
 * Shows a paged list of the people who joined the event whose id comes from the intent's "id"
 * extra, fetched by POST from the app service. Pull-to-refresh and load-more both go through
 * getData, which sends a fixed page size plus an offset, and onSuccess then either replaces the
 * rows or appends to them. The list field is the same instance the adapter displays, so every
 * change to it is followed by a notify call. Tapping a row opens PersonalHomePageActivity for that
 * row's account id.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.VisitorRevyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class TXSGEventsJoinPersonaActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private List<AttentionEntity> list;
    private VisitorRevyListAdapter adapter;
    /**
     * Offset for the next load-more, kept equal to the number of rows loaded so far: a refresh
     * returning 10 rows sets it to 10, a later page of 4 raises it to 14, and the next load-more
     * asks from 14.
     */
    int limitStart = 0;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_txsgevents_join_persona);
    }

    @Override
    public void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        topBar.setTitle("参赛人员");
        // The list has to exist before setRecyclerViewAdapter runs, because the adapter is built
        // on this same instance and the click handler indexes into it.
        list = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter(){
        recyclerView.setLinearLayout();

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPushRefreshEnable(true);
        adapter = new VisitorRevyListAdapter(this,list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes list directly, which matches the adapter's rows because
                // both share the same list.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(position).getSys_account_id());
            }
        });
        recyclerView.setAdapter(adapter);
    }
    @Override
    protected void executeMoreMethod() {
        // The first load is a refresh, so it starts from offset 0 and replaces anything already
        // shown.
        getData(true);
    }

    public void getData(final boolean isRefresh) {
        // The isRefresh flag is captured by the callback, so one method serves both gestures and
        // decides there whether to replace or append.
        MyRequest request = new MyRequest("http://www.app-service.example/appTxsgEvents/selectJoinTxsgEventsUserMessage", HttpMethod.POST, this);
            request.setNeedProgressDialog(true)
                    .setProgressMsg("获取数据中..")
                    .setOtherErrorShowMsg("数据获取失败")
                    .addStringParameter("txsg_events_id",getMyIntent().getStringExtra("id"))
                    .addStringParameter("limit",String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart",isRefresh ? "0" : String.valueOf(limitStart))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            JSONObject jsonObject = JSON.parseObject(s);
                            if (jsonObject.getBoolean("result")) {
                                List<AttentionEntity> attentionEntityList = JSON.parseArray(jsonObject.getString("data"), AttentionEntity.class);
                                // An empty load-more page changes neither the rows nor
                                // limitStart; an empty refresh clears the rows and the offset.
                                if (attentionEntityList != null && attentionEntityList.size() > 0) {
                                    if(isRefresh) {
                                        list.clear();
                                        list.addAll(attentionEntityList);
                                        adapter.notifyDataSetChanged();
                                        limitStart = attentionEntityList.size();
                                    }else{
                                        // The size is taken before addAll so the inserted range
                                        // covers exactly the new rows: 10 existing rows plus 4 new
                                        // ones notify positions 10 to 13.
                                        int start = list.size();
                                        list.addAll(attentionEntityList);
                                        adapter.notifyItemRangeInserted(start,attentionEntityList.size());
                                        limitStart += attentionEntityList.size();
                                    }
                                } else {
                                    if (isRefresh) {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        limitStart = 0;
                                    }
                                    showToastShortTime("暂无数据");
                                }
                            } else {
                                // When the server reports failure, its message is shown and the
                                // rows and offset stay as they were.
                                showToastShortTime(jsonObject.getString("message"));
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Ends the refresh or load-more indicator once the request is over,
                            // whatever the outcome, so the list can be pulled again.
                            recyclerView.setPullLoadMoreCompleted();
                        }
                    });
    }
}
