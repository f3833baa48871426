/*
 * Lists the signed-in user's followed content, with optional search by title, in a pull-to-refresh
 * RecyclerView whose rows are drawn and handled by ProjectCommonListAdapter and
 * ProjectCommonTypeAdapterFactory. getData checks the login and search preconditions, derives a
 * paging offset from the current list, posts the request, and then replaces or appends rows in the
 * shared list that backs the adapter. Loads start at view creation when isNeedLoadData is set, on
 * first visibility outside search mode, on pull or push gestures, on onSearch, and on broadcasts
 * for attention changes or login success. A login-cancel broadcast empties the list and clears
 * hadLoadData.
 */
package com.example.kstxservice.ui.fragment.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.common.ProjectCommonListAdapter;
import com.example.kstxservice.adapter.common.ProjectCommonTypeAdapterFactory;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AttentionEntity;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.RecyclerViewItemAndChildClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HomeAttentionFragment extends MyBaseFragment {

    private PullLoadMoreRecyclerView recycler;
    int index;

    /**
     * 是否需要加载数据
     */
    private boolean isNeedLoadData = true;
    private ProjectCommonListAdapter adapter;
    private List<ProjectCommonEntity> list;
    /**
     * Set from the arguments; in search mode getData refuses to run without a searchTitle.
     */
    private boolean isSearchMode = false;
    /**
     * 是否已经加载过一次数据
     */
    private boolean hadLoadData = false;
    /**
     * Set only by onSearch, and sent as the title parameter of every request, including outside
     * search mode.
     */
    private String searchTitle;
    private boolean isNeedLoadDialog = false;
    /**
     * Empty-state view attached to the RecyclerView by setNoDataView.
     */
    private View no_content;

    public static HomeAttentionFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        HomeAttentionFragment fragment = new HomeAttentionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the tab position passed to newInstance.
     */
    @Override
    public int getIndex() {
        return index;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_list, null);
        recycler = view.findViewById(R.id.recycler);
        no_content = view.findViewById(R.id.no_content);

        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isNeedLoadData = bundle.getBoolean("isNeedLoadData");
        isSearchMode = bundle.getBoolean("isSearchMode");
        list = new ArrayList<>();
        setRecyclerViewAdapter();
        if (isNeedLoadData) {
            getData(false);
        }
        // Registered after the first load has started, so later broadcasts trigger reloads through
        // the same getData path.
        registerMyBroadCast();
        isNeedLoadDialog = true;
        return view;
    }


    @Override
    protected void onVisibleLoad() {
        if (getActivity() == null) {
            return;
        }
        if (isSearchMode) {
            if (!StrUtil.isEmpty(searchTitle) && !searchTitle.equals(searchTitle)) {
                searchTitle = null;
                getData(false);
            }
        } else if (!hadLoadData) {
            getData(false);
        }
    }


    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        // Fixed size is off, so changes to the items may resize the RecyclerView.
        recycler.getRecyclerView().setHasFixedSize(false);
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
        adapter = new ProjectCommonListAdapter(getMyActivity(), list, 1);
        // Each row shows at most three photos.
        adapter.setPhotoMaxShowNum(3);
        adapter.setRecyclerViewItemClickL(new RecyclerViewItemAndChildClickL() {
            @Override
            public void onItemClick(View view, int position, int childPosition, Object o) {
                ProjectCommonTypeAdapterFactory.getInstance().onItemClick(getMyActivity(), list, position, childPosition, o);
            }

        });
        recycler.setAdapter(adapter);
    }

    private void setNoDataView() {
        recycler.getRecyclerView().setEmptyView(no_content);
    }


    public void getData(final boolean isLoadMore) {
        // With no signed-in user nothing is requested: the spinner is stopped and the empty view
        // is attached.
        if (userIsNull(true)) {
            recycler.setPullLoadMoreCompleted();
            setNoDataView();
            return;
        }
        if (isSearchMode && StrUtil.isEmpty(searchTitle)) {
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
            recycler.setPullLoadMoreCompleted();
            setNoDataView();
            return;
        }
        // For load more, the offset is the list size, minus one when the first row's event_type is
        // 15. Example: 11 rows with an event_type 15 row on top send limitStart 10. If that row is
        // the only one, the offset becomes 0 and the call is treated as a refresh.
        int sizeTemp =list.size();
        // A one-element array, so the switch below can downgrade the load-more flag while the
        // callback still reads the final value; an empty list also turns load more into a refresh.
        final boolean[] resultIsLoadMore = {isLoadMore};
        if (isLoadMore) {
            switch (list.size()) {
                case 0:
                    resultIsLoadMore[0] = false;
                    break;
                default:
                    if (15 == StrUtil.getZeroInt(list.get(0).getEvent_type())) {
                        sizeTemp = sizeTemp-1;
                    }
                    if(sizeTemp==0){
                        resultIsLoadMore[0] = false;
                    }
                    break;
            }
        }else {
            // A refresh always restarts from offset 0.
            sizeTemp =0;
        }


        new MyRequest("http://www.app-host.example/appHome/selectHomeAttentionList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败，可下拉刷新再次获取")
                .setProgressMsg("获取数据中..")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", String.valueOf(sizeTemp))
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("title", searchTitle)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        isNeedLoadDialog = true;
                        ServerResultEntity serverResultEntity = JSON.parseObject(responseInfo, ServerResultEntity.class);

                        // On refresh, the empty view is attached before the list is updated, so it
                        // shows if the list ends up empty.
                        if (!resultIsLoadMore[0]) {
                            setNoDataView();
                        }
                        if (serverResultEntity.isResult()) {
                            List<ProjectCommonEntity> listTemp = JSON.parseArray(serverResultEntity.getData(), ProjectCommonEntity.class);
                            if (listTemp != null && listTemp.size() > 0) {
                                if (resultIsLoadMore[0] == false) {
                                    list.clear();
                                    list.addAll(listTemp);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Shadows the outer offset; this is the list size when the
                                    // response arrives, which is where the new rows start.
                                    int sizeTemp = list.size();
                                    list.addAll(listTemp);
                                    adapter.notifyItemRangeInserted(sizeTemp, listTemp.size());
                                }
                                // Set only after a non-empty page, so an empty first result lets
                                // onVisibleLoad try again.
                                hadLoadData = true;
                            } else {
                                // On refresh, an empty page clears the old rows; on load more they
                                // stay and only the toast appears.
                                if (!resultIsLoadMore[0]) {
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
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }

                });
    }

    @Override
    public void onSearch(String searchTitle) {
        // A blank and a non-blank title both trigger a refresh from offset 0. With a blank title
        // in search mode, getData stops at its precondition and shows a toast.
        this.searchTitle = searchTitle;
        if (StrUtil.isEmpty(this.searchTitle)) {
            getData(false);
        } else {
            getData(false);
        }
    }

    /**
     * Empty override; items pushed by the host are ignored.
     */
    @Override
    public void addItemObject(Object obj) {

    }

    private void registerMyBroadCast() {
        addAutoIntentFilterAction(AttentionEntity.getSimpleName());
        addAutoIntentFilterAction("login_success_broadcast");
        addAutoIntentFilterAction("login_cancel_broadcast");
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Attention changes and login success reload from offset 0. A login cancel drops
                // the former user's rows and clears hadLoadData, so the next visible load fetches
                // again.
                if (AttentionEntity.getSimpleName().equals(intent.getAction()) || "login_success_broadcast".equals(intent.getAction())) {
                    getData(false);
                } else if ("login_cancel_broadcast".equals(intent.getAction())) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    hadLoadData=false;
                }
            }
        });
    }

}
