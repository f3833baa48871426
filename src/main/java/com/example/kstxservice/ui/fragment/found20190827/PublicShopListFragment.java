/*
 * Shows a one-column, pull-to-refresh list of topic events fetched from a POST search endpoint and
 * filtered by the keyword in searchTitle. Each load-more request uses the number of rows already
 * held as its offset, and a refresh always asks for offset 0. getData is called from onCreateView,
 * onVisibleLoad, the pull and push gestures and onSearch. In search mode it only shows a toast
 * until a keyword has been set.
 */
package com.example.kstxservice.ui.fragment.found20190827;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.topic.TopicPlazaContentListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PublicShopListFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private ImageButton add;
    private EditText searchET;
    private List<TXSGEventsDetailsEntity> list;
    private TopicPlazaContentListAdapter adapter;

    private boolean isNeedLoadData = true;    //是否需要页面加载时获取数据
    private boolean isSearchMode = false;    //是否是搜索模式
    private boolean isActivity = false;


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

    private boolean isFirstGetData = false;    //请求时是否显示加载对话框，首次获取数据后置为true


    /**
     * Stores the four flags in the arguments bundle, and onCreateView reads them back from there.
     */
    public static PublicShopListFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode, boolean isActivity) {
        PublicShopListFragment fragment = new PublicShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        bundle.putBoolean("isActivity", isActivity);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_txsg_events_mine_create, null);
        recycler = view.findViewById(R.id.recycler);

        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        isActivity = bundle.getBoolean("isActivity");

        list = new ArrayList<>();

        searchET = getMyActivity().findViewById(R.id.search_title);
        add = view.findViewById(R.id.add);

        add.setVisibility(View.GONE);

        setRecyclerViewAdapter();


        // The eager load runs while isFirstGetData is still false, so this first request shows no
        // progress dialog; every request made after onCreateView returns shows one.
        if (isNeedLoadData) {
            getData(false);
        }

        isFirstGetData = true;

        addListener();

        return view;
    }


    private void addListener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Keyword sent as txsg_events_name. It is null until onVisibleLoad or onSearch sets it, and
     * onVisibleLoad fetches only when the box text differs from it.
     */
    private String searchTitle;

    /**
     * 首次加载界面时获取数据
     */
    @Override
    protected void onVisibleLoad() {
        String title = searchET == null ? "" : searchET.getText().toString().trim();
        // Outside search mode nothing is fetched when the page becomes visible; that listing
        // depends on the eager load or a pull gesture.
        if (isSearchMode) {    //搜索模式下如果输入了关键字才能搜索查询
            if (!StrUtil.isEmpty(title) && !title.equals(searchTitle)) {
                searchTitle = title;
                searchLimitStart = 0;
                getData(false);
            }
        }
    }


    /**
     * 设置RecyclerView的适配器
     */
    private void setRecyclerViewAdapter() {
        // One-column grid; pull-down refresh maps to getData(false) and push-up load-more to
        // getData(true).
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(
                new PullLoadMoreRecyclerView.PullLoadMoreListener() {
                    @Override
                    public void onRefresh() {
                        getData(false);
                    }

                    @Override
                    public void onLoadMore() {
                        getData(true);
                    }
                });
        //设置可加载更多
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);

        //绑定数据源
        adapter = new TopicPlazaContentListAdapter(getMyActivity(), list,false);

        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                TopicPageJumpHelper.jumpTopicDetail(getMyContext(),
                        list.get(position),
                        true,
                        null);
            }
        });

        recycler.setAdapter(adapter);
    }


    /**
     * isLoadMore decides both the offset and how the reply is merged. For example, with 20 rows
     * shown, load-more sends limitStart 20 and appends the reply at positions 20 onward, and a
     * range insert tells the adapter about only those new positions. A refresh sends 0 and
     * replaces the whole list.
     */
    public void getData(final boolean isLoadMore) {
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        } else {

            // Constants.LOADMORECOUNT sets the page size, and type is fixed to 2 for every request
            // from this screen.
            new MyRequest("http://www.app-server.example/appTxsgEvents/selectTxsgTopicEventsPlazaSearchList",
                    HttpMethod.POST,
                    getActivity()
            )
                    .setNeedProgressDialog(isFirstGetData)
                    .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                    .setProgressMsg("获取数据中..")
                    .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                    .addStringParameter("type", "2")
                    .addStringParameter("txsg_events_name", searchTitle)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            if (jsonObject.getBooleanValue("result")) {
                                List<TXSGEventsDetailsEntity> lists = JSON.parseArray(jsonObject.getString("data"), TXSGEventsDetailsEntity.class);
                                if (lists != null && lists.size() > 0) {
                                    // A refresh replaces the old rows, and an empty reply to it
                                    // clears them.
                                    if (!isLoadMore) {
                                        list.clear();
                                        list.addAll(lists);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        int curSize = list.size();
                                        list.addAll(lists);
                                        adapter.notifyItemRangeInserted(curSize, lists.size());
                                    }
                                    // Set only after a non-empty reply.
                                    hadLoadData = true;
                                } else {
                                    if (lists == null || lists.size() == 0) {
                                        if (!isLoadMore) {
                                            list.clear();
                                            adapter.notifyDataSetChanged();
                                        }
                                        showToastShortTime("暂无数据");
                                    }
                                }
                            } else {
                                showToastShortTime("获取失败，可下拉刷新再次获取");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            // After the base error handling, adds the same retry hint that a false
                            // result flag shows.
                            showToastShortTime("获取失败，可下拉刷新再次获取");
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Ends the refresh or load-more state once the request finishes, on
                            // success or on error.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }
    }


    @Override
    public void onSearch(String title) {
        // Any new keyword, including an empty one, restarts from offset 0. In search mode an empty
        // keyword only triggers the toast in getData and keeps the rows already shown.
        this.searchTitle = title;
        getData(false);
    }
}
