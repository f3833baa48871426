/*
 * Paged list of user evaluations for the id passed in the "id" extra. initData builds an adapter
 * over a list that this class shares with it. Pull-to-refresh calls getData(false), load-more
 * calls getData(true), and executeMoreMethod triggers the first refresh. getData pages by offset:
 * a refresh replaces the list, a load-more appends to it, and the recycler's loading indicator is
 * reset when the request finishes.
 */
package com.example.kstxservice.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.HistoryMuseumEvaluateListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEvaluateEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumEvaluateListActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    /**
     * Sent to the server as construction_agent_id; an empty value blocks every request.
     */
    private String ID;
    /**
     * The adapter holds this same instance, so it is only mutated in place with clear and addAll.
     * Reassigning it would leave the adapter showing stale rows.
     */
    private List<HistoryMuseumEvaluateEntity> list;
    private HistoryMuseumEvaluateListAdapter adapter;
    private PullLoadMoreRecyclerView recycler;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_evaluate_list);
    }

    @Override
    protected void initView() {
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        // Looked up here rather than in initView; this works because setView has already inflated
        // the layout.
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("评价列表");

        list = new ArrayList<>();
        ID = getMyIntent().getStringExtra("id");

        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {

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

        recycler.setPushRefreshEnable(true);
        //设置上啦加载更多为可用

        recycler.setPullRefreshEnable(true);
        //设置下拉刷新可用

        adapter = new HistoryMuseumEvaluateListAdapter(getMyContext(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                //列表的点击回调

            }
        });
        adapter.setUserViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes list directly, which is valid because the adapter was built
                // on that same list.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(position).getSys_account_id());
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        // The initial load is a refresh, so it starts at offset 0.
        getData(false);
    }

    /**
     * @param isLoadMore 是否为加载更多
     */
    private void getData(final boolean isLoadMore) {
        // Returns before any request, so no callback runs for this call.
        if (StrUtil.isEmpty(ID)) {
            showToastShortTime("数据有误");
            return;
        }

        MyRequest myRequest = new MyRequest("http://www.service.example/appAttention/selectHistoryUserEvaluate", HttpMethod.POST, getMyActivity());
        // limitStart is the current list size for load-more and "0" for refresh. For example, with
        // 20 rows shown, load-more asks for LOADMORECOUNT rows starting at offset 20.
        myRequest.setNeedProgressDialog(true).setProgressMsg("获取评价信息中．．").setOtherErrorShowMsg("评价信息获取失败")
                .addStringParameter("construction_agent_id", ID)
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSONObject.parseObject(result, ServerResultEntity.class);
                        // When the result flag is false the list is left untouched and only a
                        // toast is shown.
                        if (serverResultEntity.isResult()) {
                            List<HistoryMuseumEvaluateEntity> current = JSON.parseArray(serverResultEntity.getData(), HistoryMuseumEvaluateEntity.class);
                            if (isLoadMore) {
                                if (current != null && current.size() > 0) {
                                    // The start index is taken before addAll so the insert
                                    // notification covers only the new rows. For example, 20
                                    // existing rows plus 10 new ones notify the range starting at
                                    // 20 with a count of 10.
                                    int start = list.size();
                                    list.addAll(current);
                                    adapter.notifyItemRangeInserted(start, current.size());
                                } else {
                                    showToastShortTime("没有更多数据");
                                }
                            }
                            // A refresh clears the list even when the server returns null, so an
                            // empty page removes stale rows instead of keeping them.
                            if (!isLoadMore) {
                                //刷新
                                list.clear();
                                if (current != null) {
                                    list.addAll(current);
                                }
                                adapter.notifyDataSetChanged();

                                if (current == null || current.size() == 0) {
                                    showToastShortTime("暂无数据");
                                }
                            }
                        } else {
                            showToastShortTime("数据有误");
                        }
                    }


                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the refresh or load-more animation when the request ends, so the
                        // user can pull again.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

}
