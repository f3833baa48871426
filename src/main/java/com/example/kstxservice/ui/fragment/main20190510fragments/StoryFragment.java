/*
 * Shows a one-column, pull-to-refresh list of public stories that the server returns page by page,
 * either as a plain feed or filtered by a search title. newInstance packs an index and two mode
 * flags into arguments, and onCreateView reads them, builds the adapter and may fetch the first
 * page. onVisibleLoad, onSearch and the pull listener all go through getStory, whose callback
 * changes the storyList that the adapter displays. Two offsets, sourcelimitStart for the plain
 * feed and searchLimitStart for searches, each grow by 20 only after a non-empty successful page,
 * so where each request starts depends on what earlier responses returned.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicStoryRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class StoryFragment extends MyBaseFragment {

    private PullLoadMoreRecyclerView recycler;
    private List<StoryEntity> storyList;
    private PublicStoryRecyListAdapter adapter;
    int index;
    /**
     * When false, onCreateView skips the first fetch and leaves loading to onVisibleLoad.
     */
    private boolean isNeedLoadData = true;
    /**
     * In search mode, loads follow the text in the activity's search box, and getStory refuses to
     * send a request while the title is empty.
     */
    private boolean isSearchMode = false;
    /**
     * 搜索框
     */
    private EditText searchET;

    /**
     * 原始 加载分页page
     */
    int sourcelimitStart = 0;
    /**
     * 当前搜索分页page
     */
    private int searchLimitStart = 0;
    /**
     * 搜索的标题
     */
    private String searchTitle;
    /**
     * 当用户进入fragment时，是否已经加载过数据了，如果有，就不需要再次加载了
     */
    private boolean hadLoadData = false;

    /**
     * 只是加载第一次数据的标志
     */
    private boolean isFirstGetData = false;

    /**
     * onCreateView reads these three keys from getArguments() without a null check, so instances
     * must be created through this factory.
     */
    public static StoryFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        StoryFragment fragment = new StoryFragment();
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
        View view = inflater.inflate(R.layout.fragment_main20190510_home_story, null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);

        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");

        storyList = new ArrayList<>();
        // The search box belongs to the hosting activity's layout, not to this fragment's view;
        // onVisibleLoad copes with it being null.
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);

        setRecyclerViewAdapter();

        // The first page starts at sourcelimitStart (0 here), and a non-empty result moves that
        // offset to 20.
        if (isNeedLoadData) {
            getStory(true, sourcelimitStart, 20, true, false);
        }
        // Set only after the first request has been issued, so that request runs without a
        // progress dialog and every later one shows it.
        isFirstGetData = true;
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        // In search mode a refetch happens only when the box holds non-empty text that differs
        // from the last searched title, and search paging restarts at 0; otherwise the plain feed
        // is fetched until a first non-empty page sets hadLoadData.
        String etContent = "";
        if (searchET != null) {
            etContent = searchET.getText().toString().trim();
        }
        if (getActivity() != null) {
            if (isSearchMode) {
                if (!StrUtil.isEmpty(etContent) && !etContent.equals(searchTitle)) {
                    searchTitle = etContent;
                    searchLimitStart = 0;
                    getStory(true, 0, 20, false, true);
                }
            } else {
                if (!hadLoadData) {
                    getStory(true, sourcelimitStart, 20, true, false);
                }
            }
        }

    }

    /**
     * 设置列表适配器
     */
    private void setRecyclerViewAdapter() {
        // One column, so the grid behaves as a vertical list.
        recycler.setGridLayout(1);
        // Pulling down refreshes and pushing up loads more, and both go through onLoad.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                onLoad(false);
            }

            @Override
            public void onLoadMore() {
                onLoad(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new PublicStoryRecyListAdapter(getActivity(), storyList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // The tapped story is read back from the adapter by its position and opened in the
                // detail screen.
                TopicPageJumpHelper.jumpTalkDetailActivity(getMyContext(), adapter.getItem(position), true, false);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 根据搜索内容获取数据
     */
    public void getStory(final boolean isNeedClearData, int limitStart, int limit, final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        // This guard must stop the pull indicator itself, because no request is sent and
        // onFinished never runs to release it.
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }
        UserEntity mUser = UserDataCache.getUser(getActivity());
        MyRequest myRequest = new MyRequest("http://www.service.example/appStory/selectPublicStory", HttpMethod.POST, getActivity());
        // isFirstGetData decides whether a progress dialog appears; sys_account_id is sent as null
        // when no user is cached.
        myRequest.setNeedProgressDialog(isFirstGetData).setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("limit", String.valueOf(limit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("timeline_event_title", searchTitle)
                .addStringParameter("sys_account_id", mUser == null ? null : mUser.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            List<StoryEntity> storyEntities = JSON.parseArray(jsonObject.getString("data"), StoryEntity.class);
                            // The old rows are cleared and the offsets advanced before the new
                            // rows are appended, so a refresh replaces the list instead of
                            // duplicating it. Offsets move only on non-empty pages, so after an
                            // empty last page the next load-more asks for the same offset again.
                            if (storyEntities != null && storyEntities.size() > 0) {
                                if (isNeedClearData) {
                                    storyList.clear();
                                }
                                if (needAddSourceLimit) {
                                    addSourceLoadMore();
                                }
                                if (needAddSearchLimit) {
                                    addSearchLoadMore();
                                }
                                storyList.addAll(storyEntities);
                                adapter.notifyDataSetChanged();
                                // Once the list grows past Constants.REFRESH_LOADMORECOUNT,
                                // pull-down refresh is turned off, and nothing in this class turns
                                // it back on.
                                if (storyList.size() > Constants.REFRESH_LOADMORECOUNT) recycler.setPullRefreshEnable(false);
                                hadLoadData = true;
                            } else {
                                // An empty page clears the list only when a replacement was asked
                                // for; a load-more with no results keeps the existing rows.
                                if (isNeedClearData) {
                                    storyList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
                            }

                        } else {
                            MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the pull or push indicator is
                        // released either way.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onSearch(String content) {
        // An empty title goes back to the plain feed from offset 0, with limit equal to
        // sourcelimitStart, and leaves both offsets as they are. A non-empty title restarts search
        // paging at 0 and moves searchLimitStart to 20 if results come back.
        searchTitle = content;
        if (StrUtil.isEmpty(searchTitle)) {
            getStory(true, 0, sourcelimitStart, false, false);
        } else {
            searchLimitStart = 0;
            getStory(true, 0, 20, false, true);
        }
    }

    /**
     * 某些原因，用户添加了一个数据，这就需要我们给这个添加进来的数据添加进列表
     *
     * @param object
     */
    @Override
    public void addItemObject(Object object) {
        if (object instanceof StoryEntity) {

            StoryEntity story = (StoryEntity) object;
            // Only stories whose shared flag is "1" are inserted, placed at the top with a
            // single-item insert notice.
            if (story != null && "1".equals(story.getShared_flg())) {
                if (storyList != null) {
                    storyList.add(0, story);
                    adapter.notifyItemInserted(0);
                }
            }
        }
    }

    /**
     * 原始 加载分页page增加指定个数
     */
    private void addSourceLoadMore() {
        // Called only from getStory's success path, after a non-empty page fetched with
        // needAddSourceLimit set.
        sourcelimitStart += 20;
    }

    /**
     * 当前搜索分页page增加指定个数
     */
    private void addSearchLoadMore() {
        searchLimitStart += 20;
    }

    /**
     * 加载更多
     *
     * @param loadMore true为加载更多，false为刷新
     */
    private void onLoad(boolean loadMore) {
        // The branch depends on whether a search title is set. Load-more fetches 20 rows from the
        // current offset: with sourcelimitStart 40 it asks for rows 40 to 59 and moves the offset
        // to 60. Refresh reloads from 0 with a limit equal to the offset, so 40 rows come back and
        // the offset stays at 40. Only when the offset is 0 does refresh ask for 20 rows and
        // advance it.
        if (StrUtil.isEmpty(searchTitle)) {
            if (loadMore) {
                getStory(false, sourcelimitStart, 20, true, false);
            } else {
                getStory(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart, sourcelimitStart == 0, false);
            }
        } else {
            if (loadMore) {
                getStory(false, searchLimitStart, 20, false, true);
            } else {
                getStory(true, 0, searchLimitStart == 0 ? 20 : searchLimitStart, false, searchLimitStart == 0);
            }
        }
    }
}
