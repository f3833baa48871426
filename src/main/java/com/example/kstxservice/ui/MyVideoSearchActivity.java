/*
 * Searches the signed-in user's own videos by a description keyword and shows them in a two-column
 * pull-to-refresh grid. The grid is backed by one mixed list, listAllData, in which cached upload
 * records (VideoUploadCacheInfo) sit above server results (VideoEntity). Intent flags read in
 * initData decide what a tap does: open the player or the upload manager, or hand the item back by
 * broadcast and finish. Broadcasts on the video and video-database actions keep the list in step
 * with edits, deletions and additions. Each request updates listAllData and the adapter in its
 * success callback, and limitStart carries the paging offset from one search call to the next.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyVideoListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerView;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 视频搜索
 */
public class MyVideoSearchActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Message codes for handler. GETTOKEN makes getToken request an upload token. ALITOKEN opens
     * the upload manager once getToken has stored that token.
     */
    static final int ALITOKEN = 105;
    static final int GETTOKEN = 106;
    private ImageView back;
    private EditText search_title;
    private TextView search_tv;
    private PullLoadMoreRecyclerView recycler;
    private MyVideoListAdapter adapter;
    /**
     * Holds VideoUploadCacheInfo and VideoEntity objects side by side, with cached uploads placed
     * first. Adapter positions index straight into this list, so every insert, remove or replace
     * below is followed by the matching notify call on the adapter.
     */
    private List<Object> listAllData; //所有数据
    private ImageButton delete;

    /**
     * Upload records currently shown. A refresh clears listAllData and adds these back at the top,
     * so a record must also be taken out of here when it is deleted, or it reappears on the next
     * refresh.
     */
    private List<VideoUploadCacheInfo> listCacheInfo; //数据库数据

    //从历史馆藏选择视频
    private boolean is_history_museum_select = false;
    //活动添加作品
    private boolean is_txsg_events_add_works = false;
    //宣传片选择
    private boolean is_company_select = false;
    //记事插入
    private boolean is_story_insert = false;

    /**
     * Offset sent by load-more. A refresh sets it to the size of the first page, and each later
     * page adds its own size. For example, a first page of 20 rows and a second of 15 leave it at
     * 20, then 35.
     */
    int limitStart = 0;

    /**
     * String returned by the server listing unfinished uploads. getNoFinishMedia keeps only cached
     * records whose temporary UUID is found in this string.
     */
    private String noFinishMediaUUID = ""; //上传未完成的视频UUID

    /**
     * Read from the intent only in history-museum selection mode; in every other mode it stays
     * null.
     */
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    /**
     * Written by getToken's success callback just before ALITOKEN is posted, and read by handler
     * when that message runs.
     */
    private AliyunTokenEntity aliyunTokenEntity; //阿里token

    /**
     * Bound to the looper of the thread that creates the activity, so getInternetTime's worker
     * thread can hand results back to that thread. The callback returns false, so Handler falls
     * through to its own handleMessage, which is not overridden here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GETTOKEN:
                    // msg.obj carries the cached upload record that the token will be used for.
                    getToken((VideoUploadCacheInfo) msg.obj);
                    break;
                case ALITOKEN:
                    // Null when the response's data field parsed to no object; the user then sees
                    // a connection-failure toast instead of the upload manager.
                    if (aliyunTokenEntity != null) {
                        Intent intent = new Intent(getMyContext(), UploadManagerActivity.class);
                        intent.putExtra("AliyunTokenEntity", aliyunTokenEntity);
                        intent.putExtra("isNeedStart", false);
                        intent.putExtra("video_or_audio", PictureMimeType.ofVideo());
                        intent.putExtra("data", (VideoUploadCacheInfo) msg.obj);
                        myStartActivity(intent);
                    } else {
                        showToastShortTime("连接服务器失败");
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_video_search);
    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        search_title = findViewById(R.id.search_title);
        search_tv = findViewById(R.id.search_tv);
        recycler = findViewById(R.id.recycler);
        delete = findViewById(R.id.delete);
        // Stays hidden until the search box holds text; afterTextChanged toggles it from then on.
        delete.setVisibility(View.GONE);
    }

    @Override
    protected void addLisener() {
        back.setOnClickListener(this);
        search_tv.setOnClickListener(this);
        delete.setOnClickListener(this);

        search_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box from the delete handler also runs this watcher, so the clear
                // button hides itself again.
                if (!StrUtil.isEmpty(s.toString())) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: //返回
                myFinish();
                break;

            case R.id.delete: //删除
                // Only empties the box; rows already listed stay until the next search.
                search_title.setText("");
                break;

            case R.id.search_tv: //查询
                // Trimmed once here; the same trimmed value is both checked and sent as the search
                // keyword.
                String key = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(key)) {
                    showToastShortTime("请输入搜索内容");
                } else {
                    //隐藏输入框
                    ScreenUtil.hintKB(getMyActivity(), search_title);
                    ScreenUtil.hintKbTwo(getMyActivity());
                    // A search started from the button is always a refresh from offset 0, so it
                    // replaces the current result rows.
                    getData(true, key);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // All four mode flags default to false. With none set, a tap plays a video or reopens an
        // upload instead of returning a selection.
        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);
        is_txsg_events_add_works = getIntent().getBooleanExtra("is_txsg_events_add_works", false);
        is_company_select = getIntent().getBooleanExtra("is_company_select", false);
        is_story_insert = getIntent().getBooleanExtra("is_story_insert", false);

        if (is_history_museum_select) {
            historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        }

        listCacheInfo = new ArrayList<>();
        listAllData = new ArrayList<>();

        // Needs recycler from initView and the two lists created just above, so the adapter is
        // built last.
        setRecyclerViewAdapter();
    }

    @Override
    public void registerBroadCast() {
        // The receiver below reacts only to the video action and the video-database action. The
        // same two actions are also what this screen sends after its own deletes and selections.
        IntentFilter filter = new IntentFilter();
        filter.addAction("video_broadcast_intentfilter"); //视频广播
        filter.addAction("video_db_broadcast_intentfilter"); //视频数据库广播
        filter.addAction(getMyClassName());
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Server-video events are matched by video_id, so an entity without one is
                // ignored.
                if ("video_broadcast_intentfilter".equals(intent.getAction())) {
                    VideoEntity entity = intent.getParcelableExtra("data");
                    if (entity == null || StrUtil.isEmpty(entity.getVideo_id())) {
                        return;
                    }

                    //编辑修改
                    if (intent.getBooleanExtra("isEdit", false) || intent.getBooleanExtra("set", false)) {
                        for (int i = 0; i < listAllData.size(); i++) {
                            Object obj = listAllData.get(i);
                            if (obj instanceof VideoEntity) {
                                if (entity.getVideo_id().equals(((VideoEntity) obj).getVideo_id())) {
                                    listAllData.set(i, entity);
                                    adapter.notifyItemChanged(i);
                                    return;
                                }
                            }
                        }
                    }

                    //删除
                    if (intent.getBooleanExtra("isDelete", false)) {
                        for (int i = 0; i < listAllData.size(); i++) {
                            Object obj = listAllData.get(i);
                            if (obj instanceof VideoEntity) {
                                if (entity.getVideo_id().equals(((VideoEntity) obj).getVideo_id())) {
                                    listAllData.remove(i);
                                    adapter.notifyItemRemoved(i);
                                    adapter.notifyItemRangeChanged(i, listAllData.size() - i);
                                    return;
                                }
                            }
                        }
                    }

                    //新增
                    if (intent.getBooleanExtra("isAdd", false)) {
                        // A new server video goes to index 0, above any cached uploads, and the
                        // grid scrolls to show it.
                        listAllData.add(0, entity);
                        adapter.notifyDataSetChanged();
                        smoothMoveToPosition(recycler.getRecyclerView(), 0);
                    }
                }

                //数据库
                if ("video_db_broadcast_intentfilter".equals(intent.getAction())) {
                    VideoUploadCacheInfo cacheInfo = intent.getParcelableExtra("data");
                    if (cacheInfo == null || StrUtil.isEmpty(cacheInfo.getId())) {
                        return;
                    }

                    if (intent.getBooleanExtra("isAdd", false)) { //新增
                        // Added at the front of both lists, so a later refresh, which rebuilds
                        // listAllData from listCacheInfo, still shows the record at the top.
                        listCacheInfo.add(0, cacheInfo);
                        listAllData.add(0, cacheInfo);
                        adapter.notifyDataSetChanged();
                        smoothMoveToPosition(recycler.getRecyclerView(), 0);
                    } else if (intent.getBooleanExtra("isDelete", false)) { //删除
                        // Removes the record from listCacheInfo first, so refreshes stop restoring
                        // it, and then from the displayed list.
                        for (int i = 0; i < listCacheInfo.size(); i++) {
                            if (listCacheInfo.get(i).getId() == cacheInfo.getId()) {
                                listCacheInfo.remove(i);
                                break;
                            }
                        }

                        for (int i = 0; i < listAllData.size(); i++) {
                            Object obj = listAllData.get(i);
                            if (obj instanceof VideoUploadCacheInfo) {
                                if (((VideoUploadCacheInfo) obj).getId() == cacheInfo.getId()) {
                                    listAllData.remove(i);
                                    adapter.notifyItemRemoved(i);
                                    // Same rebind as for server videos: every row from the removed
                                    // index to the new end.
                                    adapter.notifyItemRangeChanged(i, listAllData.size() - i);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }, filter);
    }

    @Override
    protected void executeMoreMethod() {

    }

    /**
     * Set by getInternetTime's worker thread from StrUtil.getAuto and sent as the number parameter
     * of the token request.
     */
    String timeAuth = "";

    /**
     * Computes timeAuth off the main thread and then posts GETTOKEN. timeAuth is assigned before
     * the message is sent, so getToken, running through handler, reads the new value.
     */
    private void getInternetTime(final VideoUploadCacheInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuth = StrUtil.getAuto();
                handler.sendMessage(handler.obtainMessage(GETTOKEN, info));
            }
        }).start();
    }

    /**
     * Returns early when userIsNull(true) is true. Otherwise it posts the account's id, phone,
     * WeChat open id and family tree id together with timeAuth. On a true result it stores the
     * token and posts ALITOKEN with the same record; a false result does nothing further here.
     */
    private void getToken(final VideoUploadCacheInfo info) {
        if (userIsNull(true)) {
            return;
        }

        new MyRequest("https://www.media.example/appuservideo/STSToken", HttpMethod.POST, this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("number", timeAuth)
                .addStringParameter("type", "2")
                .addStringParameter("temporary_UUID", "")
                .addStringParameter("upload_equipment", "1")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("phone", getUser_2().getPhone())
                .addStringParameter("wx_open_id", getUser_2().getWx_open_id())
                .addStringParameter("shared_flg", "")
                .addStringParameter("video_desc", "")
                .addStringParameter("family_tree_id", getUser_2().getFamily_tree_id())
                .addStringParameter("video_size", "")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            // The token is kept in a field so handler builds the upload-manager
                            // intent, with the record passed along in the message.
                            aliyunTokenEntity = JSON.parseObject(jsonObject.getString("data"), AliyunTokenEntity.class);
                            handler.sendMessage(handler.obtainMessage(ALITOKEN, info));
                        }
                    }
                });
    }

    /**
     * Builds the two-column grid and wires pull-to-refresh and load-more to getData with the box's
     * current text. It also sets the tap and more-menu handlers, which branch on the mode flags.
     */
    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(2);
        // Two columns with 14dp spacing, converted to pixels for this device.
        recycler.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(14.0F, this), true));
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                String key = search_title.getText().toString().trim();
                // With an empty box no request runs, so nothing would reach onFinished; the
                // spinner has to be stopped here.
                if (StrUtil.isEmpty(key)) {
                    showToastShortTime("请输入搜索内容");
                    recycler.setPullLoadMoreCompleted();
                } else {
                    getData(true, key);
                }
            }

            @Override
            public void onLoadMore() {
                String key = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(key)) {
                    showToastShortTime("请输入搜索内容");
                    recycler.setPullLoadMoreCompleted();
                } else {
                    // Load-more reads the box again, so if the text was edited after the last
                    // search, the next page is fetched for the new text at the old offset.
                    getData(false, key);
                }
            }
        });
        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);

        adapter = new MyVideoListAdapter(this, listAllData);
        // Any of the four selection modes turns on the adapter's select action.
        if (is_history_museum_select || is_txsg_events_add_works || is_story_insert || is_company_select) {
            adapter.setShowSelectAction(true);
        }

        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                // o is captured before a dialog opens, so the item returned on confirm is the one
                // that was tapped.
                final Object o = listAllData.get(position);
                // Modes are checked in a fixed order: event works, then promotional video, then
                // the history and story branches split by item type. When an earlier flag is set,
                // later flags are ignored.
                if (is_txsg_events_add_works) {
                    ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认添加该作品至活动？", "确定", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            Intent intent = new Intent();
                            intent.setAction("txsg_events_add_works_broadcast_intentfilter");
                            // The ternary picks the cast from the runtime class, so both cached
                            // uploads and server videos can be returned under the data extra.
                            intent.putExtra("data", o instanceof VideoUploadCacheInfo ? (Parcelable) (VideoUploadCacheInfo) o : (Parcelable) (VideoEntity) o);
                            sendMyBroadCast(intent);

                            // Finishing right after the broadcast returns the user to the screen
                            // that opened this search.
                            myFinish();
                            super.setCancelCallBack(dialog);
                        }
                    }, "取消", null);
                } else if (is_company_select) {
                    ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认添加该作品至宣传片？", "确定", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            Intent intent = new Intent();
                            intent.setAction("company_promotiona_select_broadcast_intentfilter");
                            intent.putExtra("data", o instanceof VideoUploadCacheInfo ? (Parcelable) (VideoUploadCacheInfo) o : (Parcelable) (VideoEntity) o);
                            sendMyBroadCast(intent);

                            myFinish();
                            // Same handback as the event-works branch, but sent on the
                            // promotional-video action.
                            super.setCancelCallBack(dialog);
                        }
                    }, "取消", null);
                } else {
                    //正在上传的视频
                    if (o instanceof VideoUploadCacheInfo) {
                        if (is_history_museum_select) {
                            Intent intent = new Intent();
                            intent.setAction("video_db_broadcast_intentfilter");
                            intent.putExtra("data", (VideoUploadCacheInfo) o);
                            // type and ago_id are copied from the opening intent, with type
                            // defaulting to 0.
                            intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
                            intent.putExtra("ago_id", getMyIntent().getStringExtra("ago_id"));
                            sendMyBroadCast(intent);
                            myFinish();
                            return;
                        } else if (is_story_insert) { //记事插入
                            showToastShortTime("视频未上传完成，无法添加至记事");
                        } else {
                            VideoUploadDAOHelper dao = new VideoUploadDAOHelper(getMyContext());
                            // The row is looked up again by UUID. Nothing opens when no row exists
                            // or the row has no temporary UUID, and the database is closed in
                            // either case.
                            VideoUploadCacheInfo info = dao.queryByUUID((VideoUploadCacheInfo) o);
                            if (info != null && !StrUtil.isEmpty(info.getTemporary_UUID())) {
                                Intent intent = new Intent(getMyContext(), UploadManagerActivity.class);
                                intent.putExtra("isNeedStart", false);
                                intent.putExtra("video_or_audio", PictureMimeType.ofVideo());
                                intent.putExtra("data", info);
                                myStartActivity(intent);
                            }
                            dao.closeDB();
                        }
                    }

                    //已经上传完成的视频进入播放页面
                    if (o instanceof VideoEntity) {
                        // Reads the same row again by position; it is the object already held in
                        // o.
                        final VideoEntity entity = (VideoEntity) listAllData.get(position);

                        if (is_history_museum_select) {
                            Intent intent = new Intent();
                            intent.setAction("video_broadcast_intentfilter");
                            intent.putExtra("data", entity);
                            intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
                            intent.putExtra("ago_id", getMyIntent().getStringExtra("ago_id"));
                            sendMyBroadCast(intent);
                            myFinish();
                            return;
                        } else if (is_story_insert) { //记事插入
                            // Type "2" videos are rejected for story insertion; the playback
                            // branch below plays this same type from its referenced URL.
                            if ("2".equals(entity.getType())) {
                                showToastShortTime("外链接视频无法添加至记事");
                            } else {
                                ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认添加该作品至记事？", "确定", new DialogCallBackAbstract() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        //先获取视频的播放url
                                        getCurrentMediaPlayUrl(entity, PictureMimeType.ofVideo());
                                        // The dialog closes right away; the play-URL request shows
                                        // its own progress and finishes this screen on success.
                                        MyDialog.cancelDilog();
                                    }
                                }, "取消", null);
                            }
                            // Story mode never falls through to playback, even when nothing was
                            // added.
                            return;
                        }

                        //外链接视频
                        if ("2".equals(entity.getType())) {
                            // External links play the referenced URL directly in
                            // PlayVideoActivity, keyed by video_id.
                            if (!StrUtil.isEmpty(entity.getVideo_refer_url())) {
                                Intent intent = new Intent(getMyContext(), PlayVideoActivity.class);
                                intent.putExtra("title", entity.getVideo_desc());
                                intent.putExtra("url", entity.getVideo_refer_url());
                                intent.putExtra("id", entity.getVideo_id());
                                myStartActivity(intent);
                            } else {
                                showToastShortTime("视频地址错误，无法播放视频");
                            }
                        } else {
                            if (StrUtil.isEmpty(entity.getVideo_id())) {
                                showToastShortTime("视频错误，无法播放视频");
                                return;
                            }

                            // Status 1 opens the player at once. Any other status first refreshes
                            // the row from the server in getServiceStatus, which then picks a
                            // toast or plays.
                            if (StrUtil.getZeroInt(entity.getVideo_status()) != 1) {
                                getServiceStatus(true, entity.getVideo_id(), position);
                            } else {
                                Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                intent.putExtra("data", entity);
                                intent.putExtra("title", entity.getVideo_desc());
                                intent.putExtra("ispublic", false);
                                myStartActivity(intent);
                            }
                        }
                    }
                }
            }
        });

        // Builds a bottom menu for each item. Server videos get Settings and Delete, cached
        // uploads get only Delete, and the id chosen here is what goSetPage receives.
        adapter.setMoreClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View root, int postion, Object object) {
                BottomMenuListPopupWindow popupWindow = new BottomMenuListPopupWindow();
                List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
                // target is kept by reference, so the delete confirmation can find the row's
                // current index with indexOf even if rows moved in the meantime.
                final Object target = listAllData.get(postion);
                String videoID;
                if (listAllData.get(postion) instanceof VideoUploadCacheInfo) {
                    // Cached uploads use their record id as a string; server videos use video_id.
                    videoID = String.valueOf(((VideoUploadCacheInfo) listAllData.get(postion)).getId());
                } else {
                    videoID = ((VideoEntity) listAllData.get(postion)).getVideo_id();
                    itemList.add(popupWindow.new BottomMenuEntity("设置"));
                }

                // A missing id stops before the menu is shown.
                if (StrUtil.isEmpty(videoID)) {
                    showToastShortTime("数据有误");
                    return;
                }

                // Delete is added last, so it is the final entry for both item kinds.
                itemList.add(popupWindow.new BottomMenuEntity("删除", 0xFFF54343));


                popupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The action is chosen by the entry's title rather than its position,
                        // because the menu has one or two entries depending on the item kind.
                        String title = itemList.get(position).getTitle();
                        if (listAllData.size() == 0) {
                            showToastShortTime("数据有误，无法操作");
                            return;
                        }

                        if (title.equals("设置")) {
                            goSetPage(videoID);
                        } else if (title.equals("删除")) {
                            ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认删除？", "确定", new DialogCallBackAbstract() {
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    // The index is looked up again at confirm time. A result of -1
                                    // means the row left the list after the menu opened, for
                                    // example through a delete broadcast.
                                    int index = listAllData.indexOf(target);
                                    if (index < 0) {
                                        showToastShortTime("数据有误，无法操作");
                                    } else {
                                        deleteVideo(target, index);
                                    }
                                    // The dialog closes whether or not a delete was started.
                                    super.setCancelCallBack(dialog);
                                }
                            }, "取消", null);
                        } else {
                            showToastShortTime("无法操作");
                        }
                    }
                }, null);
            }
        });

        recycler.setAdapter(adapter);
    }

    //视频获取播放地址
    private void getCurrentMediaPlayUrl(VideoEntity entity, final int fileType) {
        new MyRequest("https://www.media.example/appuservideo/selectVideoOrAudioPlayUrl", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("添加中..")
                .setOtherErrorShowMsg("添加失败")
                .addStringParameter("aliyun_videoId", entity.getAliyun_videoId())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject object = JSON.parseObject(result);
                        if (object.getBoolean("result")) {
                            // The server's copy is broadcast rather than the tapped entity, so the
                            // receiver gets the play_url.
                            VideoEntity entity = JSON.parseObject(object.getString("data"), VideoEntity.class);
                            if (entity != null && !StrUtil.isEmpty(entity.getPlay_url())) {
                                Intent intent = new Intent();
                                intent.setAction("video_broadcast_intentfilter");
                                intent.putExtra("data", entity);
                                intent.putExtra("video_or_audio", fileType);
                                // This method is reached only from story mode, so the flag is true
                                // here.
                                intent.putExtra("is_story_insert", is_story_insert);

                                sendMyBroadCast(intent);

                                myFinish();
                            } else {
                                showToastLongTime("该视频未转码完成，无法添加至记事，请稍后再尝试");
                            }
                        } else {
                            showToastShortTime(object.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        showToastLongTime("网络有误，无法添加至记事，请稍后再尝试");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Fetches one server video by id and replaces the row at position with the returned copy. When
     * isNeedPlay is set, it either shows a status toast or opens the player. onFinished also ends
     * any pull spinner.
     */
    private void getServiceStatus(boolean isNeedPlay, String id, final int position) {
        new MyRequest("https://www.media.example/appuservideo/findUserVideoInFo", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject object = JSON.parseObject(result);
                        if (object.getBoolean("result")) {
                            VideoEntity temp = JSON.parseObject(object.getString("data"), VideoEntity.class);

                            if (temp != null && !StrUtil.isEmpty(temp.getVideo_id())) {
                                // The grid now shows the server's status for this row, whether or
                                // not playback follows.
                                listAllData.set(position, temp);
                                adapter.notifyItemChanged(position);

                                if (isNeedPlay) {
                                    // For example, status 3 shows the transcoding toast and the
                                    // player stays closed, while status 1, or any value not listed
                                    // such as 9, opens the player.
                                    switch (StrUtil.getZeroInt(temp.getVideo_status())) {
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

                                        case 1:
                                        default:
                                            Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                            intent.putExtra("data", temp);
                                            intent.putExtra("title", temp.getVideo_desc());
                                            intent.putExtra("ispublic", false);
                                            myStartActivity(intent);
                                            break;
                                    }
                                }
                            } else {
                                showToastShortTime("没有更多数据了");
                            }
                        } else {
                            showToastShortTime(object.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull spinner as well, the same way getData does.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Opens the settings screen for a video id and passes the video action as the
     * BroadcastReceiver extra. A reply on that action carrying isEdit or set replaces the row in
     * place in the receiver above.
     */
    private void goSetPage(String videoID) {
        Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
        intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType());
        intent.putExtra("event_id", videoID);
        intent.putExtra("Action", "set");
        intent.putExtra("BroadcastReceiver", "video_broadcast_intentfilter");
        getMyActivity().startActivity(intent);
    }

    //删除视频
    public void deleteVideo(final Object obj, final int postion) {
        if (userIsNull(true)) {
            return;
        }

        if (obj instanceof VideoUploadCacheInfo) {
            final VideoUploadCacheInfo info = (VideoUploadCacheInfo) obj;
            new MyRequest("https://www.media.example/appuservideo/deleteNotUploadVideo", HttpMethod.POST, this)
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("")
                    .addStringParameter("video_id", String.valueOf(info.getId()))
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("temporary_UUID", info.getTemporary_UUID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject jsonObject = JSONObject.parseObject(result);

                            // The server message is shown whether or not the delete succeeded.
                            showToastShortTime(jsonObject.getString("message"));

                            if (jsonObject.getBooleanValue("result")) {
                                VideoUploadDAOHelper dao = new VideoUploadDAOHelper(getMyContext());
                                // A finished upload has its database row deleted. A partial upload
                                // keeps its row but gets hadCancelUpdate set to 1, which
                                // getNoFinishMedia skips. For example, progress 0.4 keeps the row
                                // flagged, while progress 1.0 deletes it.
                                if (StrUtil.getZeroDouble(info.getProgress()) >= 1) { //说明视频已经上传完成,直接删除
                                    dao.deleteByUUID(info);
                                } else {
                                    info.setHadCancelUpdate(1);
                                    dao.saveObjectByUUID(info, false);
                                }
                                dao.closeDB();

                                Intent intent = new Intent();
                                intent.setAction("video_db_broadcast_intentfilter");
                                intent.putExtra("isDelete", true);
                                intent.putExtra("data", info);
                                sendMyBroadCast(intent);

                                // Dropped from listCacheInfo by object so that later refreshes
                                // stop restoring it.
                                listCacheInfo.remove(obj);
                                listAllData.remove(postion);
                                adapter.notifyItemRemoved(postion);
                                // Rows from the removed index to the end are rebound so their
                                // positions stay right.
                                adapter.notifyItemRangeChanged(postion, listAllData.size() - postion);
                            }
                        }
                    });
        } else {
            final VideoEntity entity = (VideoEntity) obj;
            new MyRequest("https://www.media.example/appuservideo/deleteVideoMessage", HttpMethod.POST, this)
                    .setNeedProgressDialog(true)
                    .setProgressMsg("删除中..")
                    .setOtherErrorShowMsg("删除失败")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("video_id", entity.getVideo_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject object = JSON.parseObject(result);
                            // Shown before the result is checked, so the user sees the server's
                            // message on failure too.
                            showToastShortTime(object.getString("message"));
                            if (object.getBoolean("result")) {
                                Intent intent = new Intent();
                                intent.setAction("video_broadcast_intentfilter");
                                intent.putExtra("isDelete", true);
                                intent.putExtra("data", entity);
                                sendMyBroadCast(intent);

                                listAllData.remove(postion);
                                adapter.notifyItemRemoved(postion);
                                adapter.notifyItemRangeChanged(postion, listAllData.size() - postion);
                            }
                        }
                    });
        }
    }

    /**
     * With isRefresh true this is a refresh from offset 0. Otherwise it loads the next page of 20
     * from limitStart. An empty or missing page shows a toast. On load-more it leaves the list as
     * it is; on refresh it keeps only the cached upload rows and resets limitStart.
     */
    public void getData(final boolean isRefresh, String keyword) {
        // Sends Constants.LOADMORECOUNT as the page size and the keyword as video_desc. The offset
        // is 0 for a refresh and limitStart otherwise.
        new MyRequest("https://www.media.example/appuservideo/uservideo", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("account_id", getUserID())
                .addStringParameter("type", "1") //视频
                .addStringParameter("video_desc", keyword)
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(limitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject object = JSON.parseObject(result);
                        if (object.getBoolean("result")) {
                            List<VideoEntity> list = JSON.parseArray(object.getString("data"), VideoEntity.class);
                            // An empty page on load-more also leaves limitStart unchanged, so the
                            // next pull asks for the same offset again.
                            if (list != null && list.size() > 0) {
                                if (isRefresh) {
                                    listAllData.clear(); //清空之前的资料
                                    if (listCacheInfo != null && listCacheInfo.size() > 0) {
                                        listAllData.addAll(listCacheInfo);
                                    }

                                    listAllData.addAll(list);
                                    // limitStart counts only server rows, not listAllData, because
                                    // cached uploads sit at the top. For example, 2 uploads and 20
                                    // videos give 22 rows and a limitStart of 20.
                                    limitStart = list.size();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    int tempPosition = listAllData.size(); //先获取第一次已经下载好的数据长度，以此作为开始位置
                                    listAllData.addAll(list);
                                    limitStart += list.size();
                                    // Only the new page is inserted after the old last row. For
                                    // example, 22 rows plus a page of 20 inserts positions 22 to
                                    // 41 without rebinding earlier rows.
                                    adapter.notifyItemRangeInserted(tempPosition, list.size());
                                }
                            } else {
                                if (isRefresh) {
                                    listAllData.clear();
                                    if (listCacheInfo != null && listCacheInfo.size() > 0) {
                                        listAllData.addAll(listCacheInfo);
                                    }
                                    // An empty refresh still clears old server rows and resets the
                                    // offset, so load-more starts again from 0.
                                    limitStart = 0;
                                    adapter.notifyDataSetChanged();
                                }
                                showToastShortTime("没有更多数据了");
                            }
                        } else {
                            showToastShortTime(object.getString("message"));
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Returns early when userIsNull(true) is true. Otherwise it fetches the server's string of
     * unfinished upload UUIDs, rebuilds listCacheInfo from the local database through
     * getNoFinishMedia, and puts those records at the top of listAllData. An empty data string
     * changes nothing.
     */
    public void getNoFinishMediaUUID() {
        if (userIsNull(true)) {
            return;
        }

        new MyRequest("https://www.media.example/appuservideo/selectNotUploadVideoUUID", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("数据获取失败")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject object = JSON.parseObject(result);
                        if (object.getBoolean("result")) {
                            String temp = object.getString("data");
                            if (!StrUtil.isEmpty(temp)) {
                                noFinishMediaUUID = temp;

                                listCacheInfo.clear();
                                // Has to run after noFinishMediaUUID is assigned, because
                                // getNoFinishMedia filters against that field.
                                listCacheInfo = getNoFinishMedia(PictureMimeType.ofVideo());
                                if (listCacheInfo != null && listCacheInfo.size() > 0) {
                                    listAllData.addAll(0, listCacheInfo);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showToastShortTime(object.getString("message"));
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

    //获取未完成的上传数据
    private List<VideoUploadCacheInfo> getNoFinishMedia(int type) {
        List<VideoUploadCacheInfo> list = new ArrayList<>();
        VideoUploadDAOHelper dao = new VideoUploadDAOHelper(getMyContext());
        List<VideoUploadCacheInfo> tempList = dao.getDataByDesc("id", type);
        if (tempList != null && tempList.size() > 0) {
            if (!StrUtil.isEmpty(noFinishMediaUUID)) {
                for (int i = 0; i < tempList.size(); i++) {
                    VideoUploadCacheInfo info = tempList.get(i);
                    if (StrUtil.containsStr(noFinishMediaUUID, info.getTemporary_UUID())) {
                        // Skips records cancelled by deleteVideo, which sets this flag to 1 for
                        // partial uploads.
                        if (info.getHadCancelUpdate() != 1) {
                            list.add(info);
                        }
                    }
                }
            }
        }
        dao.closeDB();

        return list;
    }
}
