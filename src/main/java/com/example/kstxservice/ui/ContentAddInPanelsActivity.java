/*
 * Shows a paged list of the user's panels for one official history and, on a tap, puts the current
 * content into the chosen panel. initAdapter wires pull-to-refresh and load-more to getData, which
 * fills the list shared by the adapter and the item clicks. savePanels posts the selection and
 * broadcasts the returned panels to the receiver named by the launching intent. It then finishes
 * every activity held in activityMap, and then itself.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.MyPanelsCatalogueRecyclerListAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

/***
 * 把内容添加到展板中去
 */

public class ContentAddInPanelsActivity extends BaseAppCompatActivity {

    MyPanelsCatalogueRecyclerListAdater catalogueAdapter;
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private List<HistoryMuseumPanelsEntity> list;
    /**
     * Static registry of other activities to close once content is saved. savePanels finishes each
     * entry but does not remove any.
     */
    public static Map<String, Activity> activityMap = new HashMap<>();

    @Override
    protected void setView() {
        setContentView(R.layout.activity_content_add_in_panels);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("展板目录");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        initAdapter();
    }

    private void initAdapter() {
        // The adapter is given list itself, so getData's in-place changes plus notify calls update
        // the display. The intent's data extra is passed on as the museum entity.
        catalogueAdapter = new MyPanelsCatalogueRecyclerListAdater(getMyActivity(), list, (HistoryMuseumEntity) getMyIntent().getParcelableExtra("data"));
        recycler.setGridLayout(1);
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
        catalogueAdapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes list, the same object the adapter shows.
                savePanels(list.get(position));
            }
        });
        recycler.setAdapter(catalogueAdapter);
    }

    @Override
    protected void executeMoreMethod() {
        // The first load starts at offset 0, like a pull refresh.
        getData(false);
    }

    private void getData(final boolean isloadMore) {
        // Without a user, the refresh indicator is stopped and no request is made.
        if (userIsNull(true)) {
            recycler.setPullLoadMoreCompleted();
            return;
        }
        new MyRequest("https://www.server.example/appUserPanels/selectDownPanelsList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isloadMore ? String.valueOf(list.size()) : "0")
                .addStringParameter("official_history_id", getMyIntent().getStringExtra("id"))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        ServerResultEntity resultEntity = JSON.parseObject(responseInfo, ServerResultEntity.class);
                        if (resultEntity.isResult()) {
                            List<HistoryMuseumPanelsEntity> result = JSON.parseArray(resultEntity.getData(), HistoryMuseumPanelsEntity.class);
                            if (result != null && result.size() > 0) {
                                // Load-more appends and notifies only the inserted range. Refresh
                                // replaces the contents in place, so the adapter keeps the same
                                // list object. An empty page leaves the list untouched and shows a
                                // toast.
                                if (isloadMore) {
                                    int start = list.size();
                                    list.addAll(result);
                                    catalogueAdapter.notifyItemRangeInserted(start, result.size());
                                } else {
                                    list.clear();
                                    list.addAll(result);
                                    catalogueAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showToastShortTime("没有更多展板了");
                            }
                        } else {
                            showToastShortTime(resultEntity.getMessage());
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the refresh or load-more indicator whatever the outcome of the
                        // request.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    private void savePanels(HistoryMuseumPanelsEntity entity) {
        if (userIsNull(true)) return;
        // Panels that cite an event are rejected here with a message pointing to the hall list.
        if (!StrUtil.isEmpty(entity.getCite_event_id())) {
            showToastLongTime("无法在此载入子馆中，请在馆列表中载入该子馆");
            return;
        }
        new MyRequest("https://www.server.example/appUserPanels/goDownInHistory", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("official_history_id", entity.getOfficial_history_id())
                .addStringParameter("panels_id", entity.getPanels_id())
                .addStringParameter("event_type", getMyIntent().getStringExtra("event_type"))
                .addStringParameter("event_id", getMyIntent().getStringExtra("event_id"))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        ServerResultEntity resultEntity = JSON.parseObject(responseInfo, ServerResultEntity.class);
                        showToastShortTime(resultEntity.getMessage());
                        // The server message is shown first. On success, the returned panels are
                        // broadcast with need_refresh to the action named by the launching
                        // intent's BroadcastReceiver extra. If an Action extra is present, it is
                        // added as a boolean set to true.
                        if (resultEntity.isResult()) {
                            List<HistoryMuseumPanelsEntity> result = JSON.parseArray(resultEntity.getData(), HistoryMuseumPanelsEntity.class);
                            if (result != null && result.size() > 0) {
                                Intent intent = new Intent();
                                intent.putExtra("need_refresh", true);
                                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) result);
                                intent.setAction(getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
                                //与展板接收器连好
                                String actionFlag = getMyIntent().getStringExtra("Action");
                                if (!StrUtil.isEmpty(actionFlag)) {
                                    intent.putExtra(actionFlag, true);
                                }
                                sendMyBroadCast(intent);
                                // Each registered activity is finished, and any exception is
                                // printed so the rest still close; this screen finishes last.
                                for (Map.Entry<String, Activity> entry : activityMap.entrySet()) {
                                    try {
                                        entry.getValue().finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                myFinish();
                            } else {
                                showToastShortTime("载入失败");
                            }
                        }
                    }
                });
    }
}
