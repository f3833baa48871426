/*
 * Lets the user pick events of the event_type given in the launching Intent and sends the picks
 * back as a broadcast; the pick is single unless is_multiple_choice is passed. initData reads the
 * Intent extras, wires the top bar and calls setAdapter; executeMoreMethod then calls getData,
 * which also runs on each pull-to-refresh. A successful response replaces the shared list, and
 * initSelectList marks the entries the caller had already chosen. Item clicks toggle the isSelect
 * flags in that same list, and saving gathers the flagged entries into selectedList and broadcasts
 * them before finishing.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.SelectTXSGEventsListAdapter;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 选择活动
 */
public class SelectTXSGEventsActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;

    private String event_type;//活动类型
    private String event_id; //选择 event_id

    private boolean isMultipleChoice;//是否多选，true 多选，false 单选
    /**
     * Rebuilt from the isSelect flags in list on each save; it is the payload of the result
     * broadcast.
     */
    ArrayList<TXSGEventsDetailsEntity> selectedList = new ArrayList<>();

    private ArrayList<TXSGEventsDetailsEntity> list;//活动列表
    private SelectTXSGEventsListAdapter adapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_select_txsgevents);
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
        // Single choice is the default when the extra is absent.
        isMultipleChoice = intent.getBooleanExtra("is_multiple_choice", false);
        event_type = intent.getStringExtra("event_type");
        event_id = intent.getStringExtra("event_id");

        topBar.setTitle("选择活动");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightLayoutClick() {
                // Cleared first so that a repeated save does not keep entries from an earlier
                // attempt.
                selectedList.clear();
                for (TXSGEventsDetailsEntity pe : list) {
                    if (!pe.isSelect()) continue;

                    selectedList.add(pe);

                    // In single-choice mode only the first flagged entry is taken, so the result
                    // holds at most one item.
                    if (!isMultipleChoice) break;
                }

                if (selectedList.size() == 0) {
                    showToastShortTime("请至少选择一个类型");
                } else {
                    sendSelectBroadcast();
                }
            }
        });

        setAdapter();
    }


    /**
     * 发送选择的广播
     */
    private void sendSelectBroadcast() {
        Intent intent = new Intent();
        // The same simple name is both the extra key and the action, so a receiver must register
        // for that action and read the list under that key.
        intent.putParcelableArrayListExtra(TXSGEventsDetailsEntity.getSimpleName(), selectedList);//序列化
        intent.setAction(TXSGEventsDetailsEntity.getSimpleName());
        sendMyBroadCast(intent);

        myFinish();
    }

    private void initSelectList() {
        Intent i = getMyIntent();
        // Entries the caller had already chosen arrive under the key data. Only those with
        // isSelect true count, and they are matched to the fresh list by txsg_events_id, so an id
        // that is not in the new list is ignored.
        ArrayList<TXSGEventsDetailsEntity> alreadySelectList = i.getParcelableArrayListExtra("data");
        //设置已选中的数据
        if (alreadySelectList != null && alreadySelectList.size() > 0) {
            for (TXSGEventsDetailsEntity gd : alreadySelectList) {
                if (!gd.isSelect()) continue;

                for (TXSGEventsDetailsEntity pe : list) {
                    if(pe.getTxsg_events_id().equals(gd.getTxsg_events_id())){
                        pe.setSelect(true);
                    }
                }
            }
        } else {
            // With no prior selection the first event is preselected, so saving straight away
            // returns it.
            if (list.size() > 0) {
                list.get(0).setSelect(true);
            }
        }
    }

    @Override
    protected void addLisener() {

    }

    public void setAdapter() {
        recycler.setLinearLayout();
        // Only pull-down refresh is active; onLoadMore just ends the indicator.
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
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

        adapter = new SelectTXSGEventsListAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int posi, Object data) {
                // In multi-choice mode only the tapped item flips.
                if (isMultipleChoice) {
                    list.get(posi).setSelect(!list.get(posi).isSelect());
                } else {
                    // In single-choice mode, tapping item 2 of three flips its flag and clears
                    // items 0 and 1. At most one item stays selected, and tapping the selected
                    // item again leaves none.
                    for (int i = 0; i < list.size(); i++) {
                        if (i == posi) {
                            list.get(posi).setSelect(!list.get(posi).isSelect());
                        } else {
                            list.get(i).setSelect(false);
                        }
                    }
                }
                // A full rebind is used because in single-choice mode several rows may have
                // changed.
                adapter.notifyDataSetChanged();
            }
        });

        recycler.setAdapter(adapter);
    }

    /**
     * 获取活动数据
     */
    public void getData() {
        new MyRequest("http://www.app-host.example/appTxsgEvents/selectValidEventsList", HttpMethod.GET, this).setNeedProgressDialog(true).setOtherErrorShowMsg("获取活动数据失败").setProgressMsg("获取活动数据中..")
                .addStringParameter("project_type", event_type)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = JSON.parseObject(result);
                        // A false result or an empty data array falls through to the failure
                        // toast, and the list shown before stays as it was.
                        boolean success = object.getBoolean("result");
                        if (success) {
                            List<TXSGEventsDetailsEntity> newList = JSON.parseArray(object.getString("data"), TXSGEventsDetailsEntity.class);
                            if (newList != null && newList.size() > 0) {
                                list.clear();
                                list.addAll(newList);
                                // Preselection runs after the list is replaced, because it writes
                                // flags into the newly parsed objects.
                                initSelectList();
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                        showToastShortTime("获取活动数据失败");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull-to-refresh indicator once the request is over, whatever
                        // the outcome.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void executeMoreMethod() {
        // Loads the list once after setup; later loads come from pull-to-refresh.
        getData();
    }
}
