/*
 * Lists the sponsors of one activity, whose id arrives in the launching intent under "id".
 * executeMoreMethod builds a one-column list with pull-down refresh only, loads the sponsors with
 * a POST request and registers a broadcast receiver. It relies on initView and initData having
 * already set the views and activityID. Each load replaces the whole list, and a broadcast
 * carrying need_refresh true triggers a reload. onDestroy unregisters the receiver.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.ActivitySponsorRecyclerListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class QuerySponsorListActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private ActivitySponsorRecyclerListAdater adapter;
    private List<SponsorEntity> list;
    /**
     * Created only in registerMusicBroadCast, so it stays null if the activity is destroyed before
     * that runs. onDestroy checks for this case.
     */
    LabelBroadcastReceiver labelBroadcastReceiver;
    private String activityID = "";

    @Override
    protected void setView() {
        setContentView(R.layout.activity_query_sponsor_list);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        // Null when the extra is missing. getData then shows a toast, ends the refresh state and
        // sends no request.
        activityID = getIntent().getStringExtra("id");
        topBar.setTitle("赞助商");
    }

    @Override
    protected void addLisener() {

    }

    @Override
    protected void executeMoreMethod() {
        setRecyclerViewAdapter();
        getData();
        registerMusicBroadCast();
    }

    private void setRecyclerViewAdapter(){
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // getData sends no paging parameters, so load-more only ends the indicator. Push
                // refresh is also disabled below.
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        list = new ArrayList<>();
        adapter = new ActivitySponsorRecyclerListAdater(this,list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(QuerySponsorListActivity.this,SponsorInfoActivity.class);
                // The cast needs SponsorEntity to implement Parcelable; otherwise it throws at
                // runtime.
                intent.putExtra("data",(Parcelable) list.get(position));
                startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    public void registerMusicBroadCast(){
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only broadcasts whose need_refresh extra is true cause a reload; any other
                // broadcast on this action is ignored.
                boolean isRefresh = intent.getBooleanExtra("need_refresh",false);
                if(isRefresh){
                    getData();
                    // The scroll target comes from the list as it stands when the broadcast
                    // arrives.
                    smoothMoveToPosition(recycler.getRecyclerView(),list.size() - 1);
                }
            }
        },this);
        IntentFilter intentFilter = new IntentFilter();
        // The action is the class's simple name, "QuerySponsorListActivity". Senders must
        // broadcast exactly that action to reach this receiver.
        intentFilter.addAction(getClass().getSimpleName());
        registerReceiver(labelBroadcastReceiver,intentFilter);
    }
    /**
     * 获取赞助商
     */
    private void getData(){
        if(StrUtil.isEmpty(activityID)){
            MyToast.makeText(QuerySponsorListActivity.this,"数据有误",Toast.LENGTH_SHORT);
            recycler.setPullLoadMoreCompleted();
        }else{
            new MyRequest("http://www.appservice.example/appActivity/selectActivitySponsorByActivityID", HttpMethod.POST, QuerySponsorListActivity.this)
                    .setNeedProgressDialog(true)
                    .setProgressMsg("加载中..")
                    .setOtherErrorShowMsg("加载失败")
                    .addStringParameter("activity_id",activityID)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            JSONObject object = JSON.parseObject(s);
                            // When result is false, the current list stays as it is.
                            if(object.getBoolean("result")){
                                List<SponsorEntity> mList = JSON.parseArray(object.getString("data"),SponsorEntity.class);
                                // Replaces rather than appends, so a refresh does not duplicate
                                // entries already shown.
                                list.clear();
                                list.addAll(mList);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Ends the pull indicator whether the request succeeded or failed.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(labelBroadcastReceiver != null){
            unregisterReceiver(labelBroadcastReceiver);
        }
    }
}
