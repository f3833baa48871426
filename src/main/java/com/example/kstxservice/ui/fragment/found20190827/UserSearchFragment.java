/*
 * Lists users from a home user-search endpoint, lets the viewer follow or unfollow each one, and
 * keeps rows in step with follow changes announced by broadcast. onCreateView reads the mode flags
 * set by newInstance, builds the list and registers a receiver on the host activity.
 * onVisibleLoad, onSearch and the pull callbacks in onLoad all route to getData, which pages using
 * two separate offsets, one for the plain list and one for a search. addAttention and
 * cancelAttention post to the follow endpoints, patch the tapped row and broadcast the change,
 * with this fragment's own receiver swapped out around the send.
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
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.AttentionListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.entity.HistoriographerEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.CreateAndEditConstuctionHistoryMuseumActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class UserSearchFragment extends MyBaseFragment implements View.OnClickListener {

    /**
     * These mode flags are overwritten from the arguments in onCreateView.
     */
    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;
    int index;
    /**
     * Offset of the next plain page. It grows by 20 after each non-empty page fetched with
     * needAddSourceLoad, whatever the row count: 7 rows on the first page still move it from 0 to
     * 20.
     */
    int sourcelimitStart = 0;
    /**
     * Offset of the next search page. It is reset to 0 when a new query starts and advanced by 20
     * in the same way as sourcelimitStart.
     */
    private int searchLimitStart = 0;

    /**
     * Set after a non-empty page; while it is false, a plain fragment reloads on each
     * onVisibleLoad.
     */
    private boolean hadLoadData = false;


    private EditText searchET;
    private LinearLayout assign_historiographer;

    private PullLoadMoreRecyclerView recycler;
    private AttentionListAdapter adapter;
    private List<AttentionEntity> list;

    /**
     * Replaced by each registerMyBroadCast call; unRegisterBoardCast unregisters whichever
     * instance is held here.
     */
    LabelBroadcastReceiver myBroadcastReceiver;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_historiographer, null);

        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        // Entry button that opens the create form; it is hidden in search mode.
        assign_historiographer = (LinearLayout) view.findViewById(R.id.assign_historiographer);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");

        searchET = (EditText) getMyActivity().findViewById(R.id.search_title);

        list = new ArrayList<>();

        setRecyclerViewAdapter();

        if (isNeedLoadData)
            getData(true, sourcelimitStart, 20, true, false);
        if (isSearchMode) {
            assign_historiographer.setVisibility(View.GONE);
        }
        // Removes a receiver kept from an earlier view of this fragment before registering a new
        // one, so two are not left registered at once.
        unRegisterBoardCast();
        registerMyBroadCast();

        addListener();
        return view;
    }

    private void addListener() {
        assign_historiographer.setOnClickListener(this);
    }

    @Override
    protected void onVisibleLoad() {
        String temp;
        if (searchET == null) {
            temp = "";
        } else {
            temp = searchET.getText().toString().trim();
        }
        if (getActivity() != null) {
            if (isSearchMode) {
                if (!StrUtil.isEmpty(temp)) {
                    if (!temp.equals(searchTitle)) {
                        //如果当前的searchString和当前正在显示的searchSring不相同，则加载
                        searchTitle = temp;
                        searchLimitStart = 0;
                        // New query: clear the list and ask for 20 rows from 0. After a non-empty
                        // page, searchLimitStart becomes 20.
                        getData(true, 0, 20, false, true);
                    }
                }
            } else {
                if (!hadLoadData) {
                    //普通页面加载的fragment，加载一次
                    getData(true, sourcelimitStart, 20, true, false);
                }
            }
        }
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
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
        adapter = new AttentionListAdapter(getContext(), list);
        adapter.setAttentionBtnClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                AttentionEntity attentionEntity = list.get(position);
                // An empty or "0" state counts as not followed and triggers a follow; "1" or "2"
                // triggers an unfollow, and any other value does nothing.
                if ("0".equals(attentionEntity.getIsAttention()) || StrUtil.isEmpty(attentionEntity.getIsAttention())) {
                    //未关注，添加关注
                    addAttention(position);
                }
                if ("1".equals(attentionEntity.getIsAttention()) || "2".equals(attentionEntity.getIsAttention())) {
                    //已互相关注,或者已关注=1，执行取消关注
                    cancelAttention(position);
                }
            }
        });
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the tapped user's personal page by account id.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(),list.get(position).getSys_account_id());
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 获取信息
     *
     * @param needClearData     是否需要移除数据
     */
    public void getData(final boolean needClearData, final int limitStart, int limit, final boolean needAddSourceLoad, final boolean needAddSearchLoad) {
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        } else {
            MyRequest myRequest = new MyRequest("http://www.storyhub.example/appHome/selectHomeUserSearchList", HttpMethod.POST, getActivity());
            myRequest.setNeedProgressDialog(true)
                    .setProgressMsg("获取数据中．．")
                    .setOtherErrorShowMsg("用户信息获取失败")
                    .addStringParameter("limit", String.valueOf(limit))
                    .addStringParameter("limitStart", String.valueOf(limitStart))
                    .addStringParameter("title", searchTitle)
                    .addStringParameter("sys_account_id", getUserID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            if (jsonObject.getBooleanValue("result")) {
                                List temp = JSON.parseArray(jsonObject.getString("data"), HistoriographerEntity.class);
                                if (temp != null && temp.size() > 0) {
                                    // A refresh that returns nothing clears the old rows below.
                                    if (needClearData) {
                                        list.clear();
                                    }
                                    // Offsets advance before the rows are added, and only when the
                                    // page has rows.
                                    if (needAddSourceLoad) {
                                        addSourceLoadMore();
                                    }
                                    if (needAddSearchLoad) {
                                        addSearchLoadMore();
                                    }
                                    list.addAll(temp);
                                    adapter.notifyDataSetChanged();
                                    // Once more rows than REFRESH_LOADMORECOUNT are shown, pull
                                    // refresh is turned off; only setRecyclerViewAdapter enables
                                    // it.
                                    if (list.size() > Constants.REFRESH_LOADMORECOUNT) {
                                        recycler.setPullRefreshEnable(false);
                                    }
                                    hadLoadData = true;
                                } else if (temp == null || temp.size() == 0) {
                                    if (needClearData) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assign_historiographer:
                // When userIsNull(true) reports a user, the phone is checked next, then the user
                // type.
                if (!userIsNull(true)) {
                    if (!StrUtil.isPhoneNumber(getUserPhone())) {
                        showToastShortTime("请先绑定正确的11位手机电话号码");
                    } else if (getUserType() == 2) {
                        showToastShortTime("机构用户无法使用该功能");
                    } else {
                        Intent intent = new Intent(getContext(), CreateAndEditConstuctionHistoryMuseumActivity.class);
                        // false opens the form for a new entry rather than for editing.
                        intent.putExtra("isEdit", false);
                        myStartActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 添加关注,并在完成之后刷新数据
     */
    public void addAttention(final int position) {
        if (!userIsNull(true)) {
            if (StrUtil.isEmpty(list.get(position).getSys_account_id())) {
                showToastShortTime("数据有误，无法关注");
            } else if (list.get(position).getSys_account_id().equals(getUserID())) {
                showToastShortTime("不能关注自己");
            } else {
                MyRequest myRequest = new MyRequest("http://www.storyhub.example/appAttention/insertUserAttention", HttpMethod.POST, getMyActivity());
                myRequest.setNeedProgressDialog(true).setProgressMsg("添加关注中..")
                        .setOtherErrorShowMsg("添加关注失败")
                        .addStringParameter("follower_id", getUserID())
                        .addStringParameter("followed_id", list.get(position).getSys_account_id())
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                JSONObject jb = JSON.parseObject(s);
                                showToastShortTime(jb.getString("message"));
                                if (jb.getBoolean("result")) {
                                    AttentionEntity attention = JSON.parseObject(jb.getString("data"), AttentionEntity.class);
                                    //刷新成功
                                    if (attention != null && !StrUtil.isEmpty(attention.getFollower_id())) {
                                        list.set(position, attention);
                                        adapter.notifyItemChanged(position);
                                        // The broadcast is sent while this fragment's receiver is
                                        // unregistered, and a new one is registered afterwards;
                                        // the row was already updated directly above.
                                        unRegisterBoardCast();
                                        AttentionEntity.sendAttentionAdd(getMyContext(), attention);
                                        registerMyBroadCast();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                super.onError(throwable, b);
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                            }
                        });
            }
        }
    }

    /**
     * 取消关注，成功后刷新页面
     */
    public void cancelAttention(final int position) {
        if (!userIsNull(true)) {
            // Needs the row's followed_id; the follower_id sent is the one stored on the row, not
            // getUserID.
            if (StrUtil.isEmpty(list.get(position).getFollowed_id())) {
                showToastShortTime("数据有误，无法取消关注");
            } else {
                MyRequest myRequest = new MyRequest("http://www.storyhub.example/appAttention/cancelUserAttention", HttpMethod.POST, getMyActivity());
                myRequest.setNeedProgressDialog(true).setProgressMsg("取消关注中..")
                        .setOtherErrorShowMsg("取消关注失败")
                        .addStringParameter("follower_id", list.get(position).getFollower_id())
                        .addStringParameter("followed_id", list.get(position).getFollowed_id())
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                JSONObject jb = JSON.parseObject(s);
                                showToastShortTime(jb.getString("message"));
                                if (jb.getBoolean("result")) {
                                    unRegisterBoardCast();
                                    // The row is broadcast before its follower id and state are
                                    // cleared below.
                                    AttentionEntity.sendCancelAttention(getMyContext(), list.get(position));
                                    registerMyBroadCast();
                                    //取消成功
                                    AttentionEntity attention = list.get(position);
                                    // An empty follower id and state "0" make the next tap on this
                                    // row call addAttention.
                                    attention.setFollower_id("");
                                    attention.setIsAttention("0");
                                    list.set(position, attention);
                                    adapter.notifyItemChanged(position);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                super.onError(throwable, b);
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                            }
                        });
            }
        }
    }

    /**
     * The query currently shown, set by onSearch or by onVisibleLoad from the activity's search
     * box.
     */
    private String searchTitle;

    /**
     * 当整个页面调用search的时候调用的回调，这个时候这个fragment是搜索页面跳转过来的
     */
    @Override
    public void onSearch(String title) {
        //监听搜索页面总控件的搜索动作
        searchTitle = title;
        if (StrUtil.isEmpty(searchTitle)) {
            //没有搜索，按之前的model加载
            getData(true, 0, sourcelimitStart, false, false);
        } else {
            //有搜索内容，按要搜索的内容加载
            searchLimitStart = 0;
            getData(true, 0, 20, false, true);
        }
    }

    private void addSourceLoadMore() {
        // The step of 20 matches the page size passed to getData for paging.
        sourcelimitStart += 20;
    }

    private void addSearchLoadMore() {
        searchLimitStart += 20;
    }

    /**
     * Load more asks for 20 rows at the current offset and, after a non-empty page, advances that
     * same offset by 20: plain offset 40 asks from 40, then becomes 60.
     */
    private void onLoad(final boolean isLoadMore) {
        // Routing depends on whether searchTitle is empty, not on isSearchMode. Refresh refetches
        // from 0 with limit equal to the current offset: after three search pages that is
        // limitStart 0, limit 60. Neither offset is advanced, except that a refresh at offset 0
        // loads a first page of 20 and advances that offset.
        if (StrUtil.isEmpty(searchTitle)) {
            // 如果没有搜索，按原始的数据逻辑加载
            if (isLoadMore) {
                //没有搜索，按之前的model加载更多，sourceLimitStart + 20
                getData(false, sourcelimitStart, 20, true, false);
            } else {
                //没有搜索，按之前的model刷新，0 -> sourceLimitStart
                getData(true, 0, sourcelimitStart == 0 ? 20 : sourcelimitStart, sourcelimitStart == 0, false);
            }
        } else {
            //有搜索，按搜索的加载逻辑加载
            if (isLoadMore) {
                //有搜索，执行搜索加载，searchLimitStart + 20
                getData(false, searchLimitStart, 20, false, true);
            } else {
                //有搜索，重新搜索，0 -> searchLimitStart
                getData(true, 0, searchLimitStart == 0 ? 20 : searchLimitStart, false, searchLimitStart == 0);
            }
        }
    }

    /**
     * 注册关注状态变化的广播，收到后同步更新列表
     */
    public void registerMyBroadCast() {
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {

            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Broadcasts without a parcelable "data" extra or without a followed_id are
                // ignored.
                AttentionEntity attentionEntity = intent.getParcelableExtra("data");
                if (attentionEntity != null && !StrUtil.isEmpty(attentionEntity.getFollowed_id())) {
                    for (int i = 0; i < list.size(); i++) {
                        AttentionEntity thisListAttentionEntity = list.get(i);
                        // Matches the followed user against each row's account id; only the first
                        // match is updated before the handler returns.
                        if (attentionEntity.getFollowed_id().equals(thisListAttentionEntity.getSys_account_id())) {
                            //有当前缓存的关注在目前的现有数据中
                            if ("0".equals(attentionEntity.getIsAttention()) || StrUtil.isEmpty(attentionEntity.getIsAttention())) {
                                //广播为“取消关注”的广播
                                thisListAttentionEntity.setIsAttention(null);
                                thisListAttentionEntity.setFollower_id(null);
                            } else {
                                //广播为“添加关注”的广播
                                list.set(i, attentionEntity);
                            }
                            adapter.notifyItemChanged(i);
                            return;
                        }
                    }
                    //列表中没有该用户，添加关注时在列表头部新增一个
                    if (!("0".equals(attentionEntity.getIsAttention()) || StrUtil.isEmpty(attentionEntity.getIsAttention()))) {
                        list.add(0, attentionEntity);
                        adapter.notifyItemInserted(0);
                    }
                }
            }
        }, getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("attention_broadcast_intentfilter");
        // Registered on the activity rather than the fragment's context, matching the unregister
        // call.
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here so the activity does not keep the receiver after the fragment is
        // destroyed.
        unRegisterBoardCast();
    }

    private void unRegisterBoardCast() {
        // Skips when no receiver has been registered yet.
        if (myBroadcastReceiver != null)
            getActivity().unregisterReceiver(myBroadcastReceiver);
    }

    /**
     * onCreateView reads these three keys from the arguments, so the fragment is meant to be built
     * through this factory.
     */
    public static UserSearchFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        UserSearchFragment fragment = new UserSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        fragment.setArguments(bundle);
        return fragment;
    }

}
