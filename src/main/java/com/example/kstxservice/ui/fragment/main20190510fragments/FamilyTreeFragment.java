/*
 * Shows a paged list of public family trees that can be pulled to refresh, either browsed or
 * filtered by a search title, and hands a tapped tree on to the rest of the app. onCreateView,
 * onVisibleLoad, the pull gestures and onSearch all call getData, which POSTs for rows at an
 * offset and merges them into familyTreeList. Browse paging and search paging keep separate
 * offsets, sourcelimitStart and searchLimitStart, and each grows by 20 only on a non-empty page
 * with its matching flag set. A tap stores the tree's id and star in MyApplication's static
 * fields, then either opens PublicFamilyActivity or broadcasts to the main activity, depending on
 * getUserType.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicFamilyTreeRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PublicFamilyActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 家谱
 */

public class FamilyTreeFragment extends MyBaseFragment {

    private PullLoadMoreRecyclerView recycler;
    /**
     * Search box that belongs to the host activity, looked up in onCreateView; onVisibleLoad
     * checks it for null before reading it.
     */
    private EditText searchET;
    /**
     * Rows handed to the adapter when it is built; getData and addItemObject change it and then
     * call notifyDataSetChanged.
     */
    private List<FamilyTreeEntity> familyTreeList;
    private PublicFamilyTreeRecyListAdapter adapter;
    int index;


