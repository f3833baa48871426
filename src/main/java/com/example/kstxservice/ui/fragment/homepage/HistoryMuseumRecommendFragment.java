/*
 * Shows the home page's recommended history museums in a pull-to-refresh list. getData posts a
 * paged request and either replaces the list on refresh or appends to it on load more.
 * historyMuseumList is the adapter's backing data, so every change to it is paired with a notify
 * call. Data is fetched at view creation when isNeedLoadData is set, otherwise on first
 * visibility, and again on each pull or push gesture. Tapping a row opens that museum through
 * PublicHistoryMuseumHelper.
 */
package com.example.kstxservice.ui.fragment.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicHistoryMuseumRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumHomeFragment;
import com.example.kstxservice.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumRecommendFragment extends MyBaseFragment {

    private PullLoadMoreRecyclerView recycler;
    int index;
    /**
     * 是否已经加载过数据
     */
    private boolean hadLoadData = false;

    /**
     * Becomes true only after a response that carried at least one museum, so an empty or failed
     * first fetch makes onVisibleLoad retry.
     */
    public boolean isHadLoadData() {
        return hadLoadData;
    }

    private PublicHistoryMuseumRecyListAdapter adapter;

    /**
     * 是否需要加载数据
     */
    private boolean isNeedLoadData = false;
    private List<HistoryMuseumEntity> historyMuseumList;

    public static HistoryMuseumRecommendFragment newInstance(int index, boolean isNeedLoadData) {
        HistoryMuseumRecommendFragment fragment = new HistoryMuseumRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home_history_museum, null);
        recycler = view.findViewById(R.id.recycler);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData", false);
        // Created before setRecyclerViewAdapter because the adapter is built around this same list
        // instance.
        historyMuseumList = new ArrayList<>();
        setRecyclerViewAdapter();
        // Records this fragment's index in HistoryMuseumHomeFragment's shared map under the
        // class's simple name, replacing any earlier entry for that name.
        HistoryMuseumHomeFragment.aliveFragment.put(HistoryMuseumRecommendFragment.class.getSimpleName(), index);
        if (isNeedLoadData) {
            getData(false);
        }
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        if (getActivity() == null) {
            return;
        }
        if (!hadLoadData) {
            getData(false);
        }
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        // Pulling down reloads from offset 0; pushing up appends the next page.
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
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new PublicHistoryMuseumRecyListAdapter(getActivity(), historyMuseumList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                HistoryMuseumEntity historyMuseumEntity = adapter.getItem(position);
                PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), historyMuseumEntity, true);
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    public void onSearch(String searchTitle) {
    }

    /**
     * The offset is the number of rows already shown. With 20 museums loaded, a load more sends
     * limitStart 20 and limit Constants.LOADMORECOUNT, while a refresh always sends 0. The user ID
     * comes from UserDataCache, and a progress dialog shows while the request runs.
     */
    public void getData(final boolean isLoadMore) {
        new MyRequest("http://www.app-host.example/appHome/selectHomRecommendHistoryList", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("馆获取失败")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(historyMuseumList.size()) : "0")
                .addStringParameter("sys_account_id", UserDataCache.getUserID(getContext()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            List<HistoryMuseumEntity> list = JSON.parseArray(jsonObject.getString("data"), HistoryMuseumEntity.class);
                            // A null or empty page leaves the list untouched, even on refresh, so
                            // the old rows stay visible behind the 暂无数据 toast.
                            if (list != null && list.size() > 0) {
                                hadLoadData = true;
                                if (!isLoadMore) {
                                    historyMuseumList.clear();
                                    historyMuseumList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Insertion starts at the old size, so only the new rows are
                                    // announced to the adapter.
                                    int sizeTemp = historyMuseumList.size();
                                    historyMuseumList.addAll(list);
                                    adapter.notifyItemRangeInserted(sizeTemp, list.size());
                                }
                                // Once more than Constants.REFRESH_LOADMORECOUNT museums are held,
                                // pull-down refresh is switched off. Nothing in this class turns
                                // it back on, so later pages come only from push-up.
                                if (historyMuseumList.size() > Constants.REFRESH_LOADMORECOUNT) {
                                    recycler.setPullRefreshEnable(false);
                                }
                            } else {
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
                        // Runs after success and error alike and stops the pull or push spinner,
                        // so the gesture can be repeated.
                        recycler.setPullLoadMoreCompleted();
                    }
                });

    }

    /**
     * Empty override, like onSearch: this list ignores searches and pushed items.
     */
    @Override
    public void addItemObject(Object obj) {
    }

}
