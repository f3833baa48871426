/*
 * Shows a paged list of invited friends for the account id and rank passed as intent extras, in a
 * recycler view that supports pull-to-refresh and load-more. Pages are requested 20 rows at a
 * time, with limitStart as the offset, and limitStart advances by 20 whenever a load returns a
 * non-empty page. A refresh asks again from offset 0 with a limit equal to the current limitStart,
 * so one call fetches every row loaded so far and replaces the list. After each request the
 * recycler view is told that the pull or load has finished.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.InviteFriendsDetailListAdater;
import com.example.kstxservice.entity.InviteFriendsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class InviteFriendDetailActivity extends AppCompatActivity {

    private MyTopBar topBar;
    private String rank;
    private String userID;
    private PullLoadMoreRecyclerView recyclerView;
    private List<InviteFriendsEntity> list;
    private InviteFriendsDetailListAdater adater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend_detail);
        initView();
        initeData();
        setRecyclerViewAdapter();
        addListener();
        // The first page is requested as a load: offset 0, limit 20, so a non-empty reply moves
        // limitStart to 20.
        getData(false,true,0,20);
        //设置沉浸式状态
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    private void initView(){
        topBar=(MyTopBar)findViewById(R.id.topBar);
        recyclerView=(PullLoadMoreRecyclerView)findViewById(R.id.recyclerView);
    }

    private void initeData(){
        list=new ArrayList<>();
        Intent intent=getIntent();
        topBar.setTitle(intent.getStringExtra("title"));
        userID=intent.getStringExtra("user");
        rank=intent.getStringExtra("rank");
    }

    private void addListener(){

    }

    private void setRecyclerViewAdapter(){
        recyclerView.setGridLayout(1);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Example: after two loaded pages limitStart is 40, so the refresh asks for offset
                // 0 with limit 40, which covers the rows already shown.
                getData(true,false,0,limitStart);
            }

            @Override
            public void onLoadMore() {
                // Load-more continues from the offset reached by the earlier loads.
                getData(false,true,limitStart,20);
            }


        });
        recyclerView.setIsLoadMore(true);
        recyclerView.setHasMore(true);
        adater = new InviteFriendsDetailListAdater(this,list);
        adater.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        recyclerView.setAdapter(adater);
    }


    /**
     * Offset of the next page; only addLimitStart changes it.
     */
    int limitStart=0;
    public void getData(boolean isRefresh,boolean isLoad,int limitstart,int limit){
        new MyRequest("http://www.service.example/appIntegarl/selectRankInviteMessage", HttpMethod.POST,this).setNeedProgressDialog
                (false).setOtherErrorShowMsg("好友数据获取失败").setNeedProgressDialog
                (true).addStringParameter("sys_account_id",userID)
                .addStringParameter("rank",rank)
                .addStringParameter("limit",String.valueOf(limit))//需要数据总数
                .addStringParameter("limitStart",String.valueOf(limitstart))//开始下标  （不能随意添加到list中）
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject jb = JSON.parseObject(result);
                        boolean res = jb.getBoolean("result");
                        if (res) {
                            List<InviteFriendsEntity> listArray = JSON.parseArray(jb.getString("data"), InviteFriendsEntity.class);
                            // A null or empty page changes neither the offset nor the list and
                            // only shows the "no data" toast.
                            if (listArray != null && listArray.size() > 0) {
                                if(isLoad){
                                    addLimitStart();
                                }
                                // A refresh clears the old rows only when the reply actually
                                // carries rows, so a failed or empty refresh keeps the current
                                // list.
                                if (isRefresh) {
                                    list.clear();
                                }
                                list.addAll(listArray);
                                adater.notifyDataSetChanged();
                            } else {
                                MyToast.makeText(InviteFriendDetailActivity.this, "暂无数据", Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e, boolean b) {
                        super.onError(e, b);
                    }


                    @Override
                    public void onFinished() {
                        super.onFinished();
                        //获取消息结束后,主要用来停止加载更多
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    public void addLimitStart(){
        // The step is fixed at 20 to match the page size used by the first load and by onLoadMore;
        // a short last page of 7 rows still advances the offset by 20.
        limitStart+=20;
    }
}
