/*
 * Searches the signed-in user's audio items by title and shows them in a pull-to-refresh list.
 * Local upload-cache rows (VideoUploadCacheInfo) sit ahead of server rows (VideoEntity) in one
 * shared listAllData, which the adapter renders directly. getData pages through server results
 * with limitStart, and a broadcast receiver keeps listAllData in step when items are edited, set,
 * deleted or added here or on other screens. Intent extras read in initData choose the mode:
 * normal browsing plays items or opens the upload manager, while the selection modes send the
 * chosen item back by broadcast and finish. Token requests are chained through handler:
 * getInternetTime posts GETTOKEN, getToken posts ALITOKEN, and that message opens
 * UploadManagerActivity.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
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
import com.example.kstxservice.adapter.MyAudioListAdapter;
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
 * 我的音频
 */
public class MyAudioSearchActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private TextView search_tv;
    /**
     * Pulling down on this list calls getData(true) and pushing up calls getData(false), but only
     * while the search box holds text.
     */
    private PullLoadMoreRecyclerView recycler;
    /**
     * Clear button for the search box; the TextWatcher in addLisener shows it only while
     * search_title is non-empty.
     */
    private ImageButton delete;
    private EditText search_title;
    /*
    * 是否是历史博物馆选择音频界面
    * */
    private boolean is_history_museum_select = false;
    /*是否是添加音频界面*/
    private boolean is_story_insert = false;
    /*是否是添加背景音乐界面*/
    private boolean is_background_music_insert = false;
    /*
    * 历史博物馆传入的数据
    * */
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    /**
     * Filled by the success callback in getToken and read by the ALITOKEN branch of handler; while
     * it is still null that branch shows a connection-failure toast instead of opening the upload
     * page.
     */
    private AliyunTokenEntity aliyunTokenEntity;
    /**
     * Upload-cache rows are kept apart from listAllData so that a refresh, which clears
     * listAllData, can put them back at the top ahead of the new server page.
     */
    private List<VideoUploadCacheInfo> listCacheInfo;
    /**
     * Holds both VideoUploadCacheInfo and VideoEntity objects; the adapter is built over this same
     * list instance, so each change here is followed by a notify call on adapter, and positions
     * passed to the adapter callbacks index straight into it.
     */
    private List<Object> listAllData;
    private MyAudioListAdapter adapter;
    /**
     * Server offset for the next load-more page: reset by a refresh, raised by each page's size,
     * and lowered by one when a VideoEntity row is deleted so the server does not skip a row on
     * the next page.
     */
    int limitStart = 0;
    /*
    * 未上传成功MediaId集合
    * */
    private String noFinishMediaUUID = "";
    /**
     * Written by getInternetTime on a worker thread before the GETTOKEN message is posted, so
     * getToken, which runs when that message is handled, sends the fresh value as "number".
     */
    String timeAuth = "";

    /*
    * 主要用来在请求获取STSToken之前先获取手机的实时时间
    * */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Both cases carry the same VideoUploadCacheInfo in msg.obj, so the item picked before
            // the token request reaches UploadManagerActivity unchanged.
            switch (msg.what) {
                //获取时间之后，请求获取STSToken
                case GETTOKEN:
                    // Second step of the chain: timeAuth has just been set, so the token request
                    // can be sent.
                    getToken((VideoUploadCacheInfo) msg.obj);
                    break;
                //获取STSToken成功
                case ALITOKEN:
                    // Third step: getToken posts ALITOKEN only after it has stored a parsed token,
                    // so a null here means the token data did not parse into an entity.
                    if (aliyunTokenEntity != null) {
                        /*直接跳转至上传列表*/
                        Intent intent = new Intent(getMyContext(), UploadManagerActivity.class);
                        intent.putExtra("AliyunTokenEntity", aliyunTokenEntity);
                        //是否需要直接开始上传
                        intent.putExtra("isNeedStart", false);
                        /*音频*/
                        intent.putExtra("video_or_audio", PictureMimeType.ofAudio());
                        // The cast relies on getToken having passed its dataInfo as the message
                        // object.
                        intent.putExtra("data", (VideoUploadCacheInfo) msg.obj);
                        myStartActivity(intent);

                    } else {
                        showToastShortTime("连接服务器失败");
                    }
                    break;
            }
            // Returning false lets Handler.handleMessage run after the callback as well.
            return false;
        }
    });
    /*
    * 阿里云Token
    * */
    static final int ALITOKEN = 105;
    /*
    * 获取时间
    * */
    static final int GETTOKEN = 106;


    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_audio_search);
    }

    @Override
    public void initView() {
        back = findViewById(R.id.back);
        search_title = findViewById(R.id.search_title);
        search_tv = findViewById(R.id.search_tv);
        recycler = findViewById(R.id.recycler);
        delete = findViewById(R.id.delete);
        // Hidden at start because the search box starts empty; from then on afterTextChanged
        // decides its visibility.
        delete.setVisibility(View.GONE);
    }

    @Override
    protected void addLisener() {
        back.setOnClickListener(this);
        search_tv.setOnClickListener(this);
        delete.setOnClickListener(this);
        // Only afterTextChanged does any work; it reruns after every edit, including the
        // setText("") done by the delete button.
        search_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
              // Any non-empty text shows the clear button and empty text hides it, so after a
              // clear the button hides itself again.
              if (!StrUtil.isEmpty(s.toString())){
                  delete.setVisibility(View.VISIBLE);
              }else {
                  delete.setVisibility(View.GONE);
              }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the three views registered in addLisener.
        switch (v.getId()) {
            case R.id.back:
                myFinish();
                break;
            case R.id.delete:
                // Clearing the text also fires the TextWatcher, which hides the delete button; the
                // list itself is left as it is.
                search_title.setText("");
                break;
            case R.id.search_tv:
                // The text is trimmed, so input made only of spaces counts as empty and gets the
                // toast instead of a request.
                String content = search_title.getText().toString().trim();
                if (!StrUtil.isEmpty(content)) {
                    // Both keyboard helpers are called before the request so the keyboard is out
                    // of the way while the progress dialog and results show.
                    ScreenUtil.hintKB(getMyActivity(), search_title);
                    ScreenUtil.hintKbTwo(getMyActivity());
                    // A search always starts a fresh first page: getData(true) sends offset 0 and
                    // replaces the server rows.
                    getData(true, content);
                } else {
                    showToastShortTime("请输入搜索内容");
                }
                break;

        }
    }

    @Override
    protected void initData() {
        //是否是历史博物馆选择音频界面
        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);
        is_story_insert = getIntent().getBooleanExtra("is_story_insert", false);
        is_background_music_insert = getIntent().getBooleanExtra("is_background_music_insert", false);
        if (is_history_museum_select) {
            // The panel entity is read only in history-museum mode; in the other modes it stays
            // null.
            historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        }
        // Both lists are created before setRecyclerViewAdapter, because the adapter keeps the
        // listAllData reference it is given.
        listCacheInfo = new ArrayList<>();
        listAllData = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    @Override
    public void registerBroadCast() {
        // Two of the three actions have branches in labelOnReceive; an intent whose action is this
        // class's name matches neither branch and changes nothing.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("audio_broadcast_intentfilter");
        intentFilter.addAction("audio_db_broadcast_intentfilter");
        intentFilter.addAction(getMyClassName());
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Server-row updates: the row is matched by video_id. An edit or set replaces it
                // in place, a delete removes it, and an add inserts it at the top. A matched edit
                // or set returns at once, so any later flag on the same intent is not applied.
                if ("audio_broadcast_intentfilter".equals(intent.getAction())) {
                    VideoEntity videoEntity = intent.getParcelableExtra("data");
                    if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
                        // If edit or set is flagged but no row has that id, control falls through
                        // to the delete and add checks below.
                        if (intent.getBooleanExtra("isEdit", false) || intent.getBooleanExtra("set", false)) {
                            for (int i = 0; i < listAllData.size(); i++) {
                                if (listAllData.get(i) instanceof VideoEntity && videoEntity.getVideo_id().equals(((VideoEntity) listAllData.get(i)).getVideo_id())) {
                                    listAllData.set(i, videoEntity);
                                    // Only the changed row is rebound; its position stays the
                                    // same.
                                    adapter.notifyItemChanged(i);
                                    return;
                                }
                            }
                        }

                        if (intent.getBooleanExtra("isDelete", false)) {
                            for (int i = 0; i < listAllData.size(); i++) {
                                if (listAllData.get(i) instanceof VideoEntity && videoEntity.getVideo_id().equals(((VideoEntity) listAllData.get(i)).getVideo_id())) {
                                    listAllData.remove(i);
                                    adapter.notifyItemRemoved(i);
                                    // Rows after the removed one shift up, so they are rebound
                                    // with their new positions; for example, removing index 2 from
                                    // five rows leaves four and rebinds indices 2 and 3.
                                    adapter.notifyItemRangeChanged(i, listAllData.size() - i);
                                    return;
                                }
                            }
                        }

                        if (intent.getBooleanExtra("isAdd", false)) {
                            // New items go first, and the list scrolls to the top so the user sees
                            // them.
                            listAllData.add(0, videoEntity);
                            adapter.notifyDataSetChanged();
                            smoothMoveToPosition(recycler.getRecyclerView(), 0);
                        }
                    }
                }
                // Cache-row updates: additions are placed at the top of both lists, and deletions
                // are removed from both. Rows are matched by getId, and only the first match in
                // each list is removed.
                if ("audio_db_broadcast_intentfilter".equals(intent.getAction())) {
                    VideoUploadCacheInfo cacheInfo = intent.getParcelableExtra("data");
                    if (cacheInfo != null && !StrUtil.isEmpty(cacheInfo.getId())) {
                        if (intent.getBooleanExtra("isAdd", false)) {
                            listCacheInfo.add(0, cacheInfo);
                            listAllData.add(0, cacheInfo);
                            adapter.notifyDataSetChanged();
                            // Keeps listCacheInfo in step with listAllData so a later refresh
                            // restores this row too.
                            smoothMoveToPosition(recycler.getRecyclerView(), 0);
                        } else if (intent.getBooleanExtra("isDelete", false)) {
                            // listCacheInfo is not shown by the adapter, so no notify call is
                            // needed for this removal.
                            for (int i = 0; i < listCacheInfo.size(); i++) {
                                if (listCacheInfo.get(i).getId() == cacheInfo.getId()) {
                                    listCacheInfo.remove(i);
                                    break;
                                }
                            }
                            for (int i = 0; i < listAllData.size(); i++) {
                                if (listAllData.get(i) instanceof VideoUploadCacheInfo && ((VideoUploadCacheInfo) listAllData.get(i)).getId() == cacheInfo.getId()) {
                                    listAllData.remove(i);
                                    adapter.notifyItemRemoved(i);
                                    adapter.notifyItemRangeChanged(i, listAllData.size() - i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }, intentFilter);
    }

    @Override
    protected void executeMoreMethod() {

    }

    /*
    * 获取网络时间
    * */
    private void getInternetTime(final VideoUploadCacheInfo dataInfo) {
        // StrUtil.getAuto runs on a new thread rather than the thread that handles the messages;
        // dataInfo is then passed on as the GETTOKEN message so getToken runs on handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuth = StrUtil.getAuto();
                handler.sendMessage(handler.obtainMessage(GETTOKEN, dataInfo));
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*获取阿里云Token*/
    private void getToken(final VideoUploadCacheInfo dataInfo) {
        // With no signed-in user the request is not sent and the ALITOKEN step never happens.
        if (userIsNull(true)) {
            return;
        }
        // The phone, WeChat open id and family tree id come from the stored user, and the account
        // id comes from getUserID; the other fields are sent empty or fixed.
        new MyRequest("https://www.media-service.example/appuservideo/STSToken", HttpMethod.POST, this)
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
                        // A reply whose "result" is false does nothing here, so no token is stored
                        // and no upload page opens.
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            aliyunTokenEntity = JSON.parseObject(jsonObject.getString("data"), AliyunTokenEntity.class);
                            // The same dataInfo goes into the next message so the ALITOKEN branch
                            // can pass it to the upload page.
                            handler.sendMessage(handler.obtainMessage(ALITOKEN, dataInfo));
                        }
                    }
                });
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        // Both directions need search text. Without it the toast shows and
        // setPullLoadMoreCompleted is called at once, because no request is made whose onFinished
        // would end the spinner.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                String content = search_title.getText().toString().trim();
                if (!StrUtil.isEmpty(content)) {
                    getData(true, content);
                } else {
                    showToastShortTime("请输入搜索内容");
                    recycler.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onLoadMore() {
                String content = search_title.getText().toString().trim();
                if (!StrUtil.isEmpty(content)) {
                    getData(false, content);
                } else {
                    showToastShortTime("请输入搜索内容");
                    recycler.setPullLoadMoreCompleted();
                }
            }
        });
        // Pull-down refresh and push-up load-more are both enabled; each goes through the listener
        // above.
        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);
        // The adapter reads listAllData directly, so every add, remove or set elsewhere in this
        // class must be paired with a notify call.
        adapter = new MyAudioListAdapter(this, listAllData);
        //是否是历史博物馆的选择音频界面，是的话就展示“选择”按钮，否则不展示
        //添加至记事或背景音乐时，需要显示选择
        if (is_history_museum_select || is_story_insert || is_background_music_insert) {
            adapter.setShowSelectAction(true);
        }
        // Routes a tap by row type and mode. Cache rows go to the upload manager, a warning or a
        // broadcast back. Server rows are played, checked on the server, added, or sent back.
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int postion) {
                Object object = listAllData.get(postion);
                //说明是未上传成功或者又正在上传的
                if (object instanceof VideoUploadCacheInfo) {
                    //如果不是历史博物馆界面跳转，则跳转至上传列表
                    if (!is_history_museum_select) {
                        // The database copy is read instead of the list object so the upload page
                        // gets the latest state. It opens only if a row with a non-empty temporary
                        // UUID is found, and the database is closed either way.
                        VideoUploadDAOHelper videoUploadDAOHelper = new VideoUploadDAOHelper(getMyContext());
                        VideoUploadCacheInfo uploadCacheInfo = videoUploadDAOHelper.queryByUUID((VideoUploadCacheInfo) object);
                        if (uploadCacheInfo != null && !StrUtil.isEmpty(uploadCacheInfo.getTemporary_UUID())) {
                            Intent intent = new Intent(getMyContext(), UploadManagerActivity.class);
                            intent.putExtra("isNeedStart", false);
                            intent.putExtra("video_or_audio", PictureMimeType.ofAudio());
                            intent.putExtra("data", uploadCacheInfo);
                            myStartActivity(intent);
                        }
                        videoUploadDAOHelper.closeDB();
                    } else {
                        if (is_story_insert || is_background_music_insert) {
                            showToastShortTime("音频未上传完成，无法添加");
                        } else {
                            // 如果是历史博物馆界面跳转，点击了返回时传回
                            Intent intent_broadcast = new Intent();
                            // The reply copies type and ago_id from the intent that opened this
                            // page so the receiver can match it. This page's own receiver finds no
                            // isAdd or isDelete flag on it, so it changes nothing here.
                            intent_broadcast.setAction("audio_db_broadcast_intentfilter");
                            intent_broadcast.putExtra("data", ((VideoUploadCacheInfo) object));
                            intent_broadcast.putExtra("type", getMyIntent().getIntExtra("type", 0));
                            intent_broadcast.putExtra("ago_id", getMyIntent().getStringExtra("ago_id"));
                            sendMyBroadCast(intent_broadcast);
                            myFinish();
                        }
                    }
                }
                if (object instanceof VideoEntity) {
                    VideoEntity dataInfo = (VideoEntity) listAllData.get(postion);
                    if (!is_history_museum_select) {
                        // Type "2" rows are played from video_refer_url in PlayVideoActivity
                        // rather than by id, and in the insert modes they are refused with a
                        // toast.
                        if ("2".equals(dataInfo.getType())) {
                            if (is_story_insert || is_background_music_insert) {
                                showToastShortTime("外链接音频无法添加");
                            } else {
                                if (!StrUtil.isEmpty(dataInfo.getVideo_refer_url())) {
                                    Intent intent = new Intent(getMyContext(), PlayVideoActivity.class);
                                    intent.putExtra("title", dataInfo.getVideo_desc());
                                    intent.putExtra("url", dataInfo.getVideo_refer_url());
                                    intent.putExtra("id", dataInfo.getVideo_id());
                                    myStartActivity(intent);
                                } else {
                                    showToastShortTime("音频地址错误，无法播放音频");
                                }
                            }
                        } else {
                            if (!StrUtil.isEmpty(dataInfo.getVideo_id())) {
                                if (!is_story_insert && !is_background_music_insert) {
                                    // Status 1 plays at once. Any other value of getZeroInt, such
                                    // as 3, first asks the server for the row's fresh state
                                    // through getServiceStatus, which then decides whether to
                                    // play.
                                    if (StrUtil.getZeroInt(dataInfo.getVideo_status()) != 1) {
                                        getServiceStatus(true, dataInfo.getVideo_id(), postion);
                                    } else {
                                        Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
                                        intent.putExtra("data", dataInfo);
                                        intent.putExtra("title", dataInfo.getVideo_desc());
                                        intent.putExtra("ispublic", false);
                                        myStartActivity(intent);
                                    }
                                } else {
                                    // In the insert modes the user confirms first, and the message
                                    // depends on is_story_insert. On confirm,
                                    // getCurrentMediaPlayUrl fetches the play address and sends
                                    // the item back.
                                    ConnectSetDialog.showCustom(getMyContext(), "温馨提示", is_story_insert ? "是否确认添加该作品至记事？" : "是否确认添加该作品至背景音乐？", "确定", new DialogCallBackAbstract() {
                                        @Override
                                        public void onClick(AlertDialog alertDialog) {
                                            getCurrentMediaPlayUrl(dataInfo, PictureMimeType.ofAudio());
                                            super.setCancelCallBack(alertDialog);
                                        }
                                    }, "取消", null);
                                }
                            } else {
                                showToastShortTime("音频错误，无法播放音频");
                            }
                        }
                    } else {
                        // 如果是历史博物馆界面跳转，点击了返回时传回
                        Intent intent_broadcast = new Intent();
                        // Sent on the same action this page listens to. With no edit, set, delete
                        // or add flag, the receiver here leaves the list unchanged while the page
                        // that opened this one gets the item.
                        intent_broadcast.setAction("audio_broadcast_intentfilter");
                        intent_broadcast.putExtra("data", dataInfo);
                        intent_broadcast.putExtra("type", getMyIntent().getIntExtra("type", 0));
                        intent_broadcast.putExtra("ago_id", getMyIntent().getStringExtra("ago_id"));
                        sendMyBroadCast(intent_broadcast);
                        myFinish();
                    }
                }
            }
        });
        adapter.setMoreClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object object) {
                // Builds the more menu: a VideoEntity row gets "设置" then "删除", while a cache row
                // gets only "删除". A row with an empty id gets no menu, only a toast.
                BottomMenuListPopupWindow bottomMenuListPopupWindow = new BottomMenuListPopupWindow();
                String videoID = "";
                List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
                // The row object is kept, not just its position, so the delete confirmation can
                // find where it is at that moment.
                final Object target = listAllData.get(postion);
                if (listAllData.get(postion) instanceof VideoUploadCacheInfo) {
                    // A cache row's id is turned into a string here, so the emptiness check below
                    // only stops server rows with an empty video_id.
                    videoID = String.valueOf(((VideoUploadCacheInfo) listAllData.get(postion)).getId());
                } else {
                    videoID = ((VideoEntity) listAllData.get(postion)).getVideo_id();
                    itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("设置"));
                }
                if (!StrUtil.isEmpty(videoID)) {
                    itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity("删除", 0xfff54343));
                    final String finalVideoID = videoID;
                    bottomMenuListPopupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
                        @Override
                        public void onItemClick(View v, int position) {
                            // The chosen entry is picked out by its title text, so these strings
                            // must match the ones used to build itemList above.
                            String title = itemList.get(position).getTitle();
                            // Guards against the list having been emptied, for example by a
                            // broadcast, while the menu was open.
                            if (listAllData.size() == 0) {
                                showToastShortTime("数据有误，无法操作");
                                return;
                            }
                            if (title.equals("设置")) {
                                goSetPage(finalVideoID);
                            } else if (title.equals("删除")) {
                                ConnectSetDialog.showCustom(getMyContext(), "温馨提示", "是否确认删除？", "确定", new DialogCallBackAbstract() {
                                    @Override
                                    public void onClick(AlertDialog alertDialog) {
                                        // Deletes the item the more menu was opened for, at its
                                        // current position.
                                        int index = listAllData.indexOf(target);
                                        // A negative index means the object was removed from the
                                        // list after the menu opened, so nothing is deleted.
                                        if (index < 0) {
                                            showToastShortTime("数据有误，无法操作");
                                        } else {
                                            deleteVideo(target, index);
                                        }
                                        super.setCancelCallBack(alertDialog);
                                    }
                                }, "取消", null);
                            } else {
                                showToastShortTime("无法操作");
                            }
                        }
                    }, null);

                } else {
                    showToastShortTime("数据有误");

                }


            }
        });
        // Attached last, after the adapter has its click listeners and select setting.
        recycler.setAdapter(adapter);
    }

    /**
     * 前往设置界面
     */
    private void goSetPage(String videoID) {
        // Opens the settings page for this audio id and passes audio_broadcast_intentfilter as the
        // action to report on. A reply with set=true and the VideoEntity would reach the
        // receiver's replace branch here.
        Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
        intent.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_AUDIO.getType());
        intent.putExtra("event_id", videoID);
        intent.putExtra("Action", "set");
        intent.putExtra("BroadcastReceiver", "audio_broadcast_intentfilter");
        getMyActivity().startActivity(intent);
    }

    /**
     * Deletes on the server and then updates this page. postion must be the object's current index
     * in listAllData, which the menu code finds with indexOf at the moment the delete is
     * confirmed.
     */
    public void deleteVideo(Object object, int postion) {
        if (userIsNull(true)) {
            return;
        }
        // Cache rows use the endpoint for unfinished uploads and send both the numeric id and the
        // temporary UUID.
        if(object instanceof VideoUploadCacheInfo){
            final VideoUploadCacheInfo videoInfo =(VideoUploadCacheInfo)object;
            new MyRequest("https://www.media-service.example/appuservideo/deleteNotUploadVideo", HttpMethod.POST, this)
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("")
                    .addStringParameter("video_id", String.valueOf(videoInfo.getId()))
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("temporary_UUID", videoInfo.getTemporary_UUID())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            // The server's message is shown whether or not the delete worked.
                            showToastShortTime(jsonObject.getString("message"));

                            if (jsonObject.getBooleanValue("result")) {
                                // 数据库中删除此条
                                VideoUploadDAOHelper videoUploadDAOHelper = new VideoUploadDAOHelper(getMyContext());
                                // A finished upload (progress of 1 or more) is removed from the
                                // database. An unfinished one is kept but marked cancelled, and
                                // getNoFinishMedia leaves out rows marked this way on later loads.
                                if (StrUtil.getZeroDouble(videoInfo.getProgress()) >= 1) {
                                    //已上传完成
                                    videoUploadDAOHelper.deleteByUUID(videoInfo);
                                } else {
                                    //上传未完成
                                    videoInfo.setHadCancelUpdate(1);
                                    videoUploadDAOHelper.saveObjectByUUID(videoInfo, false);
                                }
                                videoUploadDAOHelper.closeDB();
                                //然后发广播通知此页面更新数据
                                Intent intent_broadcase = new Intent();
                                intent_broadcase.setAction("audio_db_broadcast_intentfilter");
                                intent_broadcase.putExtra("isDelete", true);
                                intent_broadcase.putExtra("data", videoInfo);
                                sendMyBroadCast(intent_broadcase);
                                //然后删除界面上的
                                listAllData.remove(postion);
                                // The position is the one found when the delete was confirmed.
                                adapter.notifyItemRangeRemoved(postion, 1);
                                // Rebinds the rows that moved up after the removal so their
                                // positions stay correct.
                                adapter.notifyItemRangeChanged(postion, listAllData.size() - postion);
                            }
                        }
                    });
        }else{
            // Any row that is not a cache row is treated as a server VideoEntity and sent to the
            // server delete endpoint by video_id.
            final VideoEntity videoInfo = (VideoEntity) object;
            new MyRequest("https://www.media-service.example/appuservideo/deleteVideoMessage", HttpMethod.POST, this)
                    .setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                    .addStringParameter("sys_account_id", getUserID())
                    .addStringParameter("video_id", videoInfo.getVideo_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            showToastShortTime(jsonObject.getString("message"));
                            if (jsonObject.getBoolean("result")) {
                                //然后发广播通知此页面更新数据
                                Intent intent = new Intent();
                                intent.setAction("audio_broadcast_intentfilter");
                                intent.putExtra("isDelete", true);
                                intent.putExtra("data", videoInfo);
                                sendMyBroadCast(intent);
                                listAllData.remove(postion);
                                // Keeps the next page's offset in step: with 20 server rows
                                // loaded, limitStart is 20, and after one delete it becomes 19, so
                                // the next page starts at what is now the 20th row.
                                limitStart--;
                                adapter.notifyItemRemoved(postion);
                                adapter.notifyItemRangeChanged(postion, listAllData.size() - postion);
                                changeSizeRecycler(recycler.getRecyclerView());
                            }
                        }
                    });
        }
    }

    /**
     * 获取视频上传状态
     */
    private void getServiceStatus(final boolean play, final String video_id, final int position) {
        // Reads a row's current state from the server and replaces the row at position before
        // deciding what to do. position is the index from the tap and is used as it stands.
        new MyRequest("https://www.media-service.example/appuservideo/findUserVideoInFo", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取数据中..").setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", video_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject.getBoolean("result")) {
                            VideoEntity videoEntity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                            if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
                                // The refreshed entity replaces the list entry, so the row shows
                                // the latest status even when play is false.
                                listAllData.set(position, videoEntity);
                                adapter.notifyItemChanged(position);
                                if (play) {
                                    // Status values 0 and 2 to 7 each show a toast and do not
                                    // play, for example 3 shows the transcoding notice. Status 1
                                    // and any other value fall to default and open the player.
                                    switch (StrUtil.getZeroInt(videoEntity.getVideo_status())) {
                                        case 0:
                                            showToastShortTime("音频有误，无法播放");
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
                                            showToastShortTime("该音频已被屏蔽，无法播放");
                                            break;
                                        case 7:
                                            showToastShortTime("上传已完成，正在转码中，无法播放.请稍后播放");
                                            break;
                                        default:
                                            Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
                                            intent.putExtra("data", videoEntity);
                                            intent.putExtra("title", videoEntity.getVideo_desc());
                                            intent.putExtra("ispublic", false);
                                            myStartActivity(intent);
                                            break;
                                    }
                                }
                            } else {
                                // A successful reply with no usable entity leaves the row
                                // unchanged and only shows a toast.
                                showToastShortTime("没有更多数据了");
                            }
                        } else {
                            showToastShortTime(jsonObject.getString("message"));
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

    /**
     * 获取当前音频的播放地址
     */
    private void getCurrentMediaPlayUrl(final VideoEntity entity, final int media_type) {
        // Asks the server for a play address by aliyun_videoId. Only an entity with a non-empty
        // play_url is sent back, together with the media type and both insert flags, and the page
        // then closes.
        new MyRequest("https://www.media-service.example/appuservideo/selectVideoOrAudioPlayUrl", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("添加中..").setOtherErrorShowMsg("添加失败")
                .addStringParameter("aliyun_videoId", entity.getAliyun_videoId())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject.getBoolean("result")) {
                            VideoEntity videoEntity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                            if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getPlay_url())) {
                                Intent intent_broadcast = new Intent();
                                // This page's receiver gets this intent too, but with no edit,
                                // set, delete or add flag it leaves the list unchanged.
                                intent_broadcast.setAction("audio_broadcast_intentfilter");
                                intent_broadcast.putExtra("data", videoEntity);
                                intent_broadcast.putExtra("video_or_audio", media_type);
                                intent_broadcast.putExtra("is_story_insert", is_story_insert);
                                intent_broadcast.putExtra("is_background_music_insert", is_background_music_insert);
                                sendMyBroadCast(intent_broadcast);
                                myFinish();
                            } else {
                                // An empty play_url keeps the page open with a long toast, so the
                                // user can try again later.
                                showToastLongTime("该音频未转码完成，无法添加至记事，请稍后再尝试");
                            }
                        } else {
                            showToastShortTime(jsonObject.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A network failure also shows a long toast after the base handling, and
                        // the page stays open.
                        showToastLongTime("网络有误，无法添加至记事，请稍后再尝试");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }


    /**
     * 默认获取数据
     *
     * @param isUpdate true为重新刷新，false为获取更多
     * @param content  搜索的内容
     */
    public void getData(final boolean isUpdate, String content) {
        // Sends the search text as video_desc with a page size of Constants.LOADMORECOUNT. A
        // refresh always asks from offset 0, and load more asks from limitStart.
        new MyRequest("https://www.media-service.example/appuservideo/uservideo", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("获取数据中..").setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("account_id", getUserID())
                .addStringParameter("type", "2")
                .addStringParameter("video_desc", content)
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isUpdate ? "0" : String.valueOf(limitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject.getBoolean("result")) {
                            List<VideoEntity> dataList = JSON.parseArray(jsonObject.getString("data"), VideoEntity.class);
                            // An empty page shows the toast. On load more it leaves the list
                            // as it is; on refresh it keeps only the cached upload rows and
                            // resets limitStart.
                            if (dataList != null && dataList.size() > 0) {
                                if (isUpdate) {
                                    listAllData.clear();
                                    // Cache rows go back in first so they stay above the server
                                    // rows after a refresh.
                                    if (listCacheInfo != null && listCacheInfo.size() > 0) {
                                        listAllData.addAll(listCacheInfo);
                                    }
                                    listAllData.addAll(dataList);
                                    // After a refresh the offset equals the rows received; for
                                    // example, a first page of 10 sets limitStart to 10, so the
                                    // next load more asks from 10.
                                    limitStart = dataList.size();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // The insert start is read before addAll so that only the new
                                    // rows are announced to the adapter.
                                    int start = listAllData.size();
                                    listAllData.addAll(dataList);
                                    // Grows by the page size; a second page of 10 after a first
                                    // page of 10 moves limitStart from 10 to 20.
                                    limitStart += dataList.size();
                                    adapter.notifyItemRangeInserted(start, dataList.size());
                                }

                            } else {
                                if (isUpdate) {
                                    listAllData.clear();
                                    if (listCacheInfo != null && listCacheInfo.size() > 0) {
                                        listAllData.addAll(listCacheInfo);
                                    }
                                    // An empty refresh leaves only the cache rows and resets the
                                    // offset, so the next load more starts from the beginning.
                                    limitStart = 0;
                                    adapter.notifyDataSetChanged();
                                }
                                showToastShortTime("没有更多数据了");
                            }
                        } else {
                            showToastShortTime(jsonObject.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the pull or push spinner always
                        // stops once the request ends.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /*
     * 获取未上传成功的MediaUUID
     * */

    public void getNoFinishMediaUUID() {
        // Without a signed-in user nothing is requested and the cache rows stay as they are.
        if (userIsNull(true)) {
            return;
        }
        new MyRequest("https://www.media-service.example/appuservideo/selectNotUploadVideoUUID", HttpMethod.POST, this).setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("数据获取失败")
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject.getBoolean("result")) {
                            // The reply is one string of UUIDs. Only a non-empty string replaces
                            // noFinishMediaUUID and rebuilds the cache rows; an empty one leaves
                            // everything unchanged.
                            String noFinishUUID = jsonObject.getString("data");
                            if (!StrUtil.isEmpty(noFinishUUID)) {
                                noFinishMediaUUID = noFinishUUID;
                                listCacheInfo.clear();
                                // listCacheInfo is replaced by the filtered database rows, which
                                // need noFinishMediaUUID to be set first, as it is on the line
                                // above.
                                listCacheInfo = getNoFinishMedia(PictureMimeType.ofAudio());
                                if (listCacheInfo != null && listCacheInfo.size() > 0) {
                                    // The rows are added to the front of listAllData, ahead of any
                                    // server rows already loaded, and the adapter is then fully
                                    // refreshed.
                                    listAllData.addAll(0, listCacheInfo);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showToastShortTime(jsonObject.getString("message"));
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

    /**
     * 获取本地视频列表中未上传成功的
     *
     * @return 未上传成功的视频列表，但是上传已取消的不会添加
     */
    private List<VideoUploadCacheInfo> getNoFinishMedia(int media_type) {
        // Reads this media type's local upload rows, newest id first, and keeps those the server
        // still lists as unfinished. It returns an empty list rather than null when nothing
        // matches.
        VideoUploadDAOHelper videoUploadDAOHelper = new VideoUploadDAOHelper(getMyContext());
        //按id倒序查询
        List<VideoUploadCacheInfo> allNoFinishVideoList = videoUploadDAOHelper.getDataByDesc("id", media_type);
        /*最终符合条件的列表*/
        List<VideoUploadCacheInfo> resultList = new ArrayList<>();
        if (allNoFinishVideoList != null && allNoFinishVideoList.size() > 0 && !StrUtil.isEmpty(noFinishMediaUUID)) {
            /*筛选出需要显示的media*/
            for (VideoUploadCacheInfo dataInfo : allNoFinishVideoList) {
                //根据UUID
                if (StrUtil.containsStr(noFinishMediaUUID, dataInfo.getTemporary_UUID()) && dataInfo.getHadCancelUpdate() != 1) {
                    resultList.add(dataInfo);
                }
            }
        }
        // The helper's database is closed before returning, whether or not any rows matched.
        videoUploadDAOHelper.closeDB();
        return resultList;

    }
}
