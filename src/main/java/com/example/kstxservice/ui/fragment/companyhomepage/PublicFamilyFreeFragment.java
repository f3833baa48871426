/*
 * Shows a paged, pull-to-refresh list of family trees for a history museum entity that the parent
 * supplies, fetched by POST from the server. onCreateView reads the arguments and wires the views
 * and adapter through initView and initData. It then either loads at once or leaves the first load
 * to onVisibleLoad. getData serves refresh (offset 0, replace rows) and load-more (offset is the
 * current row count, append rows), and ends the pull animation in onFinished. A registered
 * broadcast can trigger a refresh, and tapping a row hands the chosen tree to PublicFamilyActivity
 * through static fields on MyApplication.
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
import com.example.kstxservice.adapter.CompanyFamilyTreeRecylerListListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.CustomMenuEntity;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.PublicFamilyActivity;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PublicFamilyFreeFragment extends MyBaseFragment {

    /**
     * Menu position from the arguments; initData passes it to the parent lookup to find this tab's
     * CustomMenuEntity.
     */
    int index;
    private boolean isPublic;
    /**
     * Set true only after a response whose result is true, so a failed or rejected first load lets
     * onVisibleLoad try again the next time the fragment becomes visible.
     */
    private boolean hadLoadData = false;
    /**
     * When true the first page is requested in onCreateView, and onVisibleLoad skips its own load
     * so the same page is not requested twice.
     */
    private boolean needLoadData = false;

    public boolean isHadLoadData() {
        return hadLoadData;
    }

    HistoryMuseumEntity historyMuseumEntity;
    private LabelEntity labelEntity;

    BroadcastReceiver broadcastReceiver;

    /**
     * Packs the arguments that onCreateView reads back; the islogin flag is stored under the
     * isPublic key.
     */
    public static PublicFamilyFreeFragment newInstance(int index, boolean islogin, boolean needLoadData) {
        PublicFamilyFreeFragment fragment = new PublicFamilyFreeFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putBoolean("needLoadData", needLoadData);
        args.putBoolean("isPublic", islogin);
        fragment.setArguments(args);
        return fragment;
    }

    private View topbar_margin_top_blank1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_event_with_label, null);
        // The null check registers the refresh receiver once per instance, because onCreateView
        // can run again for a recreated view while the field still holds the earlier receiver.
        if (broadcastReceiver == null) {
            registBroadCast();
        }
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        needLoadData = bundle.getBoolean("needLoadData", false);
        // Falls back to the current field value, false on a fresh instance, when the key is
        // absent.
        isPublic = bundle.getBoolean("isPublic", isPublic);
        initView(view);
        initData();
        // needLoadData chooses eager loading here instead of waiting for onVisibleLoad.
        if (needLoadData) {
            getData(false);
        }
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        // Requires an attached activity, because the request and its progress dialog are built
        // from getMyActivity().
        if (getMyActivity() != null && !hadLoadData && !needLoadData) {
            getData(false);
        }
    }

    private PullLoadMoreRecyclerView recycler;
    private View no_content;

    private void initView(View view) {
        topbar_margin_top_blank1 = (View) view.findViewById(R.id.topbar_margin_top_blank1);
        recycler = (PullLoadMoreRecyclerView) view.findViewById(R.id.recycler);
        no_content = view.findViewById(R.id.no_content);
    }


    private List<FamilyTreeEntity> list;

    protected void initData() {
        list = new ArrayList<>();
        // getData dereferences historyMuseumEntity for its id and account, so the parent must
        // supply it before any load runs.
        historyMuseumEntity = (HistoryMuseumEntity) getGetParentObjectMorePara().getParentObject(1);
        getGetParentObjectMorePara().getParentObject(5, topbar_margin_top_blank1);
        CustomMenuEntity customMenuEntity = (CustomMenuEntity) getGetParentObjectMorePara().getParentObject(6, index);
        // The label is taken only when the menu entry carries a LabelEntity; otherwise labelEntity
        // stays null.
        if (customMenuEntity != null &&
                customMenuEntity.getOtherEntity() != null &&
                customMenuEntity.getOtherEntity() instanceof LabelEntity) {
            labelEntity = (LabelEntity) customMenuEntity.getOtherEntity();

        }
        // Must run after initView, since it uses recycler and no_content.
        setRecyclerViewAdapter();
    }

    CompanyFamilyTreeRecylerListListAdapter adapter;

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

        // The adapter is given this same list instance, so every change getData makes to it is
        // followed by a notify call.
        adapter = new CompanyFamilyTreeRecylerListListAdapter(getMyContext(), list);
        adapter.setItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                // The tapped tree's id and star value go into static fields on MyApplication, and
                // the refresh flag is set before launch; the started intent carries no extras.
                MyApplication.FamilyTreeNeedRefresh = true;
                MyApplication.familyTreeId = list.get(position).getId();
                MyApplication.star = list.get(position).getStar();
                Intent intent = new Intent(getMyContext(), PublicFamilyActivity.class);
                getMyContext().startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
        recycler.getRecyclerView().setEmptyView(no_content);

    }

    private void getData(final boolean isLoadMore) {
        // Refresh sends limitStart 0 and load-more sends the current row count, so with 20 rows
        // loaded the next page starts at 20 and asks for LOADMORECOUNT rows. sys_account_id is the
        // logged-in user's id when it is non-empty, otherwise the museum's account id.
        new MyRequest("http://www.service-host.example/appUserOfficialHistory/selectHistoryBoundFamily",
                HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取数据失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", !isLoadMore ? "0" : String.valueOf(list.size()))
                .addStringParameter("sys_account_id", StrUtil.isEmpty(getUserID()) ? historyMuseumEntity.getSys_account_id() : getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // A false result keeps the current rows and leaves hadLoadData unchanged;
                        // it only shows a toast.
                        if (serverResultEntity.isResult()) {
                            PublicFamilyFreeFragment.this.hadLoadData = true;
                            List<FamilyTreeEntity> tempList = JSON.parseArray(serverResultEntity.getData(), FamilyTreeEntity.class);
                            // An empty page clears the rows on refresh, leaves them in place on
                            // load-more, and shows a toast.
                            if (tempList != null && tempList.size() > 0) {
                                if (!isLoadMore) {
                                    list.clear();
                                    list.addAll(tempList);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Start is captured before addAll so the notified range covers
                                    // exactly the new rows; for example 20 old rows plus 10 new
                                    // gives notifyItemRangeInserted(20, 10).
                                    int start = list.size();
                                    list.addAll(tempList);
                                    adapter.notifyItemRangeInserted(start, tempList.size());
                                }
                            } else {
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
                        // Stops the refresh or load-more indicator after both success and error
                        // paths.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 注册族谱刷新广播
     */
    private void registBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        // The action string is FamilyTreeEntity.getSimpleName(), so senders must broadcast that
        // exact action.
        intentFilter.addAction(FamilyTreeEntity.getSimpleName());
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads the first page only when the need_refresh extra is true; a missing extra
                // counts as false.
                if (FamilyTreeEntity.getSimpleName().equals(intent.getAction()) &&
                        intent.getBooleanExtra("need_refresh", false)) {
                    getData(false);
                }
            }
        };
        getMyContext().registerReceiver(broadcastReceiver,
                intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the same getMyContext() source used at registration.
        if (broadcastReceiver != null) {
            getMyContext().unregisterReceiver(broadcastReceiver);
        }
    }
}
