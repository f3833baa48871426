/*
 * Shows a one-column pull-to-refresh list of public history museums for one channel, given by the
 * type id and optional subtype id of a MyChannelEntity argument. getData posts a paged request
 * whose offset is the current list size: a refresh replaces the rows and a load-more appends them
 * with a range insert. Once the list grows past REFRESH_LOADMORECOUNT, pull-down refresh is turned
 * off. A broadcast receiver, registered in onCreateView and unregistered in onDestroy, fetches
 * another page when both of its extras are true, and addItemObject puts a matching new museum at
 * the top. With isActivity the first page loads in onCreateView; otherwise onVisibleLoad loads it.
 */
package com.example.kstxservice.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicHistoryMuseumRecyListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.MyChannelEntity;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumHomeFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumTypeFragment extends MyBaseFragment {

    private PullLoadMoreRecyclerView recycler;
    private PublicHistoryMuseumRecyListAdapter adapter;
    private List<HistoryMuseumEntity> historyMuseumList;

    /**
     * Recorded in HistoryMuseumHomeFragment.aliveFragment when the view is created.
     */
    int index;

    /**
     * Becomes true on the first non-empty response and stops onVisibleLoad from loading again;
     * isHadLoadData exposes it.
     */
    private boolean hadLoadData = false;

    public boolean isHadLoadData() {
        return hadLoadData;
    }

    /**
     * getData and addItemObject both dereference this, so it must be set before either runs.
     */
    private MyChannelEntity myChannelEntity;
    /**
     * When true, the first page is requested in onCreateView and onVisibleLoad never loads.
     */
    private boolean isActivity = false;

    public static HistoryMuseumTypeFragment newInstance(int index, MyChannelEntity myChannelEntity, boolean isActivity) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putParcelable("myChannelEntity", myChannelEntity);
        bundle.putBoolean("isActivity", isActivity);
        HistoryMuseumTypeFragment fragment = new HistoryMuseumTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public MyChannelEntity getMyChannelEntity() {
        return myChannelEntity;
    }

    public void setMyChannelEntity(MyChannelEntity myChannelEntity) {
        this.myChannelEntity = myChannelEntity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home_history_museum, null);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        Bundle arguments = getArguments();
        this.index = arguments.getInt("index");
        this.myChannelEntity = arguments.getParcelable("myChannelEntity");
        this.isActivity = arguments.getBoolean("isActivity", false);
        historyMuseumList = new ArrayList<>();
        // Reset on every new view so a recreated view loads again.
        hadLoadData = false;
        setRecyclerViewAdapter();
        //记住此Fragment的位置
        HistoryMuseumHomeFragment.aliveFragment.put(HistoryMuseumTypeFragment.class.getSimpleName(), index);
        registerMyBroadCast();
        if (isActivity) {
            getData(false);
        }
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        if (getActivity() == null) {
            return;
        }
        // Skips loading when data is already present or when onCreateView has already requested
        // it.
        if (hadLoadData || isActivity) {
            return;
        }
        getData(false);
    }

    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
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
            public void onItemClick(View view, int pos) {
                // Takes the row from the adapter and opens it through PublicHistoryMuseumHelper.
                HistoryMuseumEntity entity = adapter.getItem(pos);
                PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), entity, true);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * No separate offset counter is kept: load-more sends the current list size, so 20 rows give
     * limitStart "20", and a refresh sends "0". The channel's subtype and type ids and the user id
     * filter the results.
     */
    public void getData(final boolean isLoadMore) {
        MyRequest request = new MyRequest("http://www.museum-app.example/appUserOfficialHistory/selectPublicHistoryMessage", HttpMethod.POST, getActivity());
        request.setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("馆获取失败")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(historyMuseumList.size()) : "0")
                .addStringParameter("official_type_subclass_id", myChannelEntity.getHistory_type_child_id())
                .addStringParameter("official_history_type", myChannelEntity.getHistory_type_id())
                .addStringParameter("sys_account_id", UserDataCache.getUserID(getContext()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String res) {
                        JSONObject object = JSONObject.parseObject(res);
                        if (object.getBooleanValue("result")) {
                            List<HistoryMuseumEntity> listTemp = JSON.parseArray(object.getString("data"), HistoryMuseumEntity.class);
                            if (listTemp != null && listTemp.size() > 0) {
                                hadLoadData = true;
                                if (!isLoadMore) {
                                    historyMuseumList.clear();
                                    historyMuseumList.addAll(listTemp);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Size is captured before appending so only the new rows are
                                    // announced, with no full redraw.
                                    int oldSize = historyMuseumList.size();
                                    historyMuseumList.addAll(listTemp);
                                    adapter.notifyItemRangeInserted(oldSize, listTemp.size());
                                }
                                if (historyMuseumList.size() > Constants.REFRESH_LOADMORECOUNT) {//加载150条后不让刷新
                                    // Nothing here turns pull-down back on, but pull-up load-more
                                    // stays enabled.
                                    recycler.setPullRefreshEnable(false);
                                }
                            } else {
                                // An empty page leaves the current rows untouched, whether it came
                                // from a refresh or a load-more.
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
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onSearch(String attention) {

    }

    @Override
    public void addItemObject(Object object) {
        // instanceof is false for null, so null objects stop here as well.
        if (!(object instanceof HistoryMuseumEntity)) {
            return;
        }
        HistoryMuseumEntity entity = (HistoryMuseumEntity) object;
        // Accepts only entities whose shared flag is "0" and whose top-level type equals this
        // channel's; the constant-first equals keeps a null flag from throwing.
        if (entity == null || !"0".equals(entity.getShared_flg()) || !entity.getOfficial_history_type().equals(myChannelEntity.getHistory_type_id())) {
            return;
        }
        //如果是"全部"，内容排在第一个
        if (StrUtil.isEmpty(myChannelEntity.getHistory_type_child_id())) {
            // notifyItemInserted(0) shifts the existing rows down by one without rebuilding them.
            historyMuseumList.add(0, entity);
            adapter.notifyItemInserted(0);
        } else if (!StrUtil.isEmpty(myChannelEntity.getHistory_type_child_id()) && !StrUtil.isEmpty(entity.getOfficial_type_subclass_id())) {
            if (myChannelEntity.getHistory_type_child_id().equals(entity.getOfficial_type_subclass_id())) {//子分类相同显示
                historyMuseumList.add(0, entity);
                adapter.notifyItemInserted(0);
            }
        }
    }

    LabelBroadcastReceiver myBroadcastReceiver;

    /**
     * Unregisters any previous receiver first, so a repeated call does not leave two receivers
     * fetching pages.
     */
    public void registerMyBroadCast() {
        if (myBroadcastReceiver != null) {
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean needRefresh = intent.getBooleanExtra("need_refresh", false);
                boolean isNeedSearch = intent.getBooleanExtra("is_need_search", false);
                // Both extras must be true, and the receiver then fetches the next page, not a
                // refresh.
                if ((needRefresh && isNeedSearch)) {
                    getData(true);
                }
            }
        }, getContext());
        IntentFilter intentFilter = new IntentFilter();
        // Senders must use this class's simple name as the action, or the receiver never fires.
        intentFilter.addAction(HistoryMuseumTypeFragment.class.getSimpleName());
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myBroadcastReceiver != null) {
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
    }
}
