/*
 * Shows a pageable list of ebooks bound to a history museum entry and opens a book detail screen
 * when one is tapped. onCreateView reads the index, needLoadData and isPublic arguments, binds the
 * views, and takes the museum and menu entities from the parent through getGetParentObjectMorePara
 * before wiring the pull-to-refresh list. The first page is requested either right away when
 * needLoadData is set, or later from onVisibleLoad once the fragment becomes visible and nothing
 * has loaded yet. getData fills one shared list that the adapter reads: it replaces the list on
 * refresh and appends to it on load more. A broadcast receiver is registered in onCreateView and
 * unregistered in onDestroy; it reloads the first page when an intent with the FamilyTreeEntity
 * action carries need_refresh set to true.
 */
package com.example.kstxservice.ui.fragment.companyhomepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.main20190515Adapters.PublicEbookRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.CustomMenuEntity;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.BookDescActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PublicEbookFragment extends MyBaseFragment {

    /**
     * Becomes true only after the server reports success, so onVisibleLoad keeps retrying the
     * first load on each visibility until one request succeeds.
     */
    private boolean hadLoadData = false;
    /**
     * When true, the first page is fetched in onCreateView, and onVisibleLoad skips its own load
     * so the page is not requested twice.
     */
    private boolean needLoadData = false;
    int index;
    private boolean isPublic;

    private View topbar_margin_top_blank1;

    private PullLoadMoreRecyclerView recycler;
    private View no_content;

    public boolean isHadLoadData() {
        return hadLoadData;
    }


    /**
     * The values go into the arguments Bundle so that onCreateView can read them back through
     * getArguments.
     */
    public static PublicEbookFragment newInstance(int index, boolean isPublic, boolean needLoadData) {
        PublicEbookFragment f = new PublicEbookFragment();

        Bundle b = new Bundle();
        b.putInt("index", index);
        b.putBoolean("needLoadData", needLoadData);
        b.putBoolean("isPublic", isPublic);

        f.setArguments(b);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_public_event_with_label, null);
        // The receiver is registered before any data is loaded, so a refresh broadcast can arrive
        // as soon as the view exists.
        registBroadCast();
        Bundle b = getArguments();

        index = b.getInt("index");
        needLoadData = b.getBoolean("needLoadData", false);
        isPublic = b.getBoolean("isPublic", isPublic);//这个暂时不需要

        initView(rootView);

        initData();
        if (needLoadData) {
            getData(false);
        }

        return rootView;
    }

    @Override
    protected void onVisibleLoad() {
        // The load needs an attached activity, must not have succeeded yet, and must not already
        // have been started eagerly from onCreateView.
        if (getMyActivity() != null && !hadLoadData && !needLoadData) {
            getData(false);
        }
    }

    private void initView(View rootView) {
        topbar_margin_top_blank1 = rootView.findViewById(R.id.topbar_margin_top_blank1);
        recycler = rootView.findViewById(R.id.recycler);
        no_content = rootView.findViewById(R.id.no_content);
    }

    private List<EbookcasesEntity> list;
    PublicEbookRecyListAdapter adapter;
    protected void initData() {
        list = new ArrayList<>();

        // getData dereferences historyMuseumEntity for the request parameters, so this lookup has
        // to run before the first getData call, which the order in onCreateView ensures.
        historyMuseumEntity = (HistoryMuseumEntity) getGetParentObjectMorePara().getParentObject(1);
        getGetParentObjectMorePara().getParentObject(5, topbar_margin_top_blank1);

        CustomMenuEntity customMenuEntity = (CustomMenuEntity) getGetParentObjectMorePara()
                .getParentObject(6, index);
        if (customMenuEntity != null) {
            if (customMenuEntity.getOtherEntity() != null && (customMenuEntity.getOtherEntity() instanceof LabelEntity)) {
                this.labelEntity = (LabelEntity) customMenuEntity.getOtherEntity();
            }
        }

        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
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

        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);

        // The adapter holds the same list instance that getData clears and fills, so each change
        // only needs the matching notify call to reach the screen.
        adapter = new PublicEbookRecyListAdapter(getMyContext(), list);

        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the shared list directly, so it matches the adapter only
                // while list and adapter notifications stay in step.
                EbookcasesEntity ebookcasesEntity = list.get(position);
                Intent intent = new Intent(getMyContext(), BookDescActivity.class);
                intent.putExtra("bookcases_type", "2");
                intent.putExtra("data", ebookcasesEntity);
                myStartActivity(intent);
            }
        });

        recycler.setAdapter(adapter);

        // no_content is shown in place of the list while the adapter has no items, for example
        // after a refresh that returns nothing.
        recycler.getRecyclerView().setEmptyView(no_content);
    }

    private LabelEntity labelEntity;
    HistoryMuseumEntity historyMuseumEntity;

    private void getData(final boolean isLoadMore) {

        // Paging is offset based: a refresh sends limitStart "0", and a load more sends the
        // current list size, so with 20 items shown the next request starts at 20. When no user id
        // is available, sys_account_id falls back to the museum's own account id.
        MyRequest myRequest = new MyRequest("http://www.app-host.example/appUserOfficialHistory/selectHistoryBoundEbook", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..").setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .addStringParameter("sys_account_id", StrUtil.isEmpty(getUserID()) ? historyMuseumEntity.getSys_account_id() : getUserID())
        ;

        myRequest.execute(new InternetCallBack<String>() {


            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                if (serverResultEntity.isResult()) {
                    hadLoadData = true;
                    // The data field is parsed as a JSON array of ebook entries; a result flagged
                    // as failed leaves the list untouched and only shows a toast.
                    List<EbookcasesEntity> listTemp = JSON.parseArray(serverResultEntity.getData(), EbookcasesEntity.class);

                    if (listTemp != null && listTemp.size() > 0) {
                        if (!isLoadMore) {
                            list.clear();
                            list.addAll(listTemp);
                            adapter.notifyDataSetChanged();
                        } else {
                            // The insert position is taken before adding, so with 20 items and 10
                            // new ones the adapter is told about items 20 to 29.
                            int startIndex = list.size();
                            list.addAll(listTemp);
                            adapter.notifyItemRangeInserted(startIndex, listTemp.size());
                        }
                    } else {
                        // An empty page on refresh clears the old items so the empty view appears;
                        // on load more the items already shown are kept.
                        if (!isLoadMore) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        showToastShortTime("暂无更多数据");
                    }

                } else {
                    showToastShortTime("获取数据失败,下拉再次刷新");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToastShortTime("获取数据失败,下拉再次刷新");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or push loading indicator once the request has finished.
                recycler.setPullLoadMoreCompleted();
            }
        });
    }


    BroadcastReceiver broadcastReceiver;

    private void registBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FamilyTreeEntity.getSimpleName());
        // If a receiver from an earlier view creation is still set, it is unregistered first so
        // that only one receiver stays active.
        if (broadcastReceiver != null) {
            getMyContext().unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The action is checked again so that only this broadcast can trigger a reload of
                // the first page.
                if (FamilyTreeEntity.getSimpleName().equals(intent.getAction())) {
                    boolean needRefresh = intent.getBooleanExtra("need_refresh", false);
                    if (needRefresh) {
                        getData(false);
                    }
                }

            }
        };
        getMyContext().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreateView so that it no longer calls getData
        // after the fragment is gone.
        if (broadcastReceiver != null) {
            getMyContext().unregisterReceiver(broadcastReceiver);
        }
    }
}