    /**
     * Packs the three settings into the argument bundle, which onCreateView reads back and expects
     * to be present.
     */
    public static FamilyTreeFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        FamilyTreeFragment fragment = new FamilyTreeFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putBoolean("isNeedLoadData", isNeedLoadData);
        args.putBoolean("isSearchMode", isSearchMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home_ebook, null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);

        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        // The search box is found in the host activity's layout, not in this fragment's view.
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);
        familyTreeList = new ArrayList<>();
        setRecyclerViewAdapter();
        // The first request runs with isFirstGetData still false, so it shows no progress dialog;
        // it starts at offset 0 and moves sourcelimitStart to 20 on a non-empty answer.
        if (isNeedLoadData) {
            getData(true, sourcelimitStart, 20, true, false);
        }
        // Every later request shows the progress dialog.
        isFirstGetData = true;
        return view;
    }

    /**
     * These defaults are overwritten from the arguments in onCreateView.
     */
    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;

    /**
     * In search mode a new search starts only when the box text is non-empty and differs from the
     * last searched title, and that search restarts at offset 0. In browse mode a load happens
     * only while hadLoadData is still false.
     */
    @Override
    protected void onVisibleLoad() {
        String title = "";
        if (searchET != null) {
            title = searchET.getText().toString().trim();
        }
        if (getActivity() != null) {
            if (isSearchMode) {
                if (!StrUtil.isEmpty(title) && !title.equals(searchTitle)) {
                    searchTitle = title;
                    searchLimitStart = 0;
                    getData(true, 0, 20, false, true);
                }
            } else {
                if (!hadLoadData) {
                    getData(true, sourcelimitStart, 20, true, false);
                }
            }
        }
    }

    /**
     * Sets up a single-column grid where pulling down calls onLoad(false) to refresh and pushing
     * up calls onLoad(true) for the next page.
     */
    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                //调用接口加载数据
                onLoad(false);
            }

            @Override
            public void onLoadMore() {
                //调用接口加载数据
                onLoad(true);

            }

        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new PublicFamilyTreeRecyListAdapter(getActivity(), familyTreeList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                FamilyTreeEntity data = adapter.getItem(position);
                // These static fields pass the chosen tree's id, its star value and a refresh flag
                // to code outside this fragment; they are set before either branch below runs.
                MyApplication.FamilyTreeNeedRefresh = true;
                MyApplication.familyTreeId = data.getId();
                MyApplication.star = data.getStar();

                int userType = getUserType();
                // User type 2 opens PublicFamilyActivity. Any other type sends a broadcast with
                // need_refresh and is_familytreesetdata_and_checked set to true, and with the
                // action set to Main20190510Activity's simple class name, so only receivers
                // registered for that action get it.
                if (userType == 2) {
                    myStartActivity(PublicFamilyActivity.class);
                } else {
                    Intent intent1 = new Intent();
                    intent1.putExtra("need_refresh",true);
                    intent1.putExtra("is_familytreesetdata_and_checked", true);
                    intent1.setAction(Main20190510Activity.class.getSimpleName());
                    getActivity().sendBroadcast(intent1);

                    // In search mode the host activity is finished after the broadcast, and
                    // ScreenUtil.hintKbTwo is called with it.
                    if (isSearchMode){
                        getMyActivity().finish();
                        ScreenUtil.hintKbTwo(getMyActivity());

                    }


                }


            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * Set for any successful answer, empty or not, so onVisibleLoad does not repeat an empty first
     * load; only a failed answer or a network error leaves it false.
     */
    private boolean hadLoadData = false;
    /**
     * Null until a search happens. An empty value means browse mode for onLoad and onSearch, and
     * getData refuses it while isSearchMode is set.
     */
    private String searchTitle;

    /**
     * False during the request started from onCreateView and true afterwards; it decides whether
     * getData shows a progress dialog.
     */
    private boolean isFirstGetData = false;

    /**
     * Offset of the next browse page; it grows by 20 for each non-empty page fetched with
     * needAddSourceLimit.
     */
    int sourcelimitStart = 0;
    //搜索时的limitStart
    private int searchLimitStart = 0;

    /**
     * 获取家谱数据
     *
     * @param isNeedClearData 是否需要清空之前的集合
     */
    public void getData(boolean isNeedClearData, int limitStart, int limit, boolean needAddSourceLimit, boolean needAddSearchLimit) {
        // With an empty title in search mode no request is sent, so the pull indicator is stopped
        // here because onFinished will not run.
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        } else {
            UserEntity userEntity = UserDataCache.getUser(getActivity());
            // POST request. account_id is null when no user is cached or the user has no account
            // id, and title carries the search text, which is null until a search.
            new MyRequest("http://www.app-service.example/appfamily/publicfamily", HttpMethod.POST,getActivity())
                    .setNeedProgressDialog(isFirstGetData)
                    .setOtherErrorShowMsg("家谱信息获取失败")
                    .setProgressMsg("获取数据中．．")
                    .addStringParameter("account_id", userEntity == null || StrUtil.isEmpty(userEntity.getSys_account_id()) ? null : userEntity.getSys_account_id())
                    .addStringParameter("limit", String.valueOf(limit))
                    .addStringParameter("limitStart", String.valueOf(limitStart))
                    .addStringParameter("title", searchTitle)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            // getBooleanValue gives false when "result" is missing, which leads to
                            // the failure toast.
                            if (jsonObject.getBooleanValue("result")) {
                                List<FamilyTreeEntity> dataList = JSON.parseArray(jsonObject.getString("data"), FamilyTreeEntity.class);
                                if (dataList != null && dataList.size() > 0) {
                                    // Old rows are cleared before the new rows are added; an
                                    // empty answer clears them in the branch below.
                                    if (isNeedClearData) {
                                        familyTreeList.clear();
                                    }
                                    // Offsets move only on a non-empty page, so after an empty
                                    // page the next load-more asks for the same offset again.
                                    if (needAddSourceLimit) {
                                        addSourceLoadMore();
                                    }
                                    if (needAddSearchLimit) {
                                        addSearchLoadMore();
                                    }
                                    familyTreeList.addAll(dataList);
                                    adapter.notifyDataSetChanged();
                                    // Once the list holds more than
                                    // Constants.REFRESH_LOADMORECOUNT rows, pull-down refresh is
                                    // switched off, and nothing in this class switches it back on.
                                    if (familyTreeList.size() > Constants.REFRESH_LOADMORECOUNT) {
                                        recycler.setPullRefreshEnable(false);
                                    }
                                } else {
                                    if (isNeedClearData) {
                                        familyTreeList.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
                                }

                                hadLoadData = true;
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
                            // Runs after both success and error, so the refresh and load-more
                            // spinners stop either way.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }


    }

    /**
     * An empty title goes back to browse mode: it reloads from 0 with the limit set to
     * sourcelimitStart and leaves that offset unchanged. A non-empty title restarts the search at
     * offset 0 and moves searchLimitStart to 20 on a non-empty page.
     */
    @Override
    public void onSearch(String title) {
        searchTitle = title;
        if (StrUtil.isEmpty(searchTitle)) {
            getData(true, 0, sourcelimitStart, false, false);
        } else {
            searchLimitStart = 0;
            getData(true, 0, 20, false, true);
        }
    }

    /**
     * Appends only a FamilyTreeEntity whose shared_flg is "0" and ignores anything else. The list
     * is still sorted by FamilyTreeEntity's natural order and redrawn either way.
     */
    @Override
    public void addItemObject(Object obj) {
        if (obj instanceof FamilyTreeEntity) {
            FamilyTreeEntity familyTreeEntity = (FamilyTreeEntity) obj;
            if (familyTreeEntity != null && "0".equals(familyTreeEntity.getShared_flg())) {//0是未分享
                familyTreeList.add(familyTreeEntity);
            }
        }
        Collections.sort(familyTreeList);
        adapter.notifyDataSetChanged();
    }

    private void addSourceLoadMore() {
        sourcelimitStart += 20;
    }

    private void addSearchLoadMore() {
        searchLimitStart += 20;
    }

    //加载更多数据，或刷新后，获取更多数据
    private void onLoad(boolean isLoadMore) {
        // Refresh reloads from offset 0 with a limit equal to the current offset and leaves the
        // offset unchanged. For example, after two pages sourcelimitStart is 40, so refresh asks
        // for limitStart 0 and limit 40. With no page loaded yet it asks for one page of 20 and
        // advances the offset. The search branch does the same with searchLimitStart.
        if (StrUtil.isEmpty(searchTitle)) {
            if (isLoadMore) {
                // Load-more asks for 20 rows from the current browse offset and moves it forward
                // by 20 when that page is non-empty.
                getData(false, sourcelimitStart, 20, true, false);
            } else {
                getData(true, 0, Math.max(sourcelimitStart, 20), sourcelimitStart == 0, false);
            }

        } else {
            if (isLoadMore) {
                // Search load-more never touches sourcelimitStart, so returning to browse mode
                // picks up the browse paging where it stopped.
                getData(false, searchLimitStart, 20, false, true);
            } else {
                getData(true, 0, Math.max(searchLimitStart, 20), false, searchLimitStart == 0);
            }
        }
    }
}
