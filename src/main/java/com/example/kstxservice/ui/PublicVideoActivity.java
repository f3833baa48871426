/*
 * Shows a two-column staggered grid of public videos, fetched from the server page by page, with
 * an optional title search. It keeps two offsets: sourcelimitStart for the unfiltered list and
 * searchLimitStart for search results. searchTitle decides which of them pull-to-refresh and
 * load-more use. Every load goes through getVideoList, whose flags say whether to replace the list
 * and which offset to advance after a non-empty page. The current keyword is sent with every
 * request, so it filters refreshes and load-more alike. Tapping an item opens one of two player
 * screens, chosen by the video's type.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.MyVideoListAdapter;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PublicVideoActivity extends AppCompatActivity implements IOnSearchClickListener{
    private Handler handler = new Handler();
    private MyVideoListAdapter adapter;
    /**
     * Backing list shared with the adapter. The item click handler casts its entries to
     * VideoEntity, so only VideoEntity objects may be added to it.
     */
    private List<Object> list;
    private List<Object> listSearch;
    private PullLoadMoreRecyclerView recyclerView;
    private TextView msg;
    private Button create_new;
    private SearchFragment searchFragment;
    private MyTopBar topBar;
    /**
     * Current keyword. Null or empty means the unfiltered list; otherwise it selects the search
     * offset in onLoad and is sent as video_title.
     */
    private String searchTitle;
    /**
     * Offset of the next unfiltered page. It grows by 20 after each non-empty page fetched with
     * needAddSourceLimit, so after two pages it is 40. A search leaves it untouched, which lets
     * clearing the search restore the earlier position.
     */
    int sourcelimitStart = 0;
    /**
     * Offset for the next page of search results. Each new keyword resets it to 0.
     */
    private int searchLimitStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        initView();
        initData();
        ScreenUtil.setFirstStatusBarBackground(this);
        // This placeholder stays visible until a response with result true arrives. On failure the
        // retry message replaces it.
        msg.setText("正在获取视频..");
        msg.setVisibility(View.VISIBLE);
        create_new.setVisibility(View.GONE);

        // Runs after initData because the adapter wraps the list created there. It also runs
        // before the first request because the response callback notifies this adapter.
        setRecyclerViewAdapter();
        addListener();
        // First load replaces the list and fetches 20 from offset 0. It advances sourcelimitStart
        // to 20 if any videos come back.
        getVideoList(true,sourcelimitStart,20,true,false);
    }

    private void setRecyclerViewAdapter() {
        recyclerView.setStaggeredGridLayout(2);
        recyclerView.addItemDecoration(new StaggeredGridSpacingItemDecoration(2, ScreenUtil.dp2px(11.0f, this), true));
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                onLoad(false);
            }

            @Override
            public void onLoadMore() {
                onLoad(true);
            }
        });
        recyclerView.setIsLoadMore(true);
        // Load-more stays enabled. An empty page does not switch it off; it only shows a toast.
        recyclerView.setHasMore(true);
        adapter = new MyVideoListAdapter(PublicVideoActivity.this, list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                VideoEntity entity = (VideoEntity)list.get(position);
                // Type "2" entries play from their refer URL in PlayVideoActivity. Every other
                // type needs a video id and is passed whole to VideoAliyunPlayerActivity.
                if("2".equals(entity.getType())){
                    if(!StrUtil.isEmpty(entity.getVideo_refer_url())){
                        Intent intent = new Intent(PublicVideoActivity.this,PlayVideoActivity.class);
                        intent.putExtra("title",entity.getVideo_desc());
                        intent.putExtra("url",entity.getVideo_refer_url());
                        intent.putExtra("id",entity.getVideo_id());
                        startActivity(intent);
                    }else{
                        MyToast.makeText(PublicVideoActivity.this,"视频地址错误，无法播放视频",Toast.LENGTH_SHORT);
                    }
                }else{
                    if (!StrUtil.isEmpty(entity.getVideo_id())) {
                        Intent intent = new Intent(PublicVideoActivity.this, VideoAliyunPlayerActivity.class);
                        intent.putExtra("data", (VideoEntity)list.get(position));
                        startActivityForResult(intent, 30);

                    } else {
                        MyToast.makeText(PublicVideoActivity.this, "视频错误，无法播放视频", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void addListener() {
        searchFragment.setOnSearchClickListener(this);
    }

    private void initView(){
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        msg = (TextView) findViewById(R.id.mes_text);
        create_new = (Button) findViewById(R.id.create_new);
        topBar = (MyTopBar) findViewById(R.id.topBar);
        findViewById(R.id.add).setVisibility(View.GONE);
    }

    private void initData(){
        list = new ArrayList<>();
        listSearch = new ArrayList<>();
        searchFragment = SearchFragment.newInstance();
        topBar.setTitle("公开视频");
        topBar.setRightTitleStr("搜索");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(PublicVideoActivity.this, true);
            }

            @Override
            public void rightLayoutClick() {
                // The search dialog reports its keyword back through OnSearchClick, which
                // addListener registers.
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");
            }
        });
    }

    @Override
    public void OnSearchClick(String keyword) {
        searchList(keyword);
    }

    public void searchList(String searchTitle){
        // Stored before the request because getVideoList reads searchTitle for the video_title
        // parameter, and onLoad uses it to pick an offset.
        this.searchTitle = searchTitle;
        if(StrUtil.isEmpty(this.searchTitle)){
            topBar.setTitle("公开视频");
            // Clearing the keyword reloads everything loaded before the search in one request
            // (limit = sourcelimitStart). The offset stays put, so load-more carries on where the
            // unfiltered list stopped. With no page loaded yet it asks for one page of 20 and
            // advances the offset.
            getVideoList(true,0,sourcelimitStart==0?20:sourcelimitStart,sourcelimitStart==0,false);
        }else {
            topBar.setTitle(this.searchTitle);
            // A new keyword starts its results at offset 0. The page fetched here moves
            // searchLimitStart to 20 if it is non-empty.
            searchLimitStart = 0;
            getVideoList(true,0,20,false,true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * 获取视频列表
     */
    public void getVideoList(final boolean isNeedClearData,int limitStart,int limit,final boolean needAddSourceLimit,final boolean needAddSearchLimit) {
        // isNeedClearData replaces the list instead of appending to it. needAddSourceLimit and
        // needAddSearchLimit each advance their offset by a fixed 20 after a non-empty page,
        // whatever its real size; for example, a page of 7 still moves sourcelimitStart from 20 to
        // 40.
        new MyRequest("http://www.appservice.example/appvideo/publicvideo", HttpMethod.GET, PublicVideoActivity.this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("口述视频获取失败")
                .addStringParameter("limit", String.valueOf(limit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("video_title",searchTitle)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        JSONObject object = JSON.parseObject(s);
                        // A response whose result is false leaves the list and both offsets as
                        // they were and shows the retry message.
                        if (object.getBoolean("result")) {
                            List<VideoEntity> videoList = JSON.parseArray(object.getString("data"), VideoEntity.class);
                            // An empty page leaves both offsets unchanged, so the next load-more
                            // retries the same offset. It clears the list only when it was to
                            // replace it (a refresh or a search).
                            if (videoList != null && videoList.size() > 0) {
                                // Clearing only after the response arrives keeps the old items on
                                // screen while the request is in flight.
                                if(isNeedClearData){
                                    list.clear();
                                }

                                if(needAddSourceLimit){
                                    addSourceLoadMore();
                                }

                                if(needAddSearchLimit){
                                    addSearchLoadMore();
                                }

                                list.addAll(videoList);
                                adapter.notifyDataSetChanged();
                                msg.setVisibility(View.GONE);
                            } else {
                                if(isNeedClearData){
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(PublicVideoActivity.this, "暂无数据", Toast.LENGTH_SHORT);
                                msg.setVisibility(View.GONE);
                                create_new.setVisibility(View.GONE);
                            }
                        } else {
                            create_new.setVisibility(View.GONE);
                            msg.setText("获取视频失败,下拉再次刷新");
                            msg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        msg.setText("获取视频失败,下拉再次刷新");
                        msg.setVisibility(View.VISIBLE);
                        create_new.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, ending the refresh or load-more
                        // indicator in either case.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    private void addSourceLoadMore(){
        // The fixed step of 20 matches the page size used by every load-more request.
        sourcelimitStart = sourcelimitStart + 20;
    }

    private void addSearchLoadMore(){
        searchLimitStart = searchLimitStart + 20;
    }

    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    private void onLoad(boolean isLoadMore) {
        // The active keyword decides which offset drives paging, so search results and the
        // unfiltered list page independently of each other.
        if(StrUtil.isEmpty(searchTitle)){
            if(isLoadMore){
                getVideoList(false,sourcelimitStart,20,true,false);
            }else{
                // A refresh replaces the list with one request covering every page loaded so far,
                // e.g. limitStart 0 and limit 40 after two pages, or one page of 20 before any.
                getVideoList(true,0,sourcelimitStart==0?20:sourcelimitStart,sourcelimitStart==0,false);
            }
            return;
        }else{
            if(isLoadMore){
                // Fetches the next page of search results at the current search offset, appends
                // it, and advances the offset by 20 if the page is non-empty.
                getVideoList(false,searchLimitStart,20,false,true);
            }else{
                // A refresh during a search reloads every search page fetched so far, starting
                // from offset 0. Only when none have been fetched does it request 20 and advance
                // the offset.
                getVideoList(true,0,searchLimitStart==0?20:searchLimitStart,false,searchLimitStart==0);
            }
        }
    }
}
