/*
 * Shows a paged, pull-to-refresh list of entries parsed as TXSGEventsDetailsEntity, fetched from a
 * plaza search endpoint, and opens a topic detail page when a row is tapped. newInstance packs the
 * mode flags into the arguments, and onCreateView reads them and builds the list. getData is the
 * one loader; the first load, onVisibleLoad, pull refresh, load more and onSearch all call it. The
 * list is shared with the adapter, so each successful response changes it in place and then
 * notifies the adapter. In search mode no request is sent until searchTitle holds text; otherwise
 * the list loads until one non-empty page has arrived.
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

public class PublicTXSGEventsListFragment extends MyBaseFragment {


    /**
     * These mode flags are overwritten from the arguments in onCreateView, so their initial values
     * only matter before that runs.
     */
    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;
    private boolean isActivity = false;
    int index;
    int sourcelimitStart = 0;
    private int searchLimitStart = 0;

    /**
     * Set only after a non-empty page arrives; while it is false, a non-search fragment requests
     * again each time onVisibleLoad runs.
     */
    private boolean hadLoadData = false;


    /**
     * Belongs to the host activity's layout, not this fragment's view, and is read only for the
     * current query text.
     */
    private EditText searchET;
    private ImageButton add;

    private PullLoadMoreRecyclerView recycler;
    private TopicPlazaContentListAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it is changed in place and never reassigned,
     * and each change is followed by an adapter notify.
     */
    private List<TXSGEventsDetailsEntity> list;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_txsg_events_mine_create, null);

        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        Bundle bundle = getArguments();
        // getArguments is expected to be non-null here; newInstance is what sets it.
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        isActivity = bundle.getBoolean("isActivity");

        list = new ArrayList<>();

        // Looked up on the activity; if its layout has no search_title view this stays null and
        // onVisibleLoad treats the query as empty.
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);

        add = (ImageButton) view.findViewById(R.id.add);
        add.setVisibility(View.GONE);

        setRecyclerViewAdapter();

        // This first request runs while isFirstGetData is still false, so it shows no progress
        // dialog.
        if (isNeedLoadData)
            getData(false);

        // From here on every getData call shows the progress dialog.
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

    private boolean isFirstGetData = false;
    private String searchTitle;

    @Override
    protected void onVisibleLoad() {
        String temp;
        if (searchET == null) {
            temp = "";
        } else {
            temp = searchET.getText().toString().trim();
        }

        if (isSearchMode && !StrUtil.isEmpty(temp)) {
            if (!temp.equals(searchTitle)) {
                //如果当前的searchString和当前正在显示的searchSring不相同，则加载
                searchTitle = temp;
                searchLimitStart = 0;
                getData(false);
            }
        } else if (!isSearchMode && !hadLoadData && getActivity() != null) {
            getData(false);
        }
    }

    private void setRecyclerViewAdapter() {
        // One column, so the grid lays out as a single list.
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh asks again from offset 0 and replaces the rows.
                getData(false);
            }

            @Override
            public void onLoadMore() {
                // Load more appends, asking from offset list.size().
                getData(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new TopicPlazaContentListAdapter(getMyActivity(), list, false);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                TopicPageJumpHelper.jumpTopicDetail(getMyContext(), list.get(position), true, null);
            }
        });
        recycler.setAdapter(adapter);
    }


    public void getData(final boolean isNeedAddLimitStart) {
        // In search mode with no query nothing is sent; completing the pull stops any spinner a
        // refresh started.
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        } else {
            MyRequest myRequest = new MyRequest("http://www.storyhub.example/appTxsgEvents/selectTxsgTopicEventsPlazaSearchList", HttpMethod.POST, getActivity());
            myRequest.setNeedProgressDialog(isFirstGetData).setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                    .setProgressMsg("获取数据中..")
                    .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart", isNeedAddLimitStart ? String.valueOf(list.size()) : "0")
                    .addStringParameter("type", "2")
                    .addStringParameter("txsg_events_name", searchTitle)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            // A false result is reported with a toast and leaves the list
                            // untouched.
                            if (jsonObject.getBooleanValue("result")) {
                                List<TXSGEventsDetailsEntity> temp = JSON.parseArray(jsonObject.getString("data"), TXSGEventsDetailsEntity.class);
                                // An empty or missing page shows a toast. On a refresh the
                                // existing rows are cleared; on load more they stay.
                                if (temp != null && temp.size() > 0) {
                                    if (!isNeedAddLimitStart) {
                                        list.clear();
                                        list.addAll(temp);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        int currentSize = list.size();
                                        list.addAll(temp);
                                        // The range starts at the old size, so only the appended
                                        // rows are inserted.
                                        adapter.notifyItemRangeInserted(currentSize, temp.size());
                                    }
                                    hadLoadData = true;
                                } else if (temp == null || temp.size() == 0) {
                                    if (!isNeedAddLimitStart) {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    showToastShortTime("暂无数据");
                                }
                            } else {
                                showToastShortTime("获取失败，可下拉刷新再次获取");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            super.onError(throwable, b);
                            showToastShortTime("获取失败，可下拉刷新再次获取");
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Resets the pull indicator once the request ends.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }
    }

    @Override
    public void onSearch(String searchTitle) {
        this.searchTitle = searchTitle;
        getData(false);
    }

    /**
     * onCreateView reads these four keys from the arguments, so the fragment is meant to be built
     * through this factory.
     */
    public static PublicTXSGEventsListFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode, boolean isActivity) {
        PublicTXSGEventsListFragment fragment = new PublicTXSGEventsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        bundle.putBoolean("isActivity", isActivity);
        fragment.setArguments(bundle);
        return fragment;
    }

}
