/*
 * Shows the signed-in user's collected items as a paged, pull-to-refresh list and, on a tap, opens
 * the screen that matches the item's type. The overridden hook methods split the setup:
 * executeMoreMethod builds the adapter and then loads the first page, and registerBroadCast
 * listens for collect and cancel events sent by other screens. Those events keep the list in step
 * without a reload, and currentClickPosition, remembered at tap time, lets a cancelled item be
 * removed without searching. limitStart holds the paging offset that refresh resets and load-more
 * advances.
 */
package com.example.kstxservice.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.MyCollectListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.CollectEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyCollectRecyListActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private List<CollectEntity> list;
    private MyCollectListAdapter adapter;
    /**
     * Number of items already loaded, sent as the offset for the next load-more; a refresh sets it
     * to the size of the first page.
     */
    private int limitStart = 0;
    private ConstraintLayout no_data_cl;//没有数据展示的界面
    /**
     * Set on every tap and reused by the broadcast receiver; -1 means no known position.
     */
    private int currentClickPosition = -1;//当前要进行操作的position

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_collect_recy_list);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
        no_data_cl = findViewById(R.id.no_data_cl);
        // Hidden until a response or broadcast decides whether the list is empty.
        no_data_cl.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        topBar.setTitle("收藏");
    }

    @Override
    protected void addLisener() {

    }

    @Override
    protected void executeMoreMethod() {
        // The adapter and list must exist before getData, whose callback writes into both.
        setRecyclerViewAdapter();
        getData(false);
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        // Only this custom action is registered, so the action check in onReceive passes for every
        // delivered intent.
        intentFilter.addAction("collect_broadcast_intentfilter");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("collect_broadcast_intentfilter")) {
                    CollectEntity collectEntity = intent.getParcelableExtra("data");
                    if (collectEntity != null) {
                        // A new collection goes to the top of the list, with a single-item insert
                        // notification at position 0.
                        if ("collected".equals(intent.getStringExtra("type"))) {
                            list.add(0, collectEntity);
                            adapter.notifyItemInserted(0);
                            setNoDataCL();
                        } else if ("cancel_collected".equals(intent.getStringExtra("type"))) {
                            // Fast path: if the remembered tapped position is still in range and
                            // holds the same collect_id, that row is the one removed. For example,
                            // the user taps row 2, opens its detail and uncollects it there, and
                            // row 2 is dropped directly. Otherwise the code scans for a matching
                            // collect_id and leaves -1 when none is found.
                            if(currentClickPosition != -1 && currentClickPosition < list.size() && list.get(currentClickPosition).getCollect_id().equals(collectEntity.getCollect_id())){
                                // the clicked item is the one that was cancelled
                            }else{
                                currentClickPosition = -1;
                                for (int i = 0 ; i < list.size(); i++) {
                                    if(list.get(i).getCollect_id().equals(collectEntity.getCollect_id())){
                                        currentClickPosition = i;
                                        break;
                                    }
                                }
                            }
                            // When no row matches, nothing is removed, but the empty-view state is
                            // still refreshed.
                            if (currentClickPosition != -1) {
                                list.remove(currentClickPosition);
                                adapter.notifyItemRemoved(currentClickPosition);
                            }
                            setNoDataCL();
                        }
                    }
                }
            }
        }, intentFilter);
    }

    private void setNoDataCL() {
        // The empty view shows when the list is null or has no items.
        if (list != null && list.size() > 0) {
            no_data_cl.setVisibility(View.GONE);
        } else {
            no_data_cl.setVisibility(View.VISIBLE);
        }
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads from offset 0, while push-up load-more continues from
                // limitStart.
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        list = new ArrayList<>();
        adapter = new MyCollectListAdapter(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int adapterPosition) {
                // Stored before navigating so that a cancel broadcast coming back from the detail
                // screen can find this row.
                MyCollectRecyListActivity.this.currentClickPosition = adapterPosition;
                CollectEntity object = list.get(adapterPosition);
                // Type "1" opens the story screen at once with its id and title. Types "2", "3"
                // and "4" fetch details from the server first, and any other type does nothing.
                if ("1".equals(object.getType())) {
                    Intent intent = new Intent(getMyContext(), StoryDetailActivity.class);
                    intent.putExtra("story_id", object.getEvent_id());
                    intent.putExtra("title", object.getTitle());
                    myStartActivity(intent);
                }
                if ("2".equals(object.getType())) {//相册
                    getPhotosHistorieseData(object.getEvent_id());
                }
                if ("3".equals(object.getType())) {//视频
                    getVideoData(object.getEvent_id());
                }
                if ("4".equals(object.getType())) {//音频
                    getAudioData(object.getEvent_id());
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    //获取相册详情
    public void getPhotosHistorieseData(String galary_id) {
        // Posts the album id and the user id. The response counts as valid only when result is
        // true and the parsed entity has a non-empty galary_id; the album screen then opens in
        // public mode.
        new MyRequest("http://www.app-service.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", galary_id)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            PhotosHistorieseEntity object = JSON
                                    .parseObject(jsonObject.getString("data"), PhotosHistorieseEntity.class);
                            if (object == null || StrUtil.isEmpty(object.getGalary_id())) {
                                showToastShortTime("数据有误");
                            } else {
                                Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                                intent.putExtra("title", object.getGalary_title());
                                intent.putExtra("PhotosHistorieseEntity", object);
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            }
                        } else {
                            showToastShortTime("数据有误");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // Unlike the video and audio requests, a failed album request also shows
                        // the "data error" toast on top of the base handling.
                        showToastShortTime("数据有误");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    //获取视频详情
    public void getVideoData(String video_id) {
        // Video and audio share this endpoint and differ only in type "3" versus "4" and the
        // player screen they open. The account id is sent as an empty string when no user is
        // cached.
        new MyRequest("http://www.app-service.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", video_id)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ? "" : UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type", "3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            VideoEntity videoEntity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                            // A missing entity or an empty video_id is treated as bad data, and no
                            // player is started.
                            if (videoEntity == null || StrUtil.isEmpty(videoEntity.getVideo_id())) {
                                showToastShortTime("数据有误");
                            } else {
                                Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                intent.putExtra("data", videoEntity);
                                intent.putExtra("title", videoEntity.getVideo_desc());
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            }
                        } else {
                            showToastShortTime("数据有误");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    //获取音频详情
    public void getAudioData(String video_id) {
        // Same request as getVideoData with type "4"; a valid result opens the audio player with
        // the description as its title.
        new MyRequest("http://www.app-service.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("音频获取失败")
                .addStringParameter("video_id", video_id)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ? "" : UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type", "4")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            VideoEntity videoEntity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                            if (videoEntity == null || StrUtil.isEmpty(videoEntity.getVideo_id())) {
                                showToastShortTime("数据有误");
                            } else {
                                Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
                                intent.putExtra("data", videoEntity);
                                intent.putExtra("title", videoEntity.getVideo_desc());
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            }
                        } else {
                            showToastShortTime("数据有误");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    private void getData(boolean loadmore) {
        // With no user, it still completes the pull or load so the refresh indicator stops.
        if (userIsNull(true)) {
            recycler.setPullLoadMoreCompleted();
            return;
        }
        new MyRequest("http://www.app-service.example/appusercollect/selectUserCollectList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", loadmore ? String.valueOf(limitStart) : "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject.getBoolean("result")) {
                            List<CollectEntity> listC = JSON.parseArray(jsonObject.getString("data"), CollectEntity.class);
                            // An empty page only shows the "no collections yet" toast and leaves
                            // the list as it was, so after a refresh the old items stay on screen.
                            if (listC != null && listC.size() > 0) {
                                if (loadmore) {
                                    // Appends and notifies just the new range. For example, with
                                    // 20 items loaded, a page of 10 inserts at 20 with count 10
                                    // and moves limitStart to 30.
                                    int size = list.size();
                                    list.addAll(listC);
                                    adapter.notifyItemRangeInserted(size, listC.size());
                                    limitStart += listC.size();
                                } else {
                                    // A refresh replaces the whole list and restarts the offset at
                                    // the size of the new page.
                                    list.clear();
                                    list.addAll(listC);
                                    adapter.notifyDataSetChanged();
                                    limitStart = listC.size();
                                }
                            } else {
                                showToastShortTime("当前暂无收藏");
                            }
                        } else {
                            showToastShortTime(jsonObject.getString("message"));
                        }
                        // Runs after every response that reaches onSuccess, including a false
                        // result, so the empty view matches the list.
                        setNoDataCL();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success or failure, so the pull and load indicators always
                        // stop.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
