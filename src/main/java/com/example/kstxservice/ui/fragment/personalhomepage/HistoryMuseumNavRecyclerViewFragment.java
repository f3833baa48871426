/*
 * Shows a paged, pull-up-to-load list of history museum entries for the user passed in at
 * creation, requested from the server with that user's sys_account_id as noticer_id. newInstance
 * stores the user in the arguments, initView reads it back, processLogic builds the adapter over
 * an empty list, and onLazyLoadOnce sends the first request. Each later page comes from onLoadMore
 * and is appended, while onItemRefresh reloads from offset zero and replaces the contents. The
 * response callback changes the list and adapter made in setRecyclerViewAdapter and updates
 * sourcelimitStart, so that setup must run before any response arrives.
 */
package com.example.kstxservice.ui.fragment.personalhomepage;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicHistoryMuseumRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.fragment.found.BaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class HistoryMuseumNavRecyclerViewFragment extends BaseFragment {
    /**
     * Number of rows already loaded, sent as limitStart on the next load-more. A non-empty
     * appended page adds its size, a reload sets it to the page size, and an empty reload sets it
     * back to 0.
     */
    int sourcelimitStart = 0;
    private PullLoadMoreRecyclerView recycler;
    private PublicHistoryMuseumRecyListAdapter adapter;
    /**
     * The adapter is built on this list, and the response callback changes it in place before
     * notifying the adapter.
     */
    private List<HistoryMuseumEntity> historyMuseumList;
    private UserEntity personalUser;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_personal_home_page_history_museum);

        recycler = getViewById(R.id.recycler);
        // Needs the arguments set by newInstance, since getArguments() returns null for a fragment
        // created any other way.
        personalUser = getArguments().getParcelable("user");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onLazyLoadOnce() {
        // The first load takes the load-more path while the offset is still 0, so the first page
        // is appended to the empty list.
        getData(true);//获取数据
    }

    /**
     * Puts the user under the "user" key that initView reads back.
     */
    public static HistoryMuseumNavRecyclerViewFragment newInstance(UserEntity personalUser) {
        HistoryMuseumNavRecyclerViewFragment fragment = new HistoryMuseumNavRecyclerViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", personalUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
    }

    /**
     * 设置recycler适配器
     */
    private void setRecyclerViewAdapter() {
        historyMuseumList = new ArrayList<>();
        //线性布局
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        adapter = new PublicHistoryMuseumRecyListAdapter(getContext(), historyMuseumList);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });

        // Only pull-up loading is on here; a full reload from offset 0 happens only through
        // onItemRefresh.
        recycler.setPullRefreshEnable(false);
        recycler.setPushRefreshEnable(true);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // Looks up the tapped row in the adapter and opens it through the shared helper.
                HistoryMuseumEntity model = adapter.getItem(position);
                PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), model, true);
            }
        });
        recycler.setAdapter(adapter);
    }


    private void getData(final boolean isLoadMore) {
        // With no user or an empty account id, only a toast is shown and no request is sent.
        if (personalUser == null || StrUtil.isEmpty(personalUser.getSys_account_id())) {
            showToast("用户数据有误");
            return;
        }
        // limit is the page size, limitStart is the running offset (or "0" on a reload), and
        // noticer_id is the shown user's account id.
        new MyRequest("http://www.app-server.example/appAttention/selectAttentionOfficialHistoryList", HttpMethod.POST, getActivity()).setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(sourcelimitStart) : "0")
                .addStringParameter("noticer_id", personalUser.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = JSON.parseObject(result);
                        // The list is touched only when the server's result flag is true.
                        if (object.getBoolean("result")) {
                            List<HistoryMuseumEntity> historyMuseumData = JSON.parseArray(object.getString("data"), HistoryMuseumEntity.class);
                            if (historyMuseumData != null && historyMuseumData.size() > 0) {
                                // The old size is read before addAll so the inserted range is
                                // correct. For example, with 10 rows shown and 5 arriving, rows 10
                                // to 14 are inserted and the offset becomes 15.
                                if (isLoadMore) {
                                    int posi = historyMuseumList.size();
                                    historyMuseumList.addAll(historyMuseumData);
                                    adapter.notifyItemRangeInserted(posi, historyMuseumData.size());
                                    sourcelimitStart = sourcelimitStart + historyMuseumData.size();
                                } else {
                                    // A reload replaces everything, so the offset is just the size
                                    // of this first page.
                                    historyMuseumList.clear();
                                    historyMuseumList.addAll(historyMuseumData);
                                    adapter.notifyDataSetChanged();
                                    sourcelimitStart = historyMuseumData.size();
                                }
                            } else {
                                // An empty page clears the list only on a reload. On load-more the
                                // rows and offset stay as they are, so the next load-more asks for
                                // the same offset again.
                                if (!isLoadMore) {
                                    historyMuseumList.clear();
                                    adapter.notifyDataSetChanged();
                                    sourcelimitStart = 0;
                                }
                                showToast("暂无数据");
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the list's load-more state when the request finishes.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }


    @Override
    public void onItemRefresh(Object model) {
        // Reloads from offset 0 and replaces the whole list with the first page.
        this.getData(false);
    }
}
