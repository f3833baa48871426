/*
 * Lists the user's videos in a two-column pull-to-refresh grid. It mixes local upload records
 * (VideoUploadCacheInfo) that the server still reports as unfinished with pages of server videos
 * (VideoEntity) in the one listAllData list. executeMoreMethod starts the first page request and
 * the unfinished-UUID request. The UUID answer swaps the local records in at the top, and a
 * refresh re-adds listCacheInfo before the server page, so after either one the local records
 * lead. A tap opens, resumes or re-checks an item, or, in one of three select modes, broadcasts
 * the item back and closes. Broadcasts on the video and video-db actions keep the list in step
 * with edits, deletions and uploads made on other screens.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyVideoListAdapter;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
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
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 我的视频：未上传完的本地记录在前，服务器视频在后。普通打开时播放、设置、删除、续传；
 * 在史馆、活动、宣传片选择模式下，选中的视频广播回来源页面后关闭。
 */
public class MyVideoRecyListActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private ImageButton add;
    private MyVideoListAdapter adapter;

    /**
     * Three select modes read from the intent. When any of them is set, the adapter shows a select
     * action and a tap hands the item back instead of opening it.
     */
    private boolean is_history_museum_select = false;
    private boolean is_txsg_events_add_works = false;
    private boolean is_company_select = false;
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;

    /**
     * Holds VideoUploadCacheInfo and VideoEntity objects side by side, and its indexes are the
     * adapter positions.
     */
    private List<Object> listAllData = new ArrayList<>();
    /**
     * The current unfinished local records, kept separately so they can be removed from
     * listAllData as a group and re-added on refresh.
     */
    private List<VideoUploadCacheInfo> listCacheInfo = new ArrayList<>();
    /**
     * The raw UUID string from the server. It stays empty until that request succeeds, and while
     * it is empty getNoFinishMedia finds nothing.
     */
    private String noFinishMediaUUID = "";
    /**
     * The offset for the next page, counted in server videos only; local records do not advance
     * it.
     */
    int limitStart = 0;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_video_recy_list);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        add = findViewById(R.id.add);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        is_history_museum_select = getMyIntent().getBooleanExtra("is_history_museum_select", false);
        is_txsg_events_add_works = getMyIntent().getBooleanExtra("is_txsg_events_add_works", false);
        is_company_select = getMyIntent().getBooleanExtra("is_company_select", false);
        historyMuseumPanelsEntity = getMyIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        String title = getMyIntent().getStringExtra("title");
        topBar.setTitle(StrUtil.isEmpty(title) ? "我的视频" : title);
        topBar.setRightImgBgResourceIDSecondSize(R.drawable.home_search_72);
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // The search screen receives the same select flags, panel entity, type and ago_id,
                // so a pick made there can be returned like one made here.
                Intent intent = new Intent(getMyContext(), MyVideoSearchActivity.class);
                intent.putExtra("is_history_museum_select", is_history_museum_select);
                intent.putExtra("is_txsg_events_add_works", is_txsg_events_add_works);
                intent.putExtra("is_company_select", is_company_select);
                intent.putExtra("HistoryMuseumPanelsEntity", historyMuseumPanelsEntity);
                intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
                intent.putExtra("ago_id", getMyIntent().getStringExtra("ago_id"));
                myStartActivity(intent);
            }
        });
        setRecyclerViewAdapter();
    }

    @Override
    protected void addLisener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCreateVideo();
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // With no upload record left that was not cancelled, nothing can be unfinished, so the
        // creation page opens at once; otherwise when the UUID request has finished.
        if (!hasUploadRecords()) {
            openCreatePageIfNeeded();
        }
        getData(true);
        getNoFinishMediaUUID();
    }

    /**
     * Opens the creation page at most once per intent, because the extra is removed first. This
     * matters because both executeMoreMethod and the UUID request's onFinished can call it.
     */
    private void openCreatePageIfNeeded() {
        if (getMyIntent().getBooleanExtra("need_to_createpage", false)) {
            getMyIntent().removeExtra("need_to_createpage");
            goCreateVideo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The batch delete answers 38 when it deleted videos.
        if (requestCode == 38 && resultCode == 38)
            getData(true);
    }

    private void goCreateVideo() {
        // Checks both video and audio records. Since getNoFinishMedia depends on
        // noFinishMediaUUID, nothing counts as unfinished before the UUID answer arrives.
        if (getNoFinishMedia(PictureMimeType.ofVideo()).size() > 0 || getNoFinishMedia(PictureMimeType.ofAudio()).size() > 0) {
            ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "您有未上传完成的文件，请先上传完成或删除未上传完的文件", "知道了", null, "", null);
            return;
        }
        Intent intent = new Intent(getMyActivity(), VideoAddEditActivity.class);
        intent.putExtra("title", "新建视频");
        intent.putExtra("video_or_audio", PictureMimeType.ofVideo());
        intent.putExtra("isEdit", false);
        intent.putExtra("is_txsg_events_add_works", is_txsg_events_add_works);
        // In history museum mode, the panel context is passed on and this activity is put into
        // UploadManagerActivity.activityMap under its class name.
        if (is_history_museum_select) {
            intent.putExtra("is_history_museum_select", true);
            intent.putExtra("HistoryMuseumPanelsEntity", historyMuseumPanelsEntity);
            intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
            intent.putExtra("ago_id", getMyIntent().getStringExtra("ago_id"));
            UploadManagerActivity.activityMap.put(getMyClassName(), getMyActivity());
        }
        myStartActivity(intent);
    }

    private void setRecyclerViewAdapter() {
        recyclerView.setGridLayout(2);
        // Two columns with 14dp of spacing, converted to pixels for the decoration.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(14.0F, this), true));
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPushRefreshEnable(true);
        adapter = new MyVideoListAdapter(this, listAllData);
        // The select action is shown when any of the three select modes is on.
        adapter.setShowSelectAction(is_history_museum_select || is_txsg_events_add_works || is_company_select);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes listAllData directly, because the adapter was built on that
                // same list.
                onItemSelect(listAllData.get(position));
            }
        });
        adapter.setMoreClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, final int position, Object o) {
                showMoreMenu(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void onItemSelect(final Object o) {
        // The activity and promotional-film modes ask for confirmation first, then broadcast the
        // item on their own action and close this screen.
        if (is_txsg_events_add_works || is_company_select) {
            ConnectSetDialog.showCustom(getMyContext(), "温馨提示", is_company_select ? "是否确认添加该作品至宣传片？" : "是否确认添加该作品至活动？", "确定", new DialogCallBackAbstract() {
                @Override
                public void onClick(AlertDialog dialog) {
                    Intent intent = new Intent();
                    intent.setAction(is_company_select ? "company_promotiona_select_broadcast_intentfilter" : "txsg_events_add_works_broadcast_intentfilter");
                    intent.putExtra("data", (Parcelable) o);
                    sendMyBroadCast(intent);
                    myFinish();
                    super.setCancelCallBack(dialog);
                }
            }, "取消", null);
            return;
        }
        if (is_history_museum_select) {
            Intent intent = new Intent();
            // History museum mode picks the action by item kind, video_db for local records and
            // video for server videos, and passes type and ago_id through.
            intent.setAction(o instanceof VideoUploadCacheInfo ? "video_db_broadcast_intentfilter" : "video_broadcast_intentfilter");
            intent.putExtra("data", (Parcelable) o);
            intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
            intent.putExtra("ago_id", getMyIntent().getStringExtra("ago_id"));
            sendMyBroadCast(intent);
            myFinish();
            return;
        }
        // A local record is re-read from the database by UUID. The upload manager opens, with
        // isNeedStart false, only if the stored record still has a temporary UUID.
        if (o instanceof VideoUploadCacheInfo) {
            VideoUploadDAOHelper dao = new VideoUploadDAOHelper(getMyContext());
            VideoUploadCacheInfo info = dao.queryByUUID((VideoUploadCacheInfo) o);
            dao.closeDB();
            if (info != null && !StrUtil.isEmpty(info.getTemporary_UUID())) {
                Intent intent = new Intent(getMyContext(), UploadManagerActivity.class);
                intent.putExtra("isNeedStart", false);
                intent.putExtra("video_or_audio", PictureMimeType.ofVideo());
                intent.putExtra("data", info);
                myStartActivity(intent);
            }
            return;
        }
        VideoEntity entity = (VideoEntity) o;
        // Type "2" videos play from their refer URL in PlayVideoActivity. Other videos play in the
        // Aliyun player when their status is 1; for any other status the status is fetched fresh
        // first.
        if ("2".equals(entity.getType())) {
            if (StrUtil.isEmpty(entity.getVideo_refer_url())) {
                showToastShortTime("视频地址错误，无法播放视频");
                return;
            }
            Intent intent = new Intent(getMyContext(), PlayVideoActivity.class);
            intent.putExtra("title", entity.getVideo_desc());
            intent.putExtra("url", entity.getVideo_refer_url());
            intent.putExtra("id", entity.getVideo_id());
            myStartActivity(intent);
        } else if (StrUtil.getZeroInt(entity.getVideo_status()) == 1) {
            goPlay(entity);
        } else {
            // indexOf gives the slot to replace with the fresh record. It is -1 if the entity has
            // left the list, and getServiceStatus then skips the replacement.
            getServiceStatus(entity.getVideo_id(), listAllData.indexOf(entity));
        }
    }

    private void goPlay(VideoEntity entity) {
        Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
        intent.putExtra("data", entity);
        intent.putExtra("title", entity.getVideo_desc());
        intent.putExtra("ispublic", false);
        myStartActivity(intent);
    }

    private void showMoreMenu(final int position) {
        BottomMenuListPopupWindow popupWindow = new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        final Object o = listAllData.get(position);
        // 设置 is offered only for server videos; local records get just the two delete entries.
        if (o instanceof VideoEntity)
            itemList.add(popupWindow.new BottomMenuEntity("设置"));
        itemList.add(popupWindow.new BottomMenuEntity("批量删除"));
        itemList.add(popupWindow.new BottomMenuEntity("删除", 0xFFF54343));
        popupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int menuPosition) {
                // Menu choices are matched by title rather than by position, because the number of
                // entries depends on the item type.
                if ("设置".equals(itemList.get(menuPosition).getTitle())) {
                    Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
                    intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType());
                    intent.putExtra("event_id", ((VideoEntity) o).getVideo_id());
                    intent.putExtra("Action", "set");
                    intent.putExtra("BroadcastReceiver", "video_broadcast_intentfilter");
                    myStartActivity(intent);
                } else if ("批量删除".equals(itemList.get(menuPosition).getTitle())) {
                    // Batch delete receives only the server videos loaded so far. Its answer comes
                    // back through onActivityResult under request code 38.
                    ArrayList<VideoEntity> videos = new ArrayList<>();
                    for (Object video : listAllData)
                        if (video instanceof VideoEntity) videos.add((VideoEntity) video);
                    Intent intent = new Intent(getMyContext(), DeleteMyVideoActivity.class);
                    intent.putExtra("video_or_audio", "1");
                    intent.putExtra("title", "批量删除");
                    intent.putParcelableArrayListExtra("data", videos);
                    startActivityForResult(intent, 38);
                } else {
                    ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认删除？", "确定", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            deleteVideo(o);
                            super.setCancelCallBack(dialog);
                        }
                    }, "取消", null);
                }
            }
        }, null);
    }

    private void deleteVideo(final Object o) {
        if (userIsNull(true))
            return;
        MyRequest myRequest;
        if (o instanceof VideoUploadCacheInfo) {
            VideoUploadCacheInfo info = (VideoUploadCacheInfo) o;
            // A local record is deleted by its numeric id and temporary UUID, and a server video
            // by its video id. Both requests add the user id below.
            myRequest = new MyRequest("https://www.media-service.example/appuservideo/deleteNotUploadVideo", HttpMethod.POST, this)
                    .addStringParameter("video_id", String.valueOf(info.getId()))
                    .addStringParameter("temporary_UUID", info.getTemporary_UUID());
        } else {
            myRequest = new MyRequest("https://www.media-service.example/appuservideo/deleteVideoMessage", HttpMethod.POST, this)
                    .addStringParameter("video_id", ((VideoEntity) o).getVideo_id());
        }
        myRequest.setNeedProgressDialog(true)
                .setProgressMsg("删除中..")
                .setOtherErrorShowMsg("删除失败")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        showToastShortTime(jsonObject.getString("message"));
                        // The server message is shown either way, but the list changes only when
                        // result is true.
                        if (!jsonObject.getBooleanValue("result"))
                            return;
                        if (o instanceof VideoUploadCacheInfo) {
                            VideoUploadCacheInfo info = (VideoUploadCacheInfo) o;
                            VideoUploadDAOHelper dao = new VideoUploadDAOHelper(getMyContext());
                            // The local record is marked as cancelled instead of being removed, so
                            // hasUploadRecords and getNoFinishMedia skip it from now on.
                            info.setHadCancelUpdate(1);
                            dao.saveObjectByUUID(info, false);
                            dao.closeDB();
                            listCacheInfo.remove(info);
                        }
                        // The item is looked up again because the list may have changed while the
                        // request ran. For example, removing index 3 from a list of 10 leaves 9
                        // items, so positions 3 through 8 are rebound.
                        int position = listAllData.indexOf(o);
                        if (position >= 0) {
                            listAllData.remove(position);
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, listAllData.size() - position);
                        }
                    }
                });
    }

    private void getServiceStatus(String videoId, final int position) {
        new MyRequest("https://www.media-service.example/appuservideo/findUserVideoInFo", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", videoId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // A false result leaves video null, and so does a record without an id;
                        // both cases show the failure toast.
                        VideoEntity video = jsonObject.getBooleanValue("result") ? JSON.parseObject(jsonObject.getString("data"), VideoEntity.class) : null;
                        if (video == null || StrUtil.isEmpty(video.getVideo_id())) {
                            showToastShortTime("视频获取失败");
                            return;
                        }
                        // The stale entry is replaced only while the position is still in range,
                        // but the status check below runs either way.
                        if (position >= 0 && position < listAllData.size()) {
                            listAllData.set(position, video);
                            adapter.notifyItemChanged(position);
                        }
                        // Status 1 and any value not listed fall to default and play. Statuses 0
                        // and 2 to 7 only show a message.
                        switch (StrUtil.getZeroInt(video.getVideo_status())) {
                            case 0:
                                showToastShortTime("视频有误，无法播放");
                                break;
                            case 2:
                                showToastShortTime("上传未完成,请先上传完");
                                break;
                            case 3:
                            case 7:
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
                            default:
                                goPlay(video);
                                break;
                        }
                    }
                });
    }

    /**
     * Fetches the user's type "1" videos, 20 per page. A refresh asks from offset 0 and rebuilds
     * the list as local records followed by the page, while load more appends and advances
     * limitStart by the number of videos received. For example, pages of 20, 20 and 7 leave
     * limitStart at 47. An empty page shows 没有更多数据了.
     */
    public void getData(final boolean isRefresh) {
        new MyRequest("https://www.media-service.example/appuservideo/uservideo", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("account_id", getUserID())
                .addStringParameter("type", "1")
                .addStringParameter("limit", "20")
                .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(limitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (!jsonObject.getBooleanValue("result")) {
                            showToastShortTime(jsonObject.getString("message"));
                            return;
                        }
                        List<VideoEntity> videoEntities = JSON.parseArray(jsonObject.getString("data"), VideoEntity.class);
                        if (isRefresh) {
                            listAllData.clear();
                            listAllData.addAll(listCacheInfo);
                            limitStart = 0;
                        }
                        if (videoEntities != null && videoEntities.size() > 0) {
                            listAllData.addAll(videoEntities);
                            limitStart += videoEntities.size();
                        } else {
                            showToastShortTime("没有更多数据了");
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the refresh or load-more indicator once the request is done.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    public void getNoFinishMediaUUID() {
        if (userIsNull(false))
            return;
        // This request runs silently, with no progress dialog and an empty error message.
        new MyRequest("https://www.media-service.example/appuservideo/selectNotUploadVideoUUID", HttpMethod.POST, this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The list is touched only when the server returns a non-empty UUID
                        // string.
                        if (jsonObject.getBooleanValue("result") && !StrUtil.isEmpty(jsonObject.getString("data"))) {
                            noFinishMediaUUID = jsonObject.getString("data");
                            // The old records are removed before listCacheInfo is replaced, so
                            // records from an earlier answer are not listed twice.
                            listAllData.removeAll(listCacheInfo);
                            listCacheInfo = getNoFinishMedia(PictureMimeType.ofVideo());
                            listAllData.addAll(0, listCacheInfo);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // When executeMoreMethod skipped the creation page because upload records
                        // exist, it opens here. By then noFinishMediaUUID is known, so
                        // goCreateVideo can warn about unfinished uploads.
                        openCreatePageIfNeeded();
                    }
                });
    }

    // whether a local upload record of any kind is left that was not cancelled
    private boolean hasUploadRecords() {
        VideoUploadDAOHelper dao = new VideoUploadDAOHelper(getMyContext());
        List<VideoUploadCacheInfo> all = dao.getDataByDesc("", 0);
        dao.closeDB();
        if (all != null) {
            for (VideoUploadCacheInfo info : all) {
                if (info.getHadCancelUpdate() != 1)
                    return true;
            }
        }
        return false;
    }

    // 服务器仍报告未完成、且未被取消的本地上传记录
    private List<VideoUploadCacheInfo> getNoFinishMedia(int mediaType) {
        List<VideoUploadCacheInfo> list = new ArrayList<>();
        if (StrUtil.isEmpty(noFinishMediaUUID))
            return list;
        VideoUploadDAOHelper dao = new VideoUploadDAOHelper(getMyContext());
        List<VideoUploadCacheInfo> all = dao.getDataByDesc("id", mediaType);
        dao.closeDB();
        if (all != null) {
            for (VideoUploadCacheInfo info : all) {
                // A record counts when the server's string contains its temporary UUID (checked
                // with containsStr) and the record has not been cancelled.
                if (StrUtil.containsStr(noFinishMediaUUID, info.getTemporary_UUID()) && info.getHadCancelUpdate() != 1)
                    list.add(info);
            }
        }
        return list;
    }

    @Override
    protected void registerBroadCast() {
        // Both actions share one filter, and the handler branches on the action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("video_broadcast_intentfilter");
        filter.addAction("video_db_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if ("video_broadcast_intentfilter".equals(intent.getAction())) {
                    VideoEntity entity = intent.getParcelableExtra("data");
                    if (entity == null || StrUtil.isEmpty(entity.getVideo_id()))
                        return;
                    // Finds the server video with the same id: a delete removes it, while isEdit
                    // or set replaces it, and the handler stops at the first match.
                    for (int i = 0; i < listAllData.size(); i++) {
                        Object o = listAllData.get(i);
                        if (o instanceof VideoEntity && entity.getVideo_id().equals(((VideoEntity) o).getVideo_id())) {
                            if (intent.getBooleanExtra("isDelete", false)) {
                                listAllData.remove(i);
                            } else if (intent.getBooleanExtra("isEdit", false) || intent.getBooleanExtra("set", false)) {
                                listAllData.set(i, entity);
                            }
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    // An added entity is prepended only when no entry with its id was found above,
                    // so a repeated add broadcast does not duplicate it.
                    if (intent.getBooleanExtra("isAdd", false)) {
                        listAllData.add(0, entity);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    VideoUploadCacheInfo info = intent.getParcelableExtra("data");
                    if (info == null)
                        return;
                    // A new local record goes to the front of both lists. A deletion matches by
                    // numeric id and removes the record from both lists.
                    if (intent.getBooleanExtra("isAdd", false)) {
                        listCacheInfo.add(0, info);
                        listAllData.add(0, info);
                    } else if (intent.getBooleanExtra("isDelete", false)) {
                        for (int i = 0; i < listAllData.size(); i++) {
                            Object o = listAllData.get(i);
                            if (o instanceof VideoUploadCacheInfo && ((VideoUploadCacheInfo) o).getId() == info.getId()) {
                                listCacheInfo.remove(o);
                                listAllData.remove(i);
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }, filter);
    }
}
