/*
 * Shows a pull-to-refresh list of shops and products from the server, 20 at a time, with a keyword
 * search mode and a broadcast hook that runs searches sent from elsewhere. onCreateView reads the
 * creation arguments, sets up the list, may load the first page and registers a receiver whose
 * action is this class's simple name; onDestroy unregisters it. onVisibleLoad, onSearch, the pull
 * and push listeners and the receiver all call getData, which fills shopList and moves
 * sourcelimitStart or searchLimitStart forward. Tapping a row passes its store and shop entities
 * to StoreAndShopPageJumpHelper.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.shopAdapters.SearchStoreAndShopListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.shopEntity.ShopEntity;
import com.example.kstxservice.helper.storehelper.StoreAndShopPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class ShopFragment extends MyBaseFragment {
    /**
     * Found in the hosting activity's layout; a null lookup counts as an empty title in
     * onVisibleLoad.
     */
    private EditText searchET;

    private PullLoadMoreRecyclerView recycler;
    private SearchStoreAndShopListAdapter adapter;

    int index;
    private List<ProjectCommonEntity> shopList;
    private boolean isNeedLoadData = true;//该标识数据返回需要关联更新
    private boolean isSearchMode = false;

    /**
     * Moves forward by 20 only when a page with items arrives and the caller passed
     * needAddSourceLimit.
     */
    int sourcelimitStart = 0;//原本的分页
    private String searchTitle;
    private int searchLimitStart = 0;//搜索的分页

    public static ShopFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        ShopFragment fragment = new ShopFragment();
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
        View view = inflater.inflate(R.layout.fragment_main20190510_list, null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);

        shopList = new ArrayList<>();
        setRecyclerViewAdapter();
        // The first page is requested from offset 0 with needAddSourceLimit true, so a reply with
        // items moves sourcelimitStart to 20.
        if (isNeedLoadData)
            getData(true, sourcelimitStart, 20, true, false);
        // Registers only when no receiver exists yet, so a view that is created again keeps one
        // registration per fragment instance.
        if (myBroadcastReceiver == null)
            registerMyBroadCast();//注册广播
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        //切换fragment会调用
        //如果数据需要被其他界面联动更新，并且搜索标题不为空，则重新加载数据
        String title = "";
        if (searchET == null)
            title = "";
        else
            title = searchET.getText().toString().trim();

        // Only search mode reacts to becoming visible; the plain list is loaded in onCreateView
        // and by the pull gestures, never here.
        if (isSearchMode) {//查询模式
            // searchTitle may be null, and equals(null) is false, so the first non-empty title
            // typed always starts a search.
            if (!StrUtil.isEmpty(title) && !title.equals(searchTitle)) {//标题不为空并且标题变化了
                this.searchTitle = title;
                searchLimitStart = 0;
                getData(true, 0, 20, false, true);
            }
        }
    }

    //设置adapter
    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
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

        adapter = new SearchStoreAndShopListAdapter(getActivity(), shopList);
        adapter.setNeedShowMoreAction(false);
        adapter.setItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // The position is checked against shopList itself, so a position outside the
                // current list shows the error toast instead of throwing.
                if (!(position < 0 || position >= shopList.size())) {
                    if (shopList.size() != 0) {
                        StoreAndShopPageJumpHelper.jumpProductDetailPage(ShopFragment.this.getMyContext(), shopList.get(position).getStoreEntity(), shopList.get(position).getShopEntity(), true);
                        return;
                    }
                }
                showToastShortTime("数据有误，无法查看");
            }
        });

        recycler.setAdapter(adapter);
    }

    /**
     * Same contract as in PhotoFragment: isNeedClearData replaces the list, and the two flags
     * choose which offset moves forward by 20 when items arrive. Here the keyword goes out as
     * title, no account id is sent, and the progress dialog shows on every call.
     */
    public void getData(final boolean isNeedClearData, int limitStart, int limit, final boolean needAddSourceLimit, final boolean needAddSearchLimit) {

        // No request is made in search mode without a keyword, so the spinner is stopped here;
        // onFinished would not run.
        if (isSearchMode && StrUtil.isEmpty(searchTitle) && StrUtil.isEmpty(searchTitle) && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            return;
        }

        MyRequest request = new MyRequest("http://www.app-service.example/appHome/selectShopOrProductMessage", HttpMethod.POST, getActivity());
        request
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("馆获取失败")
                .addStringParameter("limit", String.valueOf(limit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("title", searchTitle)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        boolean result = jsonObject.getBooleanValue("result");
                        if (result) {
                            // The reply is read twice: once for result, then into
                            // ServerResultEntity, whose data string holds the item array.
                            ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                            List<ProjectCommonEntity> data = JSON.parseArray(serverResultEntity.getData(), ProjectCommonEntity.class);
                            if (data != null && data.size() > 0) {
                                if (isNeedClearData) {
                                    shopList.clear();
                                }
                                // Offsets move only on a non-empty page, so an empty load-more
                                // asks for the same offset next time.
                                if (needAddSourceLimit)
                                    addSourceLoadMore();
                                if (needAddSearchLimit)
                                    addSearchLoadMore();
                                shopList.addAll(data);
                                adapter.notifyDataSetChanged();
                                // Pull-to-refresh is switched off once more than
                                // REFRESH_LOADMORECOUNT items are shown; nothing in this class
                                // switches it on again.
                                if (shopList.size() > Constants.REFRESH_LOADMORECOUNT) {
                                    recycler.setPullRefreshEnable(false);
                                }
                            } else {
                                if (isNeedClearData) {
                                    shopList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(ShopFragment.this.getActivity(), "暂无数据", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(ShopFragment.this.getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                        MyToast.makeText(ShopFragment.this.getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the pull or push spinner always
                        // stops.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    //全局查询调用
    @Override
    public void onSearch(String searchTitle) {
        this.searchTitle = searchTitle;
        if (StrUtil.isEmpty(this.searchTitle)) {
            // With the keyword cleared, the plain list is reloaded from 0 with limit
            // sourcelimitStart, for example 40 after two pages, and neither offset moves.
            getData(true, 0, sourcelimitStart, false, false);
        } else {
            // A new keyword restarts search paging; a reply with items sets searchLimitStart to
            // 20.
            searchLimitStart = 0;
            getData(true, 0, 20, false, true);
        }
    }

    @Override
    public void addItemObject(Object object) {
        if (object instanceof ShopEntity) {
            ProjectCommonEntity shop = (ProjectCommonEntity) object;
            if (shop != null) {
                // New items go to the top of the list; notifyDataSetChanged runs even when nothing
                // was added.
                shopList.add(0, shop);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void addSourceLoadMore() {
        sourcelimitStart += 20;
    }

    private void addSearchLoadMore() {
        searchLimitStart += 20;
    }

    //这里是加载更多的操作
    private void onLoad(boolean isLoadMore) {
        // The branch depends on searchTitle, not isSearchMode. Plain refresh moves the offset to
        // 20 only when nothing has paged in yet; after that it reloads sourcelimitStart items in
        // one request and leaves it unchanged, so 40 stays 40.
        if (StrUtil.isEmpty(searchTitle)) {
            if (isLoadMore) {
                getData(false, sourcelimitStart, 20, true, false);
            } else {
                //此工程的下拉无设置分页
                if (sourcelimitStart == 0)
                    getData(true, 0, 20, true, false);
                else
                    getData(true, 0, sourcelimitStart, false, false);
            }
        } else { //查询模式
            // Search refresh works the same way: with searchLimitStart at 40, it asks for 40 items
            // from 0 with neither flag set, so no offset moves.
            if (isLoadMore) {
                getData(false, searchLimitStart, 20, false, true);
            } else {
                //此工程的下拉无设置分页
                if (searchLimitStart == 0)
                    getData(true, 0, 20, false, true);
                else
                    getData(true, 0, searchLimitStart, false, false);
            }
        }
    }

    /**
     * Non-null once registered; onCreateView and onDestroy both check it before acting.
     */
    LabelBroadcastReceiver myBroadcastReceiver;

    /**
     * Handles broadcasts whose action is this class's simple name. Only a broadcast with
     * need_refresh and is_need_search both true does anything: it searches for its title extra
     * from offset 0 and replaces the list.
     */
    public void registerMyBroadCast() {
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean isNeedRefresh = intent.getBooleanExtra("need_refresh", false);
                if (isNeedRefresh) {
                    boolean isNeedSearch = intent.getBooleanExtra("is_need_search", false);
                    if (isNeedSearch) {
                        // searchTitle holds the broadcast title only while getData runs, because
                        // getData reads it while building the request. It is then reset to empty,
                        // so later pulls page the plain list, while a reply with items still moves
                        // searchLimitStart forward.
                        ShopFragment.this.searchTitle = intent.getStringExtra("title");
                        getData(true, 0, 20, false, true);
                        ShopFragment.this.searchTitle = "";
                    }
                }
            }
        }, getContext());
        IntentFilter labelMyIntentFilter = new IntentFilter();
        labelMyIntentFilter.addAction(ShopFragment.class.getSimpleName());
        // Registered on the activity, so it has to be unregistered on the same activity.
        getActivity().registerReceiver(myBroadcastReceiver, labelMyIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs before onDetach, so getActivity() still returns the activity the receiver
        // was registered on.
        if (null != myBroadcastReceiver)
            getActivity().unregisterReceiver(myBroadcastReceiver);
    }
}
