/*
 * Lets the user pick event projects from a list fetched by GET, then broadcasts the chosen ones
 * and closes. The "is_multiple_choice" extra decides whether taps toggle rows independently or act
 * as a single choice that can be cleared. The "data" extra carries earlier picks, and
 * initSelectList re-marks them after each load. Save collects the selected entities into a
 * broadcast with action "txsg_events_project_select" under "data", and with nothing selected it
 * stays open. Only pull-to-refresh loads data; load-more is switched off.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.TXSGEventsProjectListAdapter;
import com.example.kstxservice.entity.TXSGEventsProjectEntity;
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

public class TXSGEventsProjectActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private boolean isMultipleChoice;
    private TXSGEventsProjectListAdapter adapter;
    private ArrayList<TXSGEventsProjectEntity> list;
    private PullLoadMoreRecyclerView recycler;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_txsgevents_project);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }


    @Override
    protected void initData() {
        list = new ArrayList<>();
        // A missing extra means single-choice mode.
        isMultipleChoice = getIntent().getBooleanExtra("is_multiple_choice",false);
        topBar.setTitle("选择活动项目");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(getMyActivity(),true);
            }

            @Override
            public void rightLayoutClick() {
                ArrayList<TXSGEventsProjectEntity> selectList = new ArrayList<>();
                for (TXSGEventsProjectEntity entity : list){
                    if(entity.isSelect()){
                        selectList.add(entity);
                        // In single-choice mode only the first selected row is returned, even if
                        // initSelectList marked several from the intent's list.
                        if(!isMultipleChoice) break;
                    }
                }

                // With no row selected the user gets a toast and the activity stays open, so no
                // empty broadcast is sent.
                if(selectList.size() == 0) {
                    showToastShortTime("请至少选择一个类型");
                }else{
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("data",selectList);
                    intent.setAction("txsg_events_project_select");
                    sendMyBroadCast(intent);
                    myFinish();
                }
            }
        });
        setAdapter();
    }

    /**
     * Runs on the freshly loaded server rows, so any earlier taps are replaced by the intent's
     * selection. Rows are matched by events_project_id, and only intent entries with isSelect true
     * count. For example, an intent list of A (selected) and B (not selected) against server rows
     * A, B and C marks only A. If no intent list is given, or it is empty, the first row is
     * preselected; a non-empty list with nothing selected marks nothing.
     */
    private void initSelectList(){
        ArrayList<TXSGEventsProjectEntity> txsgEventsProjectEntityList = getMyIntent().getParcelableArrayListExtra("data");
        if(txsgEventsProjectEntityList != null && txsgEventsProjectEntityList.size() > 0){
            for (TXSGEventsProjectEntity entity : txsgEventsProjectEntityList){
                if(entity.isSelect()){
                    for (TXSGEventsProjectEntity childEntity : list){
                        // The inner loop marks every server row with the same id, not just the
                        // first match.
                        if(childEntity.getEvents_project_id().equals(entity.getEvents_project_id())){
                            childEntity.setSelect(true);
                        }
                    }
                }
            }
        }else {
            if(list.size() > 0){
                list.get(0).setSelect(true);
            }
        }
    }

    @Override
    protected void addLisener() {

    }

    public void setAdapter(){
        recycler.setLinearLayout();
        // The request sends no paging parameters and the whole list arrives in one response, so
        // load-more is disabled.
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // Only ends the indicator, since there is no further page to fetch.
                recycler.setPullLoadMoreCompleted();
            }
        });
        adapter = new TXSGEventsProjectListAdapter(this,list);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object obj) {
                // In multiple-choice mode only the tapped row flips. In single-choice mode the
                // tapped row flips and every other row is cleared, so tapping the one selected row
                // leaves none selected.
                if(isMultipleChoice){
                    list.get(position).setSelect(!list.get(position).isSelect());
                }else{
                    for (int i = 0; i < list.size(); i++) {
                        if(i == position){
                            list.get(position).setSelect(!list.get(position).isSelect());
                        }else{
                            list.get(i).setSelect(false);
                        }
                    }
                }
                // A full refresh is used because in single-choice mode a tap can change several
                // rows at once.
                adapter.notifyDataSetChanged();
            }
        });
        recycler.setAdapter(adapter);
    }

    public void getData(){
        new MyRequest("http://www.app-service.example/appTxsgEvents/selectEventsProject", HttpMethod.GET,this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取活动项目失败")
                .setProgressMsg("获取活动项目中..")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if(jsonObject.getBoolean("result")){
                            List<TXSGEventsProjectEntity> txsgEventsProjectEntityList = JSON.parseArray(jsonObject.getString("data"), TXSGEventsProjectEntity.class);
                            if(txsgEventsProjectEntityList != null && txsgEventsProjectEntityList.size() > 0){
                                // Rows are replaced only on a non-empty result, so an empty or
                                // failed response keeps the old list on screen.
                                list.clear();
                                list.addAll(txsgEventsProjectEntityList);
                                initSelectList();
                                adapter.notifyDataSetChanged();
                            }else{
                                showToastShortTime("获取活动项目失败");
                            }
                        }else {
                            showToastShortTime("获取活动项目失败");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void executeMoreMethod() {
        // Performs the first load; it is also what pull-to-refresh calls.
        getData();
    }
}
