/*
 * Shows a pull-to-refresh list of stories fetched page by page from a GET endpoint, in either a
 * plain browsing mode or a keyword search mode chosen by the creation arguments. Every fetch goes
 * through getData, which is called from onCreateView, onVisibleLoad, the pull and push gestures
 * through onLoad, onSearch and a broadcast receiver. There are two offsets, one for the plain
 * listing and one for search results, and each moves forward by 20 only after a non-empty page.
 * onLoad picks between the two offsets by whether searchTitle is empty. The receiver is registered
 * when the view is built and unregistered in onDestroy.
 */
package com.example.kstxservice.ui.fragment.found20190827;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicStoryRecyListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HandbookFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private PublicStoryRecyListAdapter adapter;
    private List<StoryEntity> storyList;
    private EditText searchET;


    private boolean isNeedLoadData = true;    //是否需要页面加载时获取数据
    private boolean isSearchMode = false;    //是否是搜索模式

    int index;

    /**
     * 原始来源的加载更多位置
     */
    int sourcelimitStart = 0;

    /**
     * 搜索要显示数据的加载更多位置
     */
    private int searchLimitStart = 0;

    private boolean hadLoadData = false;    //是否已经加载过数据了


    /**
     * Packs the three flags into the arguments bundle rather than setting fields directly, so
     * onCreateView reads them back from getArguments and they survive the system recreating the
     * fragment.
     */
    public static HandbookFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        HandbookFragment fragment = new HandbookFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_handbook, null);
        recycler = view.findViewById(R.id.recycler);

        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");


        // The search box belongs to the host activity's layout, not this fragment's, so it is
        // looked up on the activity; it is null if the host has no such view, and onVisibleLoad
        // checks for that.
        searchET = getMyActivity().findViewById(R.id.search_title);

        // The list is created before setRecyclerViewAdapter, which hands it to the adapter;
        // getData then clears and fills this same instance before notifying the adapter.
        storyList = new ArrayList<>();

        setRecyclerViewAdapter();


        // The eager first load clears the list and asks for rows 0 to 19; on a non-empty reply
        // sourcelimitStart moves from 0 to 20.
        if (isNeedLoadData) {
            getData(true, sourcelimitStart, 20, true, false);
        }

        // Runs on every view creation, and registerMyBroadCast first unregisters any earlier
        // receiver, so a rebuilt view does not leave two receivers listening.
        registerMyBroadCast();

        return view;
    }

    /**
     * Holds the last keyword that was actually searched; onVisibleLoad compares the box text
     * against it, so a page that becomes visible again with the same keyword does not fetch again.
     */
    private String searchTitle;

    /**
     * 首次加载界面时获取数据
     */
    @Override
    protected void onVisibleLoad() {
        String title = searchET == null ? "" : searchET.getText().toString().trim();
        if (this.getActivity() != null) {
            if (isSearchMode) {    //搜索模式下如果输入了关键字才能搜索查询
                if (!StrUtil.isEmpty(title) && !title.equals(searchTitle)) {
                    searchTitle = title;
                    searchLimitStart = 0;
                    getData(true, 0, 20, false, true);
                }
            } else {
                // hadLoadData turns true only after a non-empty page. The plain listing therefore
                // retries on each visible load until some rows arrive, and a successful eager load
                // from onCreateView prevents a second fetch.
                if (!hadLoadData) {
                    getData(true, sourcelimitStart, 20, true, false);
                }
            }
        }
    }


    /**
     * 设置RecyclerView的适配器
     */
    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        // Pull-down refresh and push-up load-more both go through onLoad, which chooses the
        // offset, the row count and which cursor may advance.
        recycler.setOnPullLoadMoreListener(
                new PullLoadMoreRecyclerView.PullLoadMoreListener() {
                    @Override
                    public void onRefresh() {
                        onLoad(false);
                    }

                    @Override
                    public void onLoadMore() {
                        onLoad(true);
                    }
                });
        //设置可加载更多
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);

        adapter = new PublicStoryRecyListAdapter(getContext(), storyList);

        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                TopicPageJumpHelper
                        .jumpTalkDetailActivity(getMyContext(),
                                adapter.getItem(position),
                                true,
                                false);
            }
        });

        recycler.setAdapter(adapter);
    }


    /**
     * Requests limit rows starting at limitStart, always sending the current searchTitle as a
     * parameter. isNeedClearData decides whether a non-empty reply replaces or extends storyList.
     * The two flags say which offset moves forward by 20 once the reply is non-empty. In search
     * mode an empty keyword stops before any request is made, so the recycler's loading state is
     * ended here because onFinished will not run.
     */
    public void getData(final boolean isNeedClearData, int limitStart, int limit,
                        final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        } else {
            new MyRequest("http://www.app-server.example/appStory/selectFindTimeevent", HttpMethod.GET, getActivity()
            )
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                    .setProgressMsg("获取数据中..")
                    .addStringParameter("limit", String.valueOf(limit))
                    .addStringParameter("limitStart", String.valueOf(limitStart))
                    .addStringParameter("timeline_event_title", searchTitle)
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            // A reply whose result flag is false leaves the list and both offsets
                            // untouched and only shows the retry hint.
                            if (jsonObject.getBooleanValue("result")) {
                                List<StoryEntity> list = JSON.parseArray(jsonObject.getString("data"), StoryEntity.class);
                                // A null or empty page leaves both cursors unchanged, clears the
                                // list unless appending, and shows a toast.
                                if (list != null && list.size() > 0) {
                                    if (isNeedClearData)
                                        storyList.clear();
                                    if (needAddSourceLimit)
                                        addSourceLoadMore();
                                    if (needAddSearchLimit)
                                        addSearchLoadMore();
                                    storyList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    //当获取的数据超过150条则不能再下拉刷新
                                    if (storyList.size() > Constants.REFRESH_LOADMORECOUNT)
                                        recycler.setPullRefreshEnable(false);

                                    // Set only on a non-empty page; onVisibleLoad uses it to stop
                                    // retrying the plain listing.
                                    hadLoadData = true;
                                } else {
                                    if (isNeedClearData) {
                                        storyList.clear();
                                        adapter.notifyDataSetChanged();
                                    }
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
                            // Ending the pull or push state here covers the success path and the
                            // error path alike, so the spinner stops whatever the reply was.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }
    }



    @Override
    public void onSearch(String title) {
        // The keyword is stored before fetching because getData and onLoad read searchTitle rather
        // than taking it as a parameter.
        this.searchTitle = title;
        if (StrUtil.isEmpty(searchTitle)) {    //如果搜索直接置空了，直接倒原始位置获取数据
            // With an emptied keyword, every source row paged so far is refetched in one request
            // using the source cursor as the limit. After three pages that is 60 rows from offset
            // 0. The cursor itself does not move, unless it is still 0: then a first page of 20 is
            // loaded and the cursor advances.
            getData(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart, sourcelimitStart == 0, false);
        } else {    //搜索了，按照搜索的模式加载数据
            // A new keyword restarts search paging: offset 0 and one page of 20. The search offset
            // becomes 20 if the reply is non-empty.
            searchLimitStart = 0;
            getData(true, 0, 20, false, true);
        }
    }



    @Override
    public void addItemObject(Object object) {
        if (object instanceof HistoryMuseumEntity) {
            StoryEntity entity = (StoryEntity) object;
            if (entity != null && "1".equals(entity.getShared_flg())) {
                storyList.add(entity);
            }
        }

        Collections.sort(storyList);    //排序
        adapter.notifyDataSetChanged();
    }


    /**
     * Both cursors step by 20, the same page size that first and next page requests use.
     */
    private void addSourceLoadMore() {
        sourcelimitStart += 20;
    }

    private void addSearchLoadMore() {
        searchLimitStart += 20;
    }

    /**
     * Refresh refetches everything loaded so far in one request without moving a cursor; at cursor
     * 0 it loads a first page of 20 and advances the cursor. Load-more fetches the next 20 at the
     * active cursor. A non-empty searchTitle picks the search cursor.
     */
    private void onLoad(boolean isLoadMore) {
        if (StrUtil.isEmpty(searchTitle)) {
            if (isLoadMore) {
                getData(false, sourcelimitStart, 20, true, false);
            } else {
                getData(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart, sourcelimitStart == 0, false);
            }
        } else {
            if (isLoadMore) {
                getData(false, searchLimitStart, 20, false, true);
            } else {
                getData(true, 0, searchLimitStart == 0 ? 20 : searchLimitStart, false, searchLimitStart == 0);
            }
        }
    }

    /**
     * 广播
     */
    LabelBroadcastReceiver myBroadcastReceiver;

    /**
     * Listens for broadcasts whose action is the simple class name of HistoryMuseumFragment. When
     * need_refresh and is_need_search are both set, the intent's title stays in searchTitle just
     * long enough for getData to put it into the request. searchTitle is then reset to an empty
     * string, so later pull gestures page through the plain listing, even though a non-empty reply
     * has advanced the search offset.
     */
    public void registerMyBroadCast() {
        if (myBroadcastReceiver != null)
            getActivity().unregisterReceiver(myBroadcastReceiver);
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean isNeedRefresh = intent.getBooleanExtra("need_refresh", false);
                boolean isNeedSearch = intent.getBooleanExtra("is_need_search", false);
                if (isNeedRefresh && isNeedSearch) {
                    searchTitle = intent.getStringExtra("title");
                    getData(true, 0, 20, false, true);
                    searchTitle = "";
                }
            }
        }, getContext());

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(HistoryMuseumFragment.class.getSimpleName());
        getActivity().registerReceiver(myBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView; without it the activity would keep
        // delivering broadcasts to this destroyed fragment.
        if (myBroadcastReceiver != null)
        getActivity().unregisterReceiver(myBroadcastReceiver);

    }
}
