/*
 * Lists public stories from the URL passed in the intent, with keyword search, pull-to-refresh and
 * load more. Two offsets track depth: sourcelimitStart for the plain list and searchLimitStart for
 * the current keyword, and a non-empty searchTitle selects which one applies. getStory posts
 * limit, limitStart, the keyword and the account ID; on a non-empty page it clears or appends
 * storyList and advances the chosen offset by 20. onRefresh and onLoadMore wait 500 ms and then
 * let onLoad pick the request parameters. The user is read from a local database that onDestroy
 * closes, and tapping a row opens StoryDetailActivity.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.AbsListViewBaseAppCompatActivity;
import com.example.kstxservice.adapter.StoryListAdapter;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.example.kstxservice.pulltorefresh.RefreshTime;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.http.HttpMethod;

/**
 * 公开记事列表主界面
 */
public class PublicStoryListActivity extends AbsListViewBaseAppCompatActivity implements
        PullToRefreshSwipeMenuListView.IXListViewListener, IOnSearchClickListener {

    /**
     * 要访问的url
     */
    private String url = "";

    /**
     * 历史事件列表数据
     */
    private List<StoryEntity> storyList;

    /**
     * 过滤结果List
     */
    private List<StoryEntity> listSearch;

    /**
     * 模糊查询结果
     */
    private SearchFragment searchFragment;

    /**
     * Opened in initData and closed in onDestroy.
     */
    public FamilyLiteOrm mDateBase;

    private MyTopBar topBar;

    /**
     * Never null after initData, because an empty UserEntity replaces a missing stored user.
     */
    public UserEntity user;


    /**
     * 记录获取原数据时获取的数据个数
     */
    int sourcelimitStart = 0;

    /**
     * 搜索的过滤条件title
     */
    private String searchTitle;

    /**
     * Rows loaded for the current keyword; each new search resets it to 0.
     */
    private int searchLimitStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView finds topBar before initData titles it, initData creates
        // searchFragment and storyList before addListener and the adapter use them, and the
        // adapter exists before the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_story_list);
        initView();
        initData();
        ScreenUtil.setFirstStatusBarBackground(PublicStoryListActivity.this);
        setListViewPullRefreshProperty();

        addListener();

        adapter = new StoryListAdapter(this, storyList, user);
        mListView.setAdapter(adapter);
        // First request: 20 rows from 0, replacing rows; a non-empty page moves sourcelimitStart
        // to 20.
        getStory(true, sourcelimitStart, 20, true, false);
    }

    private void initView() {
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.story_list);
        topBar = (MyTopBar) findViewById(R.id.topBar);
    }

    private void initData() {
        mDateBase = new FamilyLiteOrm(this, "User.db");
        user = mDateBase.getUser(UserEntity.class);

        if (user == null)
            user = new UserEntity();


        storyList = new ArrayList<>();
        listSearch = new ArrayList<>();
        searchFragment = SearchFragment.newInstance();
        // A missing extra leaves url null, and every getStory call then shows a toast and sends
        // nothing.
        url = getIntent().getStringExtra("url");

        topBar.setTitle(getIntent().getStringExtra("title"));

        topBar.setRightTitleStr("搜索");

        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(PublicStoryListActivity.this, true);
            }

            @Override
            public void rightLayoutClick() {
                // The search box reports its keyword back through OnSearchClick.
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");
            }
        });

    }


    /**
     * 添加监听器
     */
    public void addListener() {
        //监听 模糊查询
        searchFragment.setOnSearchClickListener(this);

        //点击列表item


        mListView.setOnItemClickListener(new
                AdapterView.
                        OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // The tapped position is shifted down by one before indexing the adapter,
                        // so position 1 maps to the first story.
                        StoryEntity entity = (StoryEntity) adapter.getItem(position - 1);
                        Intent intent = new Intent(PublicStoryListActivity.this, StoryDetailActivity.class);
                        intent.putExtra("story_id", entity.getTimeline_event_id());
                        intent.putExtra("title", entity.getTimeline_event_title());
                        startActivity(intent);
                    }
                });

    }


    /**
     * 获取某一页历史记录，默认一页为 20 条
     * @param isNeedClearData 是否应该清除旧数据
     * @param limitStart 开始加载的位置
     * @param limit 一次获取多少条数据
     * @param needAddSourceLimit 是否要在加载成功后增加源数据的limit
     * @param needAddSearchLimit 是否需要在加载成功后增加搜索的limit
     */
    public void getStory(final boolean isNeedClearData, final int limitStart, final int limit,
                         final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        if (StrUtil.isEmpty(url)) {
            MyToast.makeText(PublicStoryListActivity.this, "获取失败", Toast.LENGTH_SHORT);
            return;
        }
        /*进来后正常请求*/
        new MyRequest(url,
                HttpMethod.POST,
                PublicStoryListActivity.this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("limit", String.valueOf(limit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("timeline_event_title", searchTitle)
                .addStringParameter("sys_account_id", (user == null || StrUtil.isEmpty(user.getSys_account_id())) ? null : user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        // The body is read directly as a JSON object with a boolean "result" and a
                        // "data" array.
                        JSONObject dataObj = JSONObject.parseObject(t);
                        if (dataObj.getBooleanValue("result")) {
                            List<StoryEntity> list = JSON.parseArray(dataObj.getString("data"), StoryEntity.class);
                            // An empty page returns before advancing any counter. It clears the
                            // shown rows only when it was to replace them (a refresh or a search).
                            if (list == null || list.size() <= 0) {
                                if (isNeedClearData) {
                                    storyList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(PublicStoryListActivity.this, "暂无数据", Toast.LENGTH_SHORT);
                                return;
                            }
                            if (isNeedClearData) {
                                storyList.clear();
                            }
                            // Offsets grow by a fixed 20, whatever the page size; a page of 7 rows
                            // still adds 20.
                            if (needAddSourceLimit)
                                addSourceLoadMore();
                            if (needAddSearchLimit)
                                addSearchLoadMore();


                            storyList.addAll(list);
                            adapter.notifyDataSetChanged();
                            setScrolledPosition();
                        } else {
                            MyToast.makeText(PublicStoryListActivity.this, "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        MyToast.makeText(PublicStoryListActivity.this, "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after any outcome, so both pull indicators are reset.
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }
                });
    }

    /**
     * 增加当前加载的源数据的数量
     */
    private void addSourceLoadMore() {
        sourcelimitStart = sourcelimitStart + 20;
    }

    private void addSearchLoadMore() {
        searchLimitStart += 20;
    }


    /**
     * 模糊查询结果回调
     *
     * @param keyword
     */
    @Override
    public void OnSearchClick(String keyword) {
        searchList(keyword);
    }


    /**
     * 在原数据历史事件列表进行模糊查询
     *
     * @param search
     */
    public void searchList(String search) {
        // The stored keyword also decides which offset onLoad uses later.
        this.searchTitle = search;
        if (StrUtil.isEmpty(searchTitle)) {
            topBar.setTitle("公开记事");
            // Clearing the keyword reloads the plain list to its current depth and leaves
            // sourcelimitStart unchanged, or loads one page of 20 that advances it when none has
            // loaded yet.
            getStory(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart, sourcelimitStart == 0, false);
        } else {
            // A new keyword starts its own paging: offset reset, 20 rows from 0, and on success
            // searchLimitStart becomes 20.
            topBar.setTitle(searchTitle);
            searchLimitStart = 0;
            getStory(true, 0, 20, false, true);
        }
    }


    private StoryListAdapter adapter;


    //显式改变footerView状态
    public void setMFooterView() {
        mListView.setMFooterViewShow();
    }

    private void setListViewPullRefreshProperty() {//历史事件 列表 下拉刷新控件 相关属性设置
        mListView.addFooterView(new View(this));
        // Enables both pull down and push up, with this activity receiving onRefresh and
        // onLoadMore.
        mListView.setPullRefreshEnable(true);//设置下拉刷新
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);//添加回调
        setMFooterView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_family_people, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Created with the activity, so it posts to the looper of the thread that builds the activity.
     */
    private Handler handler = new Handler();

    @Override
    public void onRefresh() {
        // Waits 500 ms, then reloads through onLoad(false).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), getClass().getSimpleName()));
                onLoad(false);
            }
        }, 500);

    }

    private void onLoad(boolean isLoadMore) {
        // 重置下拉刷新控件时间
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), getClass().getSimpleName()));

        // With no keyword the plain counter is used, otherwise the search one. A refresh reloads
        // rows from 0 up to the counter in one request and leaves the counter unchanged (one page
        // of 20 that advances it while the counter is still 0). Load more
        // asks for 20 rows from the counter and advances it.
        if (StrUtil.isEmpty(searchTitle)) {
            // Example: after two plain pages sourcelimitStart is 40; load more asks for 20 rows
            // from 40 and moves it to 60 on success, while a refresh asks for 40 rows from 0.
            if (isLoadMore)
                getStory(false, sourcelimitStart, 20, true, false);
            else
                getStory(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart, sourcelimitStart == 0, false);
        } else if (isLoadMore)
            getStory(false, searchLimitStart, 20, false, true);
        else
            getStory(true, 0, searchLimitStart == 0 ? 20 : searchLimitStart, false, searchLimitStart == 0);

        // 保存当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        // The new time is saved under the class's simple name and shown at once, before the
        // asynchronous request has finished.
        String time = dateFormat.format(new Date());
        RefreshTime.setRefreshTime(getApplicationContext(), time, getClass().getSimpleName());
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), getClass().getSimpleName()));
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), getClass().getSimpleName()));
                onLoad(true);
            }
        }, 500);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initData.
        if (mDateBase != null)
            mDateBase.closeDB();
    }

}
