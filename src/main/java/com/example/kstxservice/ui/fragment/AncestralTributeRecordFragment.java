/*
 * Shows a pageable list of tribute purchase records for one scope, with the same argument,
 * visibility and refresh flow as the tribute list. onCreateView reads the arguments from
 * newInstance, builds the adapter, records this tab's index in FoundFragment.aliveFragment and may
 * fetch the first page. Refresh, load-more, onVisibleLoad and onSearch call getData, which posts
 * the scope id and a temple id taken from the parent callback. Responses then replace or extend
 * the shared list. Tapping a record does nothing.
 */
package com.example.kstxservice.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.AncestralTributeRecordRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AncestralTributeRecordEntity;
import com.example.kstxservice.entity.AncestralTributeScope;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * @类说明:圣地纪念馆-祭祀购买记录
 */
public class AncestralTributeRecordFragment extends MyBaseFragment {

    int index;
    private EditText searchET;
    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;
    /**
     * Set after any successful response, even an empty one, so that in normal mode showing the
     * fragment again does not refetch.
     */
    private boolean hadLoadData = false;
    /**
     * False during the fetch started in onCreateView, so that request has no progress dialog;
     * later requests show one.
     */
    private boolean isFirstGetData = false;
    /**
     * In search mode this only gates whether a request is sent; it is not among the request's
     * parameters.
     */
    private String searchTitle;

    private AncestralTributeScope ancestralTributeScope;
    private AncestralTributeRecordRecyListAdapter adapter;
    /**
     * Shared with the adapter; its size is the load-more offset.
     */
    private List<AncestralTributeRecordEntity> list;
    private PullLoadMoreRecyclerView recycler;

    public static AncestralTributeRecordFragment newInstance(int position, boolean isNeedLoadData, boolean isSearchMode, AncestralTributeScope ancestralTributeScope) {
        AncestralTributeRecordFragment fragment = new AncestralTributeRecordFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        args.putBoolean("isNeedLoadData", isNeedLoadData);
        args.putBoolean("isSearchMode", isSearchMode);
        args.putParcelable("ancestralTributeScope", ancestralTributeScope);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read without a null check, so creation must go through newInstance.
        View rootView = inflater.inflate(R.layout.fragment_ancestral_tribute_record, null);
        recycler = rootView.findViewById(R.id.recycler);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        ancestralTributeScope = bundle.getParcelable("ancestralTributeScope");

        searchET = getMyActivity().findViewById(R.id.search_title);
        list = new ArrayList<>();
        setRecyclerViewAdapter();
        // The key is the class's simple name, so a later instance of this fragment overwrites the
        // index stored by an earlier one.
        FoundFragment.aliveFragment.put(AncestralTributeRecordFragment.class.getSimpleName(), index);           //记录此标签已加载
        if (isNeedLoadData) {
            getData(false);
        }
        // Set after the optional first fetch, so only that fetch runs without a progress dialog.
        isFirstGetData = true;
        return rootView;
    }

    /**
     * 第一次加载，或fragment显示时执行
     */
    @Override
    protected void onVisibleLoad() {
        String content = (searchET == null) ? "" : searchET.getText().toString().trim();             //搜索内容

        if (getActivity() != null) {
            if (isSearchMode) {
                if (!StrUtil.isEmpty(content)) {
                    // Fetches only when the host activity's search box has text that differs from
                    // the last query; equal text sends nothing.
                    if (!content.equals(searchTitle)) {             //如果上一次搜索内容不同
                        searchTitle = content;
                        getData(false);
                    }
                }
            } else {
                // Outside search mode, the list is fetched on show only until one request has
                // succeeded.
                if (!hadLoadData) {
                    getData(false);
                }
            }
        }
    }


    private void setRecyclerViewAdapter() {
        recycler.getRecyclerView().setHasFixedSize(false);
        recycler.setLinearLayout();
        //设置下拉刷新与上拉加载更多监听
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        //启用上拉加载与下拉刷新
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);

        adapter = new AncestralTributeRecordRecyListAdapter(getMyContext(), list);
        // The click handler is empty, so tapping a record has no effect.
        adapter.setItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position, Object type) {
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 获取数据
     *
     * @param isLoadMore 是否是加载更多
     */
    public void getData(boolean isLoadMore) {
        // Without a search title in search mode, the indicator is stopped and no request is sent.
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        } else {
            if (ancestralTributeScope == null) {
                recycler.setPullLoadMoreCompleted();
                showToastShortTime("数据有误");
                return;
            }
            // temple_id comes from asking the parent callback with Integer 1 and converting the
            // answer with String.valueOf. The callback must therefore be set before any fetch,
            // including the one in onCreateView.
            new MyRequest("http://www.tribute-service.example/appAncestralTempleTribute/selectTempleTributeBuyRecordList", HttpMethod.POST, getActivity())
                    .setNeedProgressDialog(isFirstGetData)
                    .setProgressMsg("获取数据中．．")
                    .setOtherErrorShowMsg("贡品信息获取失败")
                    .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                    .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                    .addStringParameter("ancestral_tribute_scop_id", ancestralTributeScope.getAncestral_tribute_scop_id())
                    .addStringParameter("temple_id", String.valueOf(getGetParentObjectMorePara().getParentObject(Integer.valueOf(1))))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                            if (serverResultEntity.isResult()) {
                                List<AncestralTributeRecordEntity> tempList = JSON.parseArray(serverResultEntity.getData(), AncestralTributeRecordEntity.class);
                                hadLoadData = true;
                                if (tempList != null && tempList.size() > 0) {
                                    if (isLoadMore) {                   //加载更多
                                        int i = list.size();                //所有数据长度
                                        list.addAll(tempList);
                                        // Appends from the old size. For example, 20 rows plus 4
                                        // new ones gives notifyItemRangeInserted(20, 4).
                                        adapter.notifyItemRangeInserted(i, tempList.size());
                                    } else {
                                        // A refresh replaces all rows; an empty result keeps the
                                        // old rows and shows a toast instead.
                                        list.clear();
                                        list.addAll(tempList);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showToastShortTime("暂无数据");
                                }
                            } else {
                                showToastShortTime("暂无数据");
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Ends the pull and load-more indicators when the request finishes.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Clears the parent callback that getData needs, so this fragment must not fetch after
        // destruction.
        setGetParentObjectMorePara(null);
        super.onDestroy();
    }

    @Override
    public void onSearch(String content) {
        // Always reloads from offset 0, without the equal-text check used in onVisibleLoad.
        this.searchTitle = content;
        getData(false);
    }
}
