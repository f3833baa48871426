/*
 * Lets the user pick one or several history museum types from a server list and returns the choice
 * by broadcast. The intent supplies the title, whether multiple choice is allowed, any earlier
 * choice under "data", and the broadcast action under "BroadcastReceiver". executeMoreMethod loads
 * the types, and after each load the earlier choice is marked again by type id. Taps toggle
 * selection; the top bar's save button collects the chosen entries, broadcasts them and finishes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.SelectHistoryMuseumTypeListAdapter;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 历史馆类型界面
 */
public class HistoryMuseumTypeActivity extends BaseAppCompatActivity {

    private PullLoadMoreRecyclerView recycler;
    private MyTopBar topBar;
    private SelectHistoryMuseumTypeListAdapter adapter;
    private ArrayList<HistoryHuseumTypeEntity> list;
    /**
     * Defaults to false, meaning single choice; it decides both how taps toggle and how many
     * entries save returns.
     */
    private boolean isMultipleChoice;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_type);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        Intent intent = getIntent();
        isMultipleChoice = intent.getBooleanExtra("is_multiple_choice", false);
        topBar.setTitle(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {

            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightLayoutClick() {
                // Entries are gathered in list order; in single-choice mode the loop stops at the
                // first selected one, so at most one is returned.
                ArrayList<HistoryHuseumTypeEntity> selectedTypes = new ArrayList<>();
                for (HistoryHuseumTypeEntity bean : list) {
                    if (bean.isSelect()) {
                        selectedTypes.add(bean);
                        if (!isMultipleChoice) {
                            break;
                        }
                    }
                }
                // With nothing selected the screen stays open and only a toast is shown.
                if (selectedTypes.size() == 0) {
                    showToastShortTime("请至少选择一个类型");
                } else {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("data", selectedTypes);
                    intent.putExtra("history_huseum_type_select", true);
                    // The action comes from the caller's "BroadcastReceiver" extra, and
                    // "history_huseum_type_select" set to true goes along with the chosen list
                    // under "data".
                    intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                    sendMyBroadCast(intent);
                    myFinish();
                }
            }
        });
        setAdapter();
    }

    /**
     * Marks fetched types as selected when their history_type_id matches an entry flagged selected
     * in the caller's "data" list; it must run after the list is filled, which is why onSuccess
     * calls it.
     */
    private void initSelectList() {
        ArrayList<HistoryHuseumTypeEntity> parcelableArrayListExtra = getMyIntent().getParcelableArrayListExtra("data");
        if (parcelableArrayListExtra != null && parcelableArrayListExtra.size() > 0) {
            for (HistoryHuseumTypeEntity bean : parcelableArrayListExtra) {
                if (bean.isSelect()) {
                    for (HistoryHuseumTypeEntity historyHuseumTypeEntity : list) {
                        if (historyHuseumTypeEntity.getHistory_type_id().equals(bean.getHistory_type_id())) {
                            historyHuseumTypeEntity.setSelect(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void addLisener() {

    }

    public void setAdapter() {
        recycler.setLinearLayout();
        // Both pull and push are turned off, so the listener below only matters if the view fires
        // it anyway; load-more just clears the loading state.
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(false);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        adapter = new SelectHistoryMuseumTypeListAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Multiple choice toggles only the tapped row; single choice toggles the tapped
                // row and clears all others, so tapping the selected row again leaves nothing
                // selected.
                if (isMultipleChoice) {
                    list.get(position).setSelect(!list.get(position).isSelect());
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            list.get(position).setSelect(!list.get(position).isSelect());
                        } else {
                            list.get(i).setSelect(false);
                        }
                    }
                }
                // A full refresh is used because single-choice mode can change many rows at once.
                adapter.notifyDataSetChanged();
            }
        });
        recycler.setAdapter(adapter);
    }

    public void getData() {
        new MyRequest("http://www.app-server.example/appUserOfficialHistory/selectOfficialHistoryType", HttpMethod.GET, this).setNeedProgressDialog(true).setOtherErrorShowMsg("获取馆类型失败")
                .setProgressMsg("获取馆类型中..").execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                // Every path that does not return below, such as a false result or an empty list,
                // falls through to the failure toast.
                if (json.getBoolean("result")) {
                    List<HistoryHuseumTypeEntity> temList = JSON.parseArray(json.getString("data"), HistoryHuseumTypeEntity.class);
                    if (temList != null && temList.size() > 0) {
                        list.clear();
                        list.addAll(temList);
                        // The earlier choice is restored before notifying, so the first render
                        // already shows it.
                        initSelectList();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                showToastShortTime("获取馆类型失败");
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }
}
