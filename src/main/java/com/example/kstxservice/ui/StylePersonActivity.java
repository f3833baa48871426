/*
 * Shows a paged list of public stories fetched from a remote service, 20 at a time. onCreate
 * builds the views and adapter, loads the stored user from the local database, then requests the
 * first page. Pull-to-refresh and load-more both go through getData, which shares the list and the
 * limitStart offset with the adapter. limitStart grows by 20 only after a non-empty page is loaded
 * with isUpRefresh set. Tapping a row opens that story read-only.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.StylePersonListAdater;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class StylePersonActivity extends AppCompatActivity {

    private PullLoadMoreRecyclerView recyclerView;

    private StylePersonListAdater adater;
    private MyTopBar topBar;
    /**
     * Backing list shared by reference with the adapter; it is only ever mutated in place, so the
     * adapter sees each change after notifyDataSetChanged.
     */
    private List<StoryEntity> list;

    public FamilyLiteOrm mDateBase;
    public UserEntity user;
    /**
     * Offset of the next page to request; it advances in steps of 20 via addLimitStart.
     */
    int limitStart   = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_stroy);
        initView();
        initeData();
        setRecyclerViewAdapter();
        addListener();
        // The user must be loaded before the first getData call, since the request reads user to
        // fill sys_account_id.
        mDateBase = new FamilyLiteOrm(this, "User.db");
        user = mDateBase.getUser(UserEntity.class);
        // First page: offset 0, 20 items; isUpRefresh advances limitStart to 20 if data arrives.
        getData(false,true,0,20);
        ScreenUtil.setFirstStatusBarBackground(this);
    }



    private void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
    }


    private void initeData() {
        list = new ArrayList<>();
        Intent intent  = getIntent();
        topBar.setTitle(intent.getStringExtra("title"));
    }

    private void addListener() {

    }

    /**
     * 初始化列表：布局、刷新监听和适配器
     */
    private void setRecyclerViewAdapter() {
        //设置布局管理器
        recyclerView.setGridLayout(1);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Reloads everything already shown in one request without moving the offset, e.g.
                // limitStart 60 gives limit 60 from 0 and a cleared list; if nothing was loaded
                // yet (limitStart 0), it fetches 20 and advances the offset like a first load.
                getData(true,limitStart == 0,0,Math.max(limitStart,20));
            }

            @Override
            public void onLoadMore() {
                // Appends the next page from the current offset; on success limitStart moves ahead
                // by 20.
                getData(false,true,limitStart,20);

            }
        });
        //是否上拉加载更多
        recyclerView.setIsLoadMore(true);
        //还有更多
        recyclerView.setHasMore(true);
        adater = new StylePersonListAdater(StylePersonActivity.this, list);
        adater.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {

                // postion indexes the same list the adapter renders, so it maps directly to the
                // tapped story.
                StoryEntity entity = list.get(postion);
                Intent intent = new Intent(StylePersonActivity.this,MyStoreHtmlActivity.class);
                intent.putExtra("story_id",entity.getTimeline_event_id());
                intent.putExtra("title",entity.getTimeline_event_title());
                intent.putExtra("isEdit",true);
                intent.putExtra("canEdit",false);
                startActivityForResult(intent,25);
            }
        });
        recyclerView.setAdapter(adater);
    }

    /**
     * The limitStart parameter shadows the field; the field changes only through addLimitStart in
     * the success callback.
     */
    public void getData(final boolean isDownRefresh, boolean isUpRefresh,int limitStart,int limit) {


        MyRequest myRequest = new MyRequest("http://www.story-service.example/appStory/selectPublicStory", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("limit",String.valueOf(limit))
                .addStringParameter("limitStart",String.valueOf(limitStart))
                .addStringParameter("timeline_event_title","")
                .addStringParameter("sys_account_id",(user == null || StrUtil.isEmpty( user.getSys_account_id()) )? null: user.getSys_account_id())
               ;
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject object = JSON.parseObject(result);
                if(object.getBoolean("result")){
                    List<StoryEntity> storylist = JSON.parseArray(object.getString("data"),StoryEntity.class);

                    // An empty or missing data array leaves both list and offset untouched and
                    // only shows a toast.
                    if(storylist!=null&&storylist.size() > 0){
                        if(isUpRefresh)
                            addLimitStart();
                        // Clearing happens after the new page parsed successfully, so a failed
                        // refresh keeps the old rows.
                        if(isDownRefresh)
                            list.clear();
                        list.addAll(storylist);
                        adater.notifyDataSetChanged();
                    }else{
                        MyToast.makeText(StylePersonActivity.this,"暂无数据",Toast.LENGTH_SHORT);
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or error, so the pull or load-more indicator always stops.
                recyclerView.setPullLoadMoreCompleted();

            }
        });

    }


    public void addLimitStart() {
        limitStart += 20;
    }

    @Override
    public void onDestroy(){
        // mDateBase is assigned in onCreate; the null check covers an activity destroyed before
        // that point.
        if (mDateBase!=null)
            mDateBase.closeDB();
        super.onDestroy();
    }


}
