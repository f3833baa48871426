/*
 * Shows the videos of one activity in a two-column staggered grid, loaded from the server page by
 * page, and starts playback when an item is tapped. newInstance bundles the user and activity,
 * initView reads them back, and setRecyclerViewAdapter creates the list, adapter and grid that
 * getData's callback fills. The first page is requested from onLazyLoadOnce; refresh and load-more
 * from the refresh layout go through onLoad. sourcelimitStart holds the paging offset across these
 * calls, and endIndicators stops the host's refresh and load-more animations when a request ends
 * or is not sent.
 */
package com.example.kstxservice.ui.fragment.found;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.VideoActivityRecyclerListAdater;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.ActitvityWorksActivity;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StaggeredGridSpacingItemDecoration;
import com.example.kstxservice.ui.VideoAliyunPlayerActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class VideoStickyNavRecyclerViewFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private VideoActivityRecyclerListAdater adapter;
    /**
     * Backing list handed to the adapter; the response callback clears and appends to it in place
     * so the adapter keeps seeing this instance.
     */
    private List<VideoEntity> list;
    private RecyclerView recycler;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_video_sticky_na_recycler_view_fragment);
        recycler = getViewById(R.id.recycler);

        // Reads the bundle written by newInstance; the keys must match, or both fields stay null
        // and getData refuses every load.
        Bundle arguments = getArguments();
        user = arguments.getParcelable("user");
        activityEntity = arguments.getParcelable("activityEntity");
    }

    @Override
    protected void setListener() {

    }

    private UserEntity user;
    private ActivityEntity activityEntity;

    /**
     * Passes the user and activity through the argument bundle so initView can read them from
     * getArguments.
     */
    public static VideoStickyNavRecyclerViewFragment newInstance(UserEntity user, ActivityEntity activityEntity) {

        VideoStickyNavRecyclerViewFragment fragment = new VideoStickyNavRecyclerViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putParcelable("activityEntity", activityEntity);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setRecyclerViewAdapter();
    }


    /**
     * Builds list, adapter, spacing and layout manager; these must exist before any getData
     * response, since onSuccess writes to list and adapter.
     */
    private void setRecyclerViewAdapter() {
        list = new ArrayList<>();
        adapter = new VideoActivityRecyclerListAdater(getActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                VideoEntity videoEntity = list.get(position);

                // Type "2" plays from the item's own URL in PlayVideoActivity; every other type,
                // including null, goes to VideoAliyunPlayerActivity keyed on video_id. An item
                // lacking the value its branch needs only shows a toast.
                if ("2".equals(videoEntity.getType())) {
                    if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        intent.putExtra("title", videoEntity.getVideo_desc());
                        intent.putExtra("url", videoEntity.getVideo_refer_url());
                        intent.putExtra("id", videoEntity.getVideo_id());
                        getActivity().startActivity(intent);
                    } else {
                        MyToast.makeText(getActivity(), "视频地址错误，无法播放视频", Toast.LENGTH_SHORT);
                        return;
                    }
                } else {// 阿里视频播放
                    if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
                        Intent intent = new Intent(getActivity(), VideoAliyunPlayerActivity.class);
                        // The whole entity is passed as the "data" extra; the cast requires
                        // VideoEntity to implement Parcelable.
                        intent.putExtra("data", (Parcelable) list.get(position));
                        // Started through the host activity, so the result for request code 30 is
                        // delivered to the activity's onActivityResult rather than this
                        // fragment's.
                        getActivity().startActivityForResult(intent, 30);
                    } else {
                        MyToast.makeText(getActivity(), "视频错误，无法播放视频", Toast.LENGTH_SHORT);
                        return;
                    }

                }

            }
        });

        // Spacing of 11dp converted to pixels for the current screen; the span count 2 matches the
        // layout manager below.
        recycler.addItemDecoration(new StaggeredGridSpacingItemDecoration(2, ScreenUtil.dp2px(11f, getActivity()), true));

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the manager from moving items between columns to close gaps.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
    }


    /**
     * 获取数据
     *
     * @param isNeedClearData    更新数据时候，重新开始需要清空列表
     * @param needAddSourceLimit 加载更多
     */
    private void getData(final boolean isNeedClearData, final int limitStart, final int limit, final boolean needAddSourceLimit, final boolean needAddSearchLimit, String type) {

        // On either failed check a toast shows and the indicators end. No request is sent, so
        // onFinished below does not run.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT);
            endIndicators();
            return;
        }
        if (activityEntity == null || StrUtil.isEmpty(activityEntity.getActivity_id())) {
            MyToast.makeText(getActivity(), "数据有误", Toast.LENGTH_SHORT);
            endIndicators();
            return;
        }


        // POST carrying the activity id, the load type ("1" first load, "2" load-more, "3"
        // refresh), page size and start offset, with a progress dialog while it runs.
        MyRequest request = new MyRequest("http://www.app-host.example/appActivity/selectFindVideoActivity", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("activity_id", activityEntity.getActivity_id())
                .addStringParameter("type", type)
                .addStringParameter("limit", String.valueOf(limit))
                .addStringParameter("limitStart", String.valueOf(limitStart));

        request.execute(new InternetCallBack<String>() {
            @Override
            public void onFinished() {
                super.onFinished();

                // Ending the indicators in onFinished, not in onSuccess, also covers responses
                // that add no rows.
                VideoStickyNavRecyclerViewFragment.this.endIndicators();
            }


            @Override
            public void onSuccess(String responseInfo) {
                JSONObject object = JSON.parseObject(responseInfo);
                // Only a response whose "result" is true is used; any other leaves the list and
                // offset unchanged.
                if (object.getBoolean("result")) {
                    List<VideoEntity> tempList = JSON.parseArray(object.getString("data"), VideoEntity.class);
                    // An empty or missing page only shows a toast, so a refresh that returns
                    // nothing keeps the rows already shown and the offset stays put.
                    if (tempList != null && tempList.size() > 0) {
                        // 重新请求的时候  清空列表
                        if (isNeedClearData) {
                            list.clear();
                        }
                        // 记录下一次 源碼的起始位置查询
                        if (needAddSourceLimit) {
                            // The offset advances only after rows arrive, so an empty load-more
                            // asks for the same start again next time.
                            addSourceLoadMore();
                        }
                        if (needAddSearchLimit) {
                        }
                        list.addAll(tempList);
                        adapter.notifyDataSetChanged();
                    } else {
                        MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
                    }
                }
            }

        });
    }

    private void endIndicators() {
        // The host is cast straight to ActitvityWorksActivity; when the fragment is detached
        // getActivity returns null and both calls are skipped.
        ActitvityWorksActivity activity = (ActitvityWorksActivity) getActivity();
        if (activity != null) {
            activity.endRefreshing();
            activity.endLoadingMore();
        }
    }

    @Override
    protected void onLazyLoadOnce() {
        // Fetches the page at the current offset with type "1", clearing the list and advancing
        // the offset by 20 if rows come back.
        getData(true, sourcelimitStart, 20, true, false, "1");
    }

    /**
     * Start of the next page: 20 times the number of non-empty pages received so far. It is also
     * how many rows a refresh requests, or one page of 20 when nothing has loaded yet.
     */
    int sourcelimitStart = 0;

    private void addSourceLoadMore() {
        // One page step; the 20 here must equal the limit used for the first load and load-more so
        // that pages neither overlap nor skip rows.
        sourcelimitStart += 20;
    }

    /**
     * Load-more (type "2") appends the page at sourcelimitStart and advances it. Refresh (type
     * "3") re-fetches everything paged so far in one request and replaces the list without moving
     * the offset, unless nothing has loaded yet, when it fetches the first page and advances it.
     * For example, after two pages it sends limitStart 0, limit 40.
     */
    private void onLoad(boolean more) {
        if (more) {
            getData(false, sourcelimitStart, 20, true, false, "2");
        } else {
            getData(true, 0, sourcelimitStart > 0 ? sourcelimitStart : 20, sourcelimitStart == 0, false, "3");
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        onLoad(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        onLoad(true);
        // Returning true lets the layout enter its loading-more state, which endIndicators ends
        // once the request finishes or is refused.
        return true;
    }
}
