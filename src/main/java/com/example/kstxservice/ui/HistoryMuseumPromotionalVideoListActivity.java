/*
 * Shows the promotional video of a company history museum as a one-row, two-column grid and lets
 * the user play, replace or delete it. The museum comes from the launching intent, or else from
 * the account's default museum on the server, and getData is only called once it has an
 * official_history_id. Tapping a row plays it directly or first refreshes its status through
 * getServiceStatus. Replacing opens a video picker, whose choice comes back as a broadcast and is
 * sent to addWorks. addWorks then swaps the list for the single video the server returns.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyVideoListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 历史馆宣传片列表（企业）
 */

public class HistoryMuseumPromotionalVideoListActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;//自定义标题栏
    private PullLoadMoreRecyclerView recyclerView;

    /**
     * Every request here is keyed by this museum's official_history_id. It stays null until the
     * intent or the default-museum lookup supplies it.
     */
    private HistoryMuseumEntity historyMuseumEntity;//历史馆实体

    /**
     * Backing list shared with the adapter by reference. Every change is made in place and
     * followed by an adapter notify call so the grid stays consistent with it.
     */
    private List<Object> list;
    private MyVideoListAdapter adapter;


    @Override
    protected void setView() {
        setContentView(R.layout.activity_company_promotional_video_list);
    }

    @Override
    public void initView() {
        topBar= (MyTopBar) findViewById(R.id.topBar);
        recyclerView=(PullLoadMoreRecyclerView)findViewById(R.id.recyclerView);

    }

    @Override
    protected void initData() {
        topBar.setTitle("宣传片");

        // May be null when the caller passes no entity. executeMoreMethod and getData then fall
        // back to looking up the account's default museum.
        historyMuseumEntity = getMyIntent().getParcelableExtra("history_museum_entity");
        //视频列表
        list = new ArrayList<Object>();
        setRecyclerViewAdapter();
    }

    @Override
    protected void executeMoreMethod() {
        // With a usable museum id the video is loaded at once. Otherwise the default museum is
        // fetched first, and its callback calls getData(true) itself.
        if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
            getData(true);
        } else {
            getCompanyHistoryMuseumData();// 获取历史馆数据
        }
    }

    private void setRecyclerViewAdapter(){
        // Two columns; the spacing decoration below is built with the same span count of 2 so
        // gutters line up.
        recyclerView.setGridLayout(2);

        //设置RecyclerView的分割线
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(14, this),true));

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(true);//下拉刷新
            }

            @Override
            public void onLoadMore() {
                getData(false);//上拉加载更多
            }
        });
        // Pull-down refresh is turned on and the push (load-more) gesture is turned off, so
        // onRefresh is the path the user drives here.
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPushRefreshEnable(false);


        // The adapter receives the same list instance, so the click handlers below can index list
        // with the adapter position.
        adapter=new MyVideoListAdapter(this,list);
        //列表点击事件
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                VideoEntity data = (VideoEntity) list.get(postion);
                // Rows whose type is "2" are played from video_refer_url in PlayVideoActivity. All
                // other rows need a video_id and go through the status check or the player keyed
                // by the whole entity.
                if ("2".equals(data.getType())){
                    if (!StrUtil.isEmpty(data.getVideo_refer_url())){
                        Intent intent = new Intent(getMyContext(), PlayVideoActivity.class);
                        intent.putExtra("title",data.getVideo_desc());
                        intent.putExtra("url",data.getVideo_refer_url());
                        intent.putExtra("id",data.getVideo_id());
                        myStartActivity(intent);
                    }else {
                        showToastShortTime("视频地址错误，无法播放视频");
                    }
                }else {
                    if (!StrUtil.isEmpty(data.getVideo_id())){
                        // A missing or unparseable status counts as 0, so only a row already
                        // marked 1 opens the player straight away. Any other value asks the server
                        // for the current status first and plays only if it allows.
                        if (StrUtil.getZeroInt(data.getVideo_status()) != 1){
                            getServiceStatus(true,data.getVideo_id(),postion);
                        }else {

                            Intent videoIntent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                            videoIntent.putExtra("data", data);
                            videoIntent.putExtra("title", data.getVideo_desc());
                            videoIntent.putExtra("ispublic", true);
                            myStartActivity(videoIntent);

                        }
                    }else {
                        showToastShortTime("视频错误，无法播放视频");
                    }
                }
            }
        });

        //更多按钮 =》 替换 删除
        adapter.setMoreClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, final int postion, final Object data) {
                // The menu always offers the replace entry. The delete entry is added only when
                // the row has a video_id, and without one the popup is not shown at all.
                BottomMenuListPopupWindow win=new BottomMenuListPopupWindow();
                final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList=new ArrayList<BottomMenuListPopupWindow.BottomMenuEntity>();
                VideoEntity videoEntity = (VideoEntity) list.get(postion);
                String video_id = videoEntity.getVideo_id();
                itemList.add(win.new BottomMenuEntity("替换"));
                if (!StrUtil.isEmpty(video_id)){
                    itemList.add(win.new BottomMenuEntity("删除", Color.parseColor("#F54343")));
                }else {
                    showToastShortTime("数据有误");
                    return;
                }


                win.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
                    @Override
                    public void onItemClick(View view, int i) {
                        String text = itemList.get(i).getTitle();

                        // The list can shrink while the popup is open, for example when an
                        // upload-queue deletion broadcast removes the row. This stops the handler
                        // from acting on a row that is gone.
                        if (list.size()==0){
                            showToastShortTime("数据有误，无法操作");
                            return;
                        }

                        // Entries are matched by their visible title text, so these strings must
                        // stay identical to the ones added to itemList above.
                        if (text.equals("替换")){
                            changeVideo();
                        }else if (text.equals("删除")){

                            ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认删除？", "确定", new DialogCallBackAbstract() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    // postion was captured when the more button was tapped.
                                    // deleteVideo sends only the museum id and closes the screen
                                    // on success, so the row itself is not removed locally.
                                    deleteVideo(list.get(postion), postion);
                                    super.setCancelCallBack(dialog);
                                }
                            }, "取消", null);
                        }else {
                            showToastShortTime("无法操作");
                        }
                    }
                },null);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * 替换视频
     */
    private void changeVideo() {
        // Only starts the picker; the chosen video returns through the broadcast registered in
        // registerBroadCast, which then calls addWorks.
        Intent intent = new Intent(getMyContext(), MyVideoRecyListActivity.class);
        intent.putExtra("is_company_select",true);
        intent.putExtra("title","\uD83D\uDD09点击选择视频至宣传片");
        myStartActivity(intent);
    }

    /**
     * 更新视频状态（主要判断视频是否可播放）
     * @param needPlay  是否需要播放
     * @param videoID  视频ID
     * @param index  更新数据的索引
     */
    private void getServiceStatus(final boolean needPlay,final String videoID, final int index) {

        // Fetches the latest record for one video. The progress dialog is shown because a tap is
        // waiting on the answer.
        new MyRequest("https://www.service-host.example/appuservideo/findUserVideoInFo", HttpMethod.POST,HistoryMuseumPromotionalVideoListActivity.this)
                .setNeedProgressDialog(true).setProgressMsg("获取数据中..").setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", videoID)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String strData) {
                        super.onSuccess(strData);
                        JSONObject jsonData = JSON.parseObject(strData);
                        if(jsonData.getBoolean("result")) {
                            VideoEntity videoEntity = JSON.parseObject(jsonData.getString("data"), VideoEntity.class);
                            // A null or id-less entity leaves the row untouched, so the stale
                            // status stays in the list.
                            if (videoEntity == null || StrUtil.isEmpty(videoEntity.getVideo_id())) {
                                showToastShortTime("没有更多数据了");
                                return;
                            }

                            // The fresh entity replaces row index before playback is decided. index is
                            // the position captured when the row was tapped.
                            list.set(index,videoEntity);//数据重新设置
                            adapter.notifyItemChanged(index);

                            if (needPlay){
                                // Statuses 0 and 2 to 7 each show their own message and do not
                                // play. Any other value, including 1 or an unparseable status that
                                // maps to 0's path, falls through accordingly: for example a
                                // refreshed status of 1 reaches the default branch and opens the
                                // player with the new entity.
                                switch (StrUtil.getZeroInt(videoEntity.getVideo_status())) {
                                    case 0:
                                        showToastShortTime("视频有误，无法播放");
                                        break;
                                    case 2:
                                        showToastShortTime("上传未完成,请先上传完");
                                        break;
                                    case 3:
                                        showToastShortTime("转码中..请稍后播放");
                                        break;
                                    case 4:
                                        showToastShortTime("转码失败..请稍后播放");
                                        break;
                                    case 5:
                                        showToastShortTime("审核中..请稍后播放");
                                        break;
                                    case 6:
                                        showToastShortTime("该视频已被屏蔽，无法播放");
                                        break;
                                    case 7:
                                        showToastShortTime("上传已完成，正在转码中，无法播放.请稍后几分钟播放");
                                        break;
                                    default:
                                        Intent videoIntent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                        videoIntent.putExtra("data", videoEntity);
                                        videoIntent.putExtra("title", videoEntity.getVideo_desc());
                                        videoIntent.putExtra("ispublic", true);
                                        myStartActivity(videoIntent);
                                        break;
                                }
                            }
                        } else {
                            showToastShortTime(jsonData.getString("message"));
                        }
                    }

                });

    }

    /**
     * 删除视频
     */
    public void deleteVideo(final Object data, final int index) {
        // Returns without a request when there is no logged-in user; userIsNull(true) is relied on
        // to prompt the user.
        if(userIsNull(true))
            return;

        new MyRequest("https://www.service-host.example/appUserOfficialHistory/deletePromotionalMessage", HttpMethod.POST,HistoryMuseumPromotionalVideoListActivity.this)
                .setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String strData) {
                        JSONObject jsonData = JSON.parseObject(strData);
                        showToastShortTime(jsonData.getString("message"));
                        // The server message is shown whether or not the delete succeeded. Only a
                        // true result closes the screen.
                        if(jsonData.getBoolean("result")){
                            myFinish();
                        }
                    }

                });
    }


    private void getCompanyHistoryMuseumData() {
        // Looks up the default museum for the current account id. A false result or an id-less
        // museum ends here without a message.
        new MyRequest("https://www.service-host.example/appUserOfficialHistory/selectCompanyHistoryDefault", HttpMethod.POST,HistoryMuseumPromotionalVideoListActivity.this)
                .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String sring) {
                        ServerResultEntity data = JSON.parseObject(sring, ServerResultEntity.class);

                        if (data.isResult()) {
                            HistoryMuseumEntity historyMuseum = JSON.parseObject(data.getData(), HistoryMuseumEntity.class);
                            if (historyMuseum != null && !StrUtil.isEmpty(historyMuseum.getOfficial_history_id())) {
                                // The user type is set to 2 on the fetched museum before it
                                // becomes the screen's entity. The entity is then reused for every
                                // later request.
                                historyMuseum.setUserType(2);
                                historyMuseumEntity = historyMuseum;

                                // Loads the video only after the museum id is known, so getData
                                // does not re-enter this lookup.
                                getData(true);
                            }
                        }
                    }
                });
    }



    /**
     * Loads the promotional video for historyMuseumEntity; without an id the default museum is fetched first.
     * Each response carries a single VideoEntity, not a page. limitStart is 0 on refresh,
     * otherwise the current list size; with one item shown it becomes 1.
     */
    public void getData(final boolean isRefresh) {
        // Finishing the pull indicator first keeps the refresh spinner from spinning while the
        // museum lookup runs.
        if (historyMuseumEntity == null || StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
            recyclerView.setPullLoadMoreCompleted();
            getCompanyHistoryMuseumData();
            return;
        }

        // No progress dialog here, because pull-to-refresh already shows its own indicator.
        new MyRequest("https://www.service-host.example/appUserOfficialHistory/selectPromotionalMessage", HttpMethod.POST,HistoryMuseumPromotionalVideoListActivity.this)
                .setNeedProgressDialog(false).setProgressMsg("获取数据中..").setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart",isRefresh?"0":String.valueOf(list.size()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String strData) {
                        super.onSuccess(strData);
                        JSONObject jsonData = JSON.parseObject(strData);
                        if(jsonData.getBoolean("result")) {
                            VideoEntity videoEntity = JSON.parseObject(jsonData.getString("data"), VideoEntity.class);

                            // An empty promotional slot sends the user straight to the picker, so
                            // a museum without a video is filled by choosing one.
                            if (videoEntity == null || StrUtil.isEmpty(videoEntity.getVideo_id())) {
                                changeVideo();
                            } else {
                                // Refresh replaces the whole list with the single returned video.
                                // Otherwise it is appended at the old size, e.g. size 1 inserts at
                                // position 1 with a count of 1.
                                if (isRefresh){
                                    list.clear();
                                    list.add(videoEntity);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    int size=list.size();
                                    list.add(videoEntity);
                                    adapter.notifyItemRangeInserted(size, 1);
                                }
                            }
                        } else {
                            showToastShortTime(jsonData.getString("message"));
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success or failure, so the pull indicator is always released
                        // once the request ends.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 接受广播
     */
    @Override
    public void registerBroadCast() {
        // Registered through the base class helper, which receives the filter and the callback
        // together.
        IntentFilter filter = new IntentFilter();

        //添加视频列表list选择后发送的广播
        filter.addAction("company_promotiona_select_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // 视频列表的广播（替换）
                if ("company_promotiona_select_broadcast_intentfilter".equals(intent.getAction())) {
                    // The extra may be a VideoEntity or a VideoUploadCacheInfo. The two types are
                    // handled separately, and each may set videoId for a replacement request.
                    Parcelable data = intent.getParcelableExtra("data");
                    String videoId = null;
                    if (data instanceof VideoEntity){// 编辑视频（本地）
                        VideoEntity dataVideo = (VideoEntity) data;
                        // An edit broadcast only updates a matching row in place. If no row has
                        // the same video_id, nothing happens and no replacement is requested.
                        if (intent.getBooleanExtra("isEdit",false)){
                            for (int k = 0; k < list.size(); k++) {
                                Object localVideoTemp = list.get(k);
                                if (localVideoTemp instanceof VideoEntity) {
                                    VideoEntity localVideo = (VideoEntity) localVideoTemp;
                                    // Matches by video_id, so the edited entity replaces the row
                                    // without a network call.
                                    if (dataVideo.getVideo_id().equals(localVideo.getVideo_id())) {// 如果更换的是同一列表的视频，则进行数据更新，不请求网络数据了
                                        list.set(k,dataVideo);
                                        adapter.notifyItemChanged(k);
                                        return ;
                                    }
                                }
                            }
                            return ;
                        }

                        if (dataVideo != null && !StrUtil.isEmpty(dataVideo.getVideo_id()) ) {
                            videoId  = dataVideo.getVideo_id();
                        }
                    }
                    // Checked independently of the branch above; a VideoEntity never matches here,
                    // so at most one branch sets videoId.
                    if (data instanceof VideoUploadCacheInfo){// 上传队列视频（本地）
                        VideoUploadCacheInfo dataVideo = (VideoUploadCacheInfo) data;
                        // A deletion broadcast removes the row whose video_id equals the cache id
                        // as text, or is ignored if none matches.
                        if (intent.getBooleanExtra("isDelete",false) ){// 是否删除上传队列中已上传成功的视频（本地）
                            for (int k = 0; k < list.size(); k++) {
                                Object localVideoTemp = list.get(k);
                                if (localVideoTemp instanceof VideoEntity) {
                                    VideoEntity localVideo = (VideoEntity) localVideoTemp;
                                    if (String.valueOf(dataVideo.getId()).equals(localVideo.getVideo_id())) {// 如果上传视频在视频列表中存在，执行删除视频
                                        list.remove(k);
                                        adapter.notifyItemRemoved(k);
                                        // Rebinds the rows after the removed one so their
                                        // positions are current, e.g. removing k=0 from 3 rows
                                        // leaves 2 and rebinds range (0, 2).
                                        adapter.notifyItemRangeChanged(k, list.size() - k);
                                        return ;
                                    }
                                }
                            }
                            return ;
                        }

                        // An upload-queue item that is not a deletion supplies its id, as text, as
                        // the video to put into the promotional slot.
                        if (dataVideo != null && !StrUtil.isEmpty(dataVideo.getId()) ) {// 上传新视频（网络请求）
                            videoId  = String.valueOf(dataVideo.getId());
                        }
                    }
                    // Only a non-empty id triggers the server replacement. Broadcasts carrying
                    // neither type, or an empty id, are dropped.
                    if (!StrUtil.isEmpty(videoId )){
                        addWorks(videoId);//替换视频
                    }
                }

            }
        }, filter);
    }

    /**
     * 替换作品
     */
    public void addWorks(String video_id) {
        // Same logged-in check as deleteVideo; without a user no replacement is sent.
        if(userIsNull(true))
            return;

        // Binds the chosen video_id to the museum's promotional slot on the server.
        new MyRequest("https://www.service-host.example/appUserOfficialHistory/updatePromotionalMessage", HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("添加中..").setOtherErrorShowMsg("当前无法上传作品")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("video_id", video_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String strData) {
                        ServerResultEntity data= JSON.parseObject(strData, ServerResultEntity.class);
                        showToastShortTime(data.getMessage());
                        // The message is shown first regardless of the result. A successful result
                        // whose data parses to an entity with a video_id then replaces the list
                        // with that single video.
                        if(data.isResult()) {
                            VideoEntity videoEntity = JSON.parseObject(data.getData(), VideoEntity.class);
                            // A success without a usable entity leaves the current row shown; the
                            // server change appears only after the next refresh.
                            if (videoEntity!=null&&!StrUtil.isEmpty(videoEntity.getVideo_id())){
                                list.clear();
                                list.add(videoEntity);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                });
    }

}
