/*
 * Shows a paged list of co-building records for the history museum passed in as the "data" extra,
 * and lets the user open either a member's home page or one panel. initData builds the shared list
 * and adapter. executeMoreMethod then triggers the first fetch, and pull-to-refresh and load-more
 * reuse getData with a flag that picks replacing or appending. Tapping a record's product area
 * calls getPanelsData, which fetches that panel and opens the panel screen in co-create mode. Both
 * requests reset the recycler's loading state when they finish.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.HistoryMuseumCreateRecordRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumCreateRecordEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 共建记录
 */
public class HistoryMuseumTogetherCreateRecordActivity extends BaseAppCompatActivity {

    /**
     * The adapter is built on this same instance, so it is only cleared and refilled, never
     * reassigned after initData.
     */
    private List<HistoryMuseumCreateRecordEntity> list;
    private HistoryMuseumCreateRecordRecyListAdapter adapter;
    private PullLoadMoreRecyclerView recycler;
    /**
     * The museum whose records are listed; if it is null or has an empty official_history_id, both
     * requests stop with a toast before sending anything.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    private MyTopBar topBar;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_together_create_record);
    }

    @Override
    protected void initView() {
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        topBar = (MyTopBar) findViewById(R.id.topBar);
    }

    @Override
    protected void initData() {
        // May be null if the caller passed nothing; the request methods check it rather than this
        // line.
        historyMuseumEntity = getMyIntent().getParcelableExtra("data");
        topBar.setTitle("共建记录");
        list = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        // A staggered grid with one span, which lays the records out as a single column.
        recycler.setStaggeredGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh always starts again from offset 0 and replaces the list.
                getData(false);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the rows already held and appends it.
                getData(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new HistoryMuseumCreateRecordRecyListAdapter(getMyContext(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the home page of the account that made the record at the tapped position.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get(position).getSys_account_id());
            }
        });
        adapter.setOnItemProductClick(new OnItemClick() {
            @Override
            public void callBack(Object obj, final int position, int type) {
                // Only the position is used; the object and type arguments are ignored, and the
                // panel id comes from the record in the list.
                getPanelsData(list.get(position).getPanels_id());
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected void executeMoreMethod() {
        getData(false);
    }

    public void getData(final boolean isLoadMore) {
        if (historyMuseumEntity == null || StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
            showToastShortTime("数据有误");
            return;
        }
        // Page size is Constants.LOADMORECOUNT and the offset is the current list size when
        // loading more; for example, with a page size of 10 and 20 rows shown, load-more asks for
        // rows starting at 20.
        new MyRequest("http://www.app-server.example/appCommonHistoryRecord/selectCommonHistoryRecordList", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", !isLoadMore ? "0" : String.valueOf(list.size()))
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if (serverResultEntity.isResult()) {
                            List<HistoryMuseumCreateRecordEntity> temStyleList = JSON.parseArray(serverResultEntity.getData(), HistoryMuseumCreateRecordEntity.class);
                            // An empty page only shows a toast and leaves the list as it was, so
                            // on refresh the old rows stay on screen.
                            if (temStyleList == null || temStyleList.size() <= 0) {
                                showToastShortTime("暂无数据");
                            } else {
                                if (isLoadMore) {
                                    // The old size is taken before addAll so the insert notice
                                    // gets the right start; 20 rows plus 10 new ones report the
                                    // range starting at 20 with count 10.
                                    int size = list.size();
                                    list.addAll(temStyleList);
                                    adapter.notifyItemRangeInserted(size, temStyleList.size());
                                } else {
                                    // Refresh swaps the whole content, so a full data-set change
                                    // is sent instead of a range.
                                    list.clear();
                                    list.addAll(temStyleList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            showToastShortTime("暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull or load-more indicator once this request is over.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    public void getPanelsData(String panels_id) {
        // Besides the museum id, the tapped record must carry a non-empty panel id.
        if (historyMuseumEntity == null || StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id()) || StrUtil.isEmpty(panels_id)) {
            showToastShortTime("数据有误");
            return;
        }
        new MyRequest("http://www.app-server.example/appUserPanels/selectPanelsMessageByPanelId", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id", panels_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if (serverResultEntity.isResult()) {
                            HistoryMuseumPanelsEntity bean = JSON.parseObject(serverResultEntity.getData(), HistoryMuseumPanelsEntity.class);
                            // The panel screen is only opened when the parsed panel has a
                            // non-empty id; otherwise the user gets a no-data toast.
                            if (bean != null && !StrUtil.isEmpty(bean.getPanels_id())) {
                                Intent intent = new Intent(getMyActivity(), PublicHistoryMuseumPanelsActivity.class);
                                intent.putExtra("data", historyMuseumEntity);
                                intent.putExtra("HistoryMuseumPanelsEntity", bean);
                                // The museum, the panel and a true co-create flag are passed under
                                // these keys.
                                intent.putExtra("is_history_museum_panels_create_together_mode", true);
                                myStartActivity(intent);
                            } else {
                                showToastShortTime("暂无数据");
                            }
                        } else {
                            showToastShortTime("获取失败，可下拉刷新再次获取");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Resets the recycler's loading state here too, although this request is
                        // started by a tap, not by a pull.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
