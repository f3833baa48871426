/*
 * Pages through the stories (time events) tied to the user given at creation and opens a story's
 * detail page when a row is tapped. newInstance puts the user in the arguments, initView reads it,
 * processLogic builds the adapter over an empty list, and onLazyLoadOnce sends the first request.
 * Later pages come from onLoadMore and are appended. onItemRefresh reloads from offset zero, and
 * sourcelimitStart tracks how many rows have been loaded.
 */
package com.example.kstxservice.ui.fragment.personalhomepage;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicStoryRecyListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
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

public class StoryNavRecyclerViewFragment extends BaseFragment {
    /**
     * Rows loaded so far, used as limitStart on load-more. It grows by each non-empty page,
     * becomes the page size on a reload, and becomes 0 when a reload comes back empty.
     */
    int sourcelimitStart = 0;
    private PullLoadMoreRecyclerView recycler;
    private PublicStoryRecyListAdapter adapter;
    private List<StoryEntity> list;
    private UserEntity personalUser;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_personal_home_page_story);

        recycler = getViewById(R.id.recycler);
        // Relies on newInstance having set the arguments; otherwise getArguments() is null.
        personalUser = getArguments().getParcelable("user");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onLazyLoadOnce() {
        // The first request uses the load-more path with the offset at 0, so its rows are appended
        // to the empty list.
        getData(true);//获取数据
    }

    /**
     * Stores the user under "user" for initView to read.
     */
    public static StoryNavRecyclerViewFragment newInstance(UserEntity personalUser) {
        StoryNavRecyclerViewFragment fragment = new StoryNavRecyclerViewFragment();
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
        list = new ArrayList<>();
        //线性布局
        recycler.setLinearLayout();
        recycler.getRecyclerView().setHasFixedSize(false);
        adapter = new PublicStoryRecyListAdapter(getContext(), list);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });

        // Only pull-up paging is active; onItemRefresh does the full reload.
        recycler.setPullRefreshEnable(false);
        recycler.setPushRefreshEnable(true);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // Passes the tapped story to the helper, which opens its detail page.
                StoryEntity model = adapter.getItem(position);
                //进入详情页面
                TopicPageJumpHelper.jumpTalkDetailActivity(getMyContext(), model, true, false);
            }
        });
        recycler.setAdapter(adapter);
    }


    private void getData(final boolean isLoadMore) {
        // Without a user account id the request is skipped and a toast is shown.
        if (personalUser == null || StrUtil.isEmpty(personalUser.getSys_account_id())) {
            showToast("用户数据有误");
            return;
        }
        // Asks for one page: limit is the page size, limitStart is the offset ("0" on a reload),
        // and noticer_id is the user's account id.
        new MyRequest("http://www.app-server.example/appAttention/selectAttentionTimeeventList", HttpMethod.POST, getActivity()).setNeedProgressDialog(true).setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(sourcelimitStart) : "0")
                .addStringParameter("noticer_id", personalUser.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = JSON.parseObject(result);
                        // Nothing changes unless the server reports result true.
                        if (object.getBoolean("result")) {
                            List<StoryEntity> data = JSON.parseArray(object.getString("data"), StoryEntity.class);
                            if (data != null && data.size() > 0) {
                                // Records the old size before appending. If 15 stories are shown
                                // and 3 arrive, positions 15 to 17 are inserted and the offset
                                // becomes 18.
                                if (isLoadMore) {
                                    int posi = list.size();
                                    list.addAll(data);
                                    adapter.notifyItemRangeInserted(posi, data.size());
                                    sourcelimitStart = sourcelimitStart + data.size();
                                } else {
                                    // A reload clears the old rows, and the offset becomes the new
                                    // page's size.
                                    list.clear();
                                    list.addAll(data);
                                    adapter.notifyDataSetChanged();
                                    sourcelimitStart = data.size();
                                }
                            } else {
                                // Only a reload clears the list on an empty page. A load-more
                                // keeps its offset, so the next load-more repeats it.
                                if (!isLoadMore) {
                                    list.clear();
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
                        // Marks the load as finished on the list view.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }


    @Override
    public void onItemRefresh(Object model) {
        // Reloads the first page from offset 0, replacing every story shown.
        this.getData(false);
    }
}
