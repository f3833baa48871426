/*
 * Shows one event and the works submitted to it. The event details sit in a list header, and the
 * works load page by page into a list whose row layout, parsing and tap actions all depend on the
 * event's project type. initData reads the event from the "data" extra, fills the header in
 * setBaseData and builds the adapter; executeMoreMethod then runs the first getData. addLisener
 * uses that adapter, so initData must run before it. Adding a work goes showSelectWorksType, then
 * checkCanAddWorks, then goToAddWorks, which opens another screen. Broadcasts received in
 * registerBroadCast then call addWorks, which changes the list and the txsgEventsDetailsEntity
 * field that every path shares.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.TXSGEventsWorksAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.TXSGEventsProjectEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.helper.PublicHistoryMuseumHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
import com.luck.picture.lib.config.PictureMimeType;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Acts as its own listener for row taps, child-view taps and long presses, and as the refresh
 * layout's delegate, so the adapter and mRefreshLayout callbacks all land in the methods below.
 */
public class TXSGEventsWorksActivity extends BaseWithShareAppCompatActivity implements BGAOnRVItemClickListener, BGAOnRVItemLongClickListener, BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Holds the popup from the most recent showMorePopueWindow call; each menu listener closes the
     * menu through this field.
     */
    private HintPopupWindow hintPopupWindow;
    /**
     * The event shown here. It comes from the "data" extra, is replaced when an edit broadcast
     * arrives, and has its join_works_number changed locally as works are added or removed. Its
     * project type decides the row layout, how responses are parsed and where taps lead.
     */
    private TXSGEventsDetailsEntity txsgEventsDetailsEntity;

    @Override
    protected void setView() {
        // Inflates the screen layout; initView looks up its views right after.
        setContentView(R.layout.activity_txsgevents_works);
    }

    MyTopBar topBar;
    ImageView cover_img;
    TextView event_name;
    TextView events_theme;
    TextView events_detail_msg;
    TextView events_works_num;
    TextView help_word;
    TextView my_works;
    /**
     * Header inflated on its own and added to the adapter, so the header widgets below are found
     * on this view, not on the activity.
     */
    View headerView;

    private RecyclerView recyclerView;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Created in setRecyclerViewAdapter during initData, so it is null before then; addLisener and
     * getData both dereference it.
     */
    TXSGEventsWorksAdater adapter;
    /**
     * Visibility is decided only by setBaseData.
     */
    Button add_works;

    @Override
    protected void initView() {
        // These ids belong to the activity layout; the event widgets come from headerView below.
        topBar=findViewById(R.id.topBar);
        my_works=findViewById(R.id.my_works);
        recyclerView=findViewById(R.id.recyclerView);
        mRefreshLayout=findViewById(R.id.refreshLayout);
        add_works=findViewById(R.id.add_works);

        // Inflated with a null parent because setRecyclerViewAdapter attaches it through the
        // adapter's header support, not to a view group.
        headerView= View.inflate(getMyContext(), R.layout.activity_txsg_events_works_header,null);
        cover_img=headerView.findViewById(R.id.cover_img);
        event_name=headerView.findViewById(R.id.event_name);
        events_theme=headerView.findViewById(R.id.events_theme);
        events_detail_msg=headerView.findViewById(R.id.events_detail_msg);

        events_works_num=headerView.findViewById(R.id.events_works_num);
        help_word=headerView.findViewById(R.id.help_word);

    }


    @Override
    protected void initData() {
        // Public or joined events get a share icon on the right; otherwise the right side becomes
        // a text action that opens the owner's menu. When "ispublic" is false the "type" extra
        // must be present, because equals is called on it directly.
        topBar.setTitle("活动作品");
        //判断 是否公共，参与用户
        if(getMyIntent().getBooleanExtra("ispublic",false)||getMyIntent().getStringExtra("type").equals(TXSGEventsDetailsEntity.type_join)){
                topBar.setRightImgBgResourceIDSecondSize(R.drawable.set_tree_ellipsis);
        }else{
            //主要是用来编辑 自己创建的活动聚合
            topBar.setRightTitleStr("操作");
        }

        // The right-click branch repeats the same public-or-joined test, so the icon shown and the
        // action taken always match.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                if (getMyIntent().getBooleanExtra("ispublic", false) || getMyIntent().getStringExtra("type").equals(TXSGEventsDetailsEntity.type_join)) {
                    //分享
                    share();
                } else {
                    //其他 编辑 删除
                    showMorePopueWindow(topBar.getRight_title());
                }
            }
        });
        Intent intent=getMyIntent();

        // The "data" extra is required. setBaseData tolerates null, but setRecyclerViewAdapter
        // reads the project type from this entity without a check.
        txsgEventsDetailsEntity=intent.getParcelableExtra("data");
        // Header first, then the adapter; the adapter takes headerView, so the header is already
        // filled when the list first draws.
        setBaseData();
        setRecyclerViewAdapter();
    }

    /**
     * Fills the header and decides whether the add-works button shows. It runs again from the edit
     * broadcast, so visibility is recalculated whenever the event changes. An entity with no id
     * hides the button and leaves the header text untouched.
     */
    void setBaseData(){
        if(txsgEventsDetailsEntity!=null&&!StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
            // The image URL is the app's configured domain string with events_photo appended;
            // banner_default_996_398 is passed to GlideUtil as the fallback drawable.
            GlideUtil.setImg(cover_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr()+txsgEventsDetailsEntity.getEvents_photo(), R.drawable.banner_default_996_398);
            event_name.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_name()));
            events_theme.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_theme()));
            // getZeroInt turns the stored string into a number for the label; a count of "12"
            // shows as 活动作品（12）.
            events_works_num.setText("活动作品（"+StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_works_number())+"）");

            // The button becomes visible only when the status maps to events_ING and
            // DateUtils.dateIsBeforeNow returns true for the end time; every other combination
            // hides it.
            if (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_ING == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())) {
                //活动开始中
                if(DateUtils.dateIsBeforeNow(txsgEventsDetailsEntity.getTxsg_events_end_time())){
                    add_works.setVisibility(View.VISIBLE);
                }else{
                    add_works.setVisibility(View.GONE);
                }
            }else{
                add_works.setVisibility(View.GONE);
            }
        }else{
            add_works.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addLisener() {
        // Uses the adapter built in initData, so calling this first would throw a
        // NullPointerException.
        mRefreshLayout.setDelegate(this);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnRVItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);

        events_detail_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the detail text closes this screen instead of opening a new one.
                myFinish();
            }
        });

        add_works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectWorksType();
            }
        });

        help_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the help article through the story detail screen, using the fixed story id
                // and title given here.
                Intent intent=new Intent(getMyActivity(),StoryDetailActivity.class);
                intent.putExtra("story_id","15725");
                intent.putExtra("title","活动帮助文档");
                myStartActivity(intent);
            }
        });
        my_works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops when no user is logged in; otherwise it needs a valid event id before
                // opening the user's own works for this event, passing the whole entity.
                if(!userIsNull(true)){
                    if(txsgEventsDetailsEntity!=null&&!StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())){
                        Intent intent=new Intent(getMyContext(),MyTXSGEventsWorksActivity.class);
                        intent.putExtra("data",txsgEventsDetailsEntity);
                        myStartActivity(intent);
                    }else{
                        showToastShortTime("数据有误");
                    }
                }
            }
        });

    }


    @Override
    protected void executeMoreMethod() {
        // The first load, with offset 0, goes through the same path as pull-to-refresh.
        getData(false);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        // Returning false leaves child long presses unhandled.
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // The branch depends on the event's project type, not on the row's class. Each case checks
        // the object with instanceof, so a row of another class is ignored without a message.
        Object object = adapter.getData().get(position);
        switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())){
            case defaultEnum:
                showToastShortTime("数据有误");
                break;
            case story:
                if (object instanceof StoryEntity) {
                    StoryEntity storyEntity = (StoryEntity) object;
                    Intent intent2 = new Intent(getMyContext(), StoryDetailActivity.class);
                    intent2.putExtra("story_id", storyEntity.getTimeline_event_id());
                    intent2.putExtra("title", storyEntity.getTimeline_event_title());
                    myStartActivity(intent2);
                }
                break;
            case photo:
                if (object instanceof PhotosHistorieseEntity) {
                    PhotosHistorieseEntity pe= (PhotosHistorieseEntity) object;
                    // The row holds only the album id, so the full album is fetched before the
                    // detail screen opens.
                    getPhotosHistorieseData(pe.getGalary_id());
                }
                break;
            case video:
                if (object instanceof VideoEntity) {
                    VideoEntity videoEntity = (VideoEntity) object;
                    // Type "2" marks an external video, which plays straight from its refer URL;
                    // every other type needs a video_id and a usable status before the detail is
                    // fetched.
                    if ("2".equals(videoEntity.getType())){
                        //外链视频
                        if(!StrUtil.isEmpty(videoEntity.getVideo_refer_url())){
                            Intent intent3 = new Intent(getMyContext(), PlayVideoActivity.class);
                            intent3.putExtra("title", videoEntity.getVideo_desc());
                            intent3.putExtra("url", videoEntity.getVideo_refer_url());
                            intent3.putExtra("id", videoEntity.getVideo_id());
                            myStartActivity(intent3);
                        }else{
                            showToastShortTime("视频地址错误，无法播放视频");
                        }
                    }else {
                        //本地视频
                        if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
                            // Statuses 0 and 2 to 7 each show their own message and stop. Status 1
                            // and any value not listed go on to getVideoData.
                            switch (StrUtil.getZeroInt(videoEntity.getVideo_status())) {
                                case 0:
                                    showToastShortTime("视频有误，无法播放");
                                    break;
                                case 2:
                                    showToastShortTime("上传未完成,无法播放");
                                    break;
                                case 3:
                                    showToastShortTime("转码中..请稍后刷新列表播放");
                                    break;
                                case 4:
                                    showToastShortTime("转码失败..请稍后刷新列表播放");
                                    break;
                                case 5:
                                    showToastShortTime("审核中..请稍后刷新列表播放");
                                    break;
                                case 6:
                                    showToastShortTime("该视频已被屏蔽，无法播放");
                                    break;
                                case 7:
                                    showToastShortTime("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");
                                    break;
                                case 1:
                                default:
                                    getVideoData(videoEntity.getVideo_id());
                                    break;
                            }
                        } else {
                            showToastShortTime("视频错误，无法播放视频");
                        }
                    }
                }
                break;

            case historyMuseum:
                if (object instanceof HistoryMuseumEntity) {
                    HistoryMuseumEntity historyMuseumEntity = (HistoryMuseumEntity) object;
                    // Opening a history museum is handed to the shared helper, with true as its
                    // flag.
                    PublicHistoryMuseumHelper.clickHistoryMuseumJump(getMyContext(), historyMuseumEntity, true);
                }
                break;
        }
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Returning true consumes long presses, so nothing else reacts to them.
        return true;
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts from offset 0 and replaces the list.
        getData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout that loading has started; getData ends that state in
        // onFinished.
        getData(true);
        return true;
    }

    private void setRecyclerViewAdapter() {
        // The refresh header uses refresh_57 as its image and red as its color.
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getMyContext(), true);
        moocStyleRefreshViewHolder.setOriginalImage(R.drawable.refresh_57);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.red);
        mRefreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);

        // A single-column vertical grid, which lays out the same as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getMyContext(), 1, GridLayoutManager.VERTICAL, false));
        // Stays 0 when the project type maps to defaultEnum, so the adapter gets no row layout in
        // that case.
        int layoutId = 0;
        switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())){
            case defaultEnum:
                break;
            case story:
                layoutId = R.layout.public_story_2019_05_15_recylist_item;
                break;
            case photo:
                layoutId = R.layout.public_photo_2019_05_15_recylist_item;
                break;
            case video:
                layoutId = R.layout.public_video_2019_05_15_recylist_item;
                break;

            case historyMuseum:
                layoutId = R.layout.public_historymuseum_2019_05_15_recylist_item;
                break;
        }

        adapter = new TXSGEventsWorksAdater(recyclerView, getMyContext(), layoutId);
        // The header must be added before the wrapped adapter is handed to the RecyclerView,
        // because that wrapper is what draws the header above the data rows.
        adapter.addHeaderView(headerView);
        // Data calls go through adapter, but the RecyclerView shows the header/footer wrapper from
        // getHeaderAndFooterAdapter.
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
    }

    //相册获取
    public void getPhotosHistorieseData(String id) {
        MyRequest myRequest = new MyRequest("http://www.events-service.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true).setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", id)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ? "" : UserDataCache.getUser(getMyContext()).getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The body is parsed generically here and the "data" field is parsed a
                        // second time into the entity.
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            PhotosHistorieseEntity photosHistorieseEntity = JSON.parseObject(jsonObject.getString("data"), PhotosHistorieseEntity.class);
                            if (photosHistorieseEntity != null && !StrUtil.isEmpty(photosHistorieseEntity.getGalary_id())) {
                                Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                                intent.putExtra("title", photosHistorieseEntity.getGalary_title());
                                intent.putExtra("PhotosHistorieseEntity", photosHistorieseEntity);
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            } else {
                                showToastShortTime("数据有误");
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

    //视频获取
    public void getVideoData(String id) {
        MyRequest myRequest = new MyRequest("http://www.events-service.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true).setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", id)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()) == null ? "" : UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type", "3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        if (jsonObject.getBooleanValue("result")) {
                            VideoEntity videoEntity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                            if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
                                Intent intent3 = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                                intent3.putExtra("data", videoEntity);
                                intent3.putExtra("title", videoEntity.getVideo_desc());
                                intent3.putExtra("ispublic", true);
                                myStartActivity(intent3);
                            } else {
                                showToastShortTime("数据有误");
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

    /**
     * Passed from the chooser popup through checkCanAddWorks to goToAddWorks, which compares
     * against createWorks; any other value takes the select-existing branch.
     */
    public static int createWorks=1;
    public static int selectsWorks=2;

    //底部弹出PopupWindow
    private void showSelectWorksType() {
        View view = View.inflate(this, R.layout.space_mannager_popuewindow, null);
        Button button_weixin_pay = (Button) view.findViewById(R.id.weixin_pay);
        Button button_integral = (Button) view.findViewById(R.id.integral);
        Button btn_cancel2 = (Button) view.findViewById(R.id.btn_pop_cancel);

        int screen_width = getResources().getDisplayMetrics().widthPixels;
        int screen_height = getResources().getDisplayMetrics().heightPixels  * 2 / 3;
        final PopupWindow popupWindow = new PopupWindow(view, screen_width, screen_height);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 设置焦点
        popupWindow.setFocusable(true);
        // 设置可以取消
        popupWindow.setOutsideTouchable(true);
        // User type 2 cannot create works, so the create button is hidden and only selection stays
        // available.
        button_weixin_pay.setVisibility(getUserType()==2?View.GONE:View.VISIBLE);

        button_weixin_pay.setText("新建作品");
        button_integral.setText("选择作品");
        button_integral.setVisibility(View.VISIBLE);

        button_weixin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs asynchronously, so the popup closes at once while the request
                // continues.
                checkCanAddWorks(createWorks);
                popupWindow.dismiss();
            }
        });

        button_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证是否允许添加
                checkCanAddWorks(selectsWorks);
                popupWindow.dismiss();
            }
        });
        btn_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 关闭时恢复窗口透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams windowManager_params = getWindow().getAttributes();
                windowManager_params.alpha = 1f;
                getWindow().setAttributes(windowManager_params);
            }
        });

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Half alpha dims the activity behind the popup until it is dismissed.
        attributes.alpha = 0.5f;
        getWindow().setAttributes(attributes);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    //检查 验证用户
    public void checkCanAddWorks(final int typeInt) {
        if (userIsNull(true)) {
            return;
        }
        MyRequest myRequest = new MyRequest("http://www.events-service.example/appTxsgEvents/selectUserIsInsertEventsWorks", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true).setProgressMsg("正在加载..")
                .setOtherErrorShowMsg("加载失败,当前无法上传作品")
                .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("project_type", txsgEventsDetailsEntity.getProject_type())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // When result is false the server's message is shown and no screen opens.
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if (serverResultEntity.isResult()) {
                            //修改页面的 参加人数
                            Intent intent = new Intent();
                            intent.setAction("txsg_events_broadcast_intentfilter");
                            intent.putExtra("type", TXSGEventsDetailsEntity.type_join);
                            intent.putExtra("data",txsgEventsDetailsEntity);
                            intent.putExtra("isAdd", true);
                            // This screen also receives that action, but its receiver only acts on
                            // isEdit, so this isAdd broadcast is ignored here.
                            sendMyBroadCast(intent);
                            goToAddWorks(typeInt);
                        } else {
                            showToastShortTime(serverResultEntity.getMessage());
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

    //页面跳转 到资源
    public void goToAddWorks(int typeInt) {
        switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())){
            case defaultEnum:
                showToastShortTime("数据有误");
                break;
            case story:
                // Any typeInt other than createWorks is treated as select.
                if(typeInt==createWorks) {
                    Intent intent2 = new Intent(getMyContext(), CreateAndEditStoryActivity.class);
                    intent2.putExtra("title", "新建记事添加至活动");
                    intent2.putExtra("isEdit", false);
                    intent2.putExtra("canEdit", true);
                    intent2.putExtra("Action", "isAdd");
                    intent2.putExtra("is_txsg_events_add_works",true);
                    myStartActivity(intent2);
                }else{
                    //跳转到 我的记事列表
                    Intent intent2 = new Intent(getMyContext(), MyStoryListActivity.class);
                    intent2.putExtra("is_txsg_events_add_works",true);
                    intent2.putExtra("title", "我的记事");
                    myStartActivity(intent2);
                }
                break;
            case photo:
                if(typeInt==createWorks) {
                    //跳转选择相册页面
                    Intent intent2 = new Intent(getMyContext(), CreateAndEditMyPhotoActivity.class);
                    intent2.putExtra("title", "新建相册添加至活动");
                    intent2.putExtra("isEdit", false);
                    intent2.putExtra("is_txsg_events_add_works",true);
                    myStartActivity(intent2);
                }else{
                    Intent intent2 = new Intent(getMyContext(), MyPhotoRecyListActivity.class);
                    intent2.putExtra("is_txsg_events_add_works",true);
                    intent2.putExtra("title", "我的相册");
                    myStartActivity(intent2);
                }
                break;
            case video:
                if(typeInt==createWorks) {
                    //跳转选择视频
                    Intent intent2 = new Intent(getMyContext(), VideoAddEditActivity.class);
                    intent2.putExtra("title", "新建视频添加至活动");
                    // Marks the editor as video through PictureMimeType.ofVideo.
                    intent2.putExtra("video_or_audio", PictureMimeType.ofVideo());
                    intent2.putExtra("isEdit", false);
                    intent2.putExtra("is_txsg_events_add_works",true);
                    myStartActivity(intent2);
                }else{
                    Intent intent2 = new Intent(getMyContext(), MyVideoRecyListActivity.class);
                    intent2.putExtra("is_txsg_events_add_works",true);
                    intent2.putExtra("title", "我的视频");
                    myStartActivity(intent2);
                }
                break;
            case historyMuseum:
                if(typeInt==createWorks) {
                    // This return leaves the whole method, not just the switch, so the museum
                    // editor never opens for user type 2.
                    if(getUserType()==2){
                        //机构用户不能创建
                        showToastShortTime("机构用户不能新建史馆");
                        return;
                    }
                    Intent intent2 = new Intent(getMyContext(), CreateAndEditHistoryMuseumActivity.class);
                    intent2.putExtra("title", "新建馆添加至活动");
                    // This name equals the add-works action registered in registerBroadCast.
                    intent2.putExtra("BroadcastReceiver", "txsg_events_add_works_broadcast_intentfilter");
                    intent2.putExtra("is_txsg_events_add_works",true);
                    intent2.putExtra("isEdit",false);
                    intent2.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
                    myStartActivity(intent2);
                }else{
                    Intent intent3 = new Intent(getMyContext(), MyHistoryMuseumListActivity.class);
                    intent3.putExtra("is_txsg_events_add_works",true);
                    intent3.putExtra("title", "我的史馆");
                    intent3.putExtra("", 4);
                    intent3.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
                    myStartActivity(intent3);
                }
                break;
        }

    }



    /**
     * Uses the entity's simple name both as the action and as the extra key, with Action set to
     * isAdd; a null entity sends nothing. addWorks calls it after a new work is added.
     */
    private void sendJoinTXSGOrTopicBroadcast(ProjectCommonEntity projectCommonEntity) {
        if (projectCommonEntity != null) {
            Intent intent = new Intent();
            intent.putExtra(ProjectCommonEntity.getSimpleName(), projectCommonEntity);
            intent.setAction(ProjectCommonEntity.getSimpleName());
            intent.putExtra("Action", "isAdd");
            sendMyBroadCast(intent);
        }
    }

    /**
     * Loads one page of works. limit is Constants.LOADMORECOUNT. limitStart is 0 on refresh and
     * the current row count on load-more, so with 20 rows shown the next page starts at 20. The
     * header is not counted because it is not in adapter.getData().
     */
    public void getData(final boolean isloadMore) {
        MyRequest myRequest = new MyRequest("http://www.events-service.example/appTxsgEvents/selectJoinTxsgEventsWorksMessage", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("获取数据失败")
                .setProgressMsg(isloadMore ? "正在加载更多" : "获取数据中").addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("project_type", txsgEventsDetailsEntity.getProject_type())
                .addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isloadMore ? String.valueOf(adapter.getData().size()) : "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // Raw list so one variable can hold whichever entity type the project type
                        // selects; defaultEnum matches no case and leaves it empty.
                        List listdata = new ArrayList<>();
                        if (serverResultEntity.isResult()) {
                            if (!isloadMore) {
                            }
                            switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())) {
                                case story:
                                    List<StoryEntity> tempData = JSON.parseArray(serverResultEntity.getData(), StoryEntity.class);
                                    if ((tempData != null && tempData.size() > 0)) {
                                        listdata.addAll(tempData);
                                    }
                                    break;
                                case photo:
                                    List<PhotosHistorieseEntity> tempData2 = JSON.parseArray(serverResultEntity.getData(), PhotosHistorieseEntity.class);
                                    if ((tempData2 != null && tempData2.size() > 0)) {
                                        listdata.addAll(tempData2);
                                    }
                                    break;
                                case video:
                                    List<VideoEntity> tempData3 = JSON.parseArray(serverResultEntity.getData(), VideoEntity.class);
                                    if ((tempData3 != null && tempData3.size() > 0)) {
                                        listdata.addAll(tempData3);
                                    }
                                    break;
                                case historyMuseum:
                                    List<HistoryMuseumEntity> tempData4 = JSON.parseArray(serverResultEntity.getData(), HistoryMuseumEntity.class);
                                    if ((tempData4 != null && tempData4.size() > 0)) {
                                        listdata.addAll(tempData4);
                                    }
                                    break;
                            }
                            // A refresh replaces the rows even with an empty list, clearing them.
                            // Load-more appends only when something came back. An empty result
                            // shows the no-data toast in both cases.
                            if (isloadMore) {
                                if (listdata.size() > 0) {
                                    adapter.addMoreData(listdata);
                                }
                            } else {
                                adapter.setData(listdata);
                            }
                            if (listdata.size() == 0) {
                                showToastShortTime("暂无数据");
                            }
                        } else {
                            // On a failed result the current rows are kept.
                            showToastShortTime("获取失败，可下拉刷新再次获取数据");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Both states are ended whatever the outcome, since either a refresh or a
                        // load-more may have started this request.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                });
    }

    //分享事件
    private void share() {
        // shareBeanParent comes from the base class and is set non-public before the event is
        // shared.
        shareBeanParent.setPublic(false);
        ShareUtils.shareTXSGEvents(shareBeanParent,txsgEventsDetailsEntity);
    }


    //分享实现 start
    @Override
    public void onWbShareSuccess() {
        ShareConnectUtils shareConnectUtils = new ShareConnectUtils();
        // After a successful Weibo share, the account id, the event id and the fixed code "7" go
        // to ShareConnectUtils.goAddIntegral.
        shareConnectUtils.goAddIntegral(getMyActivity(), UserDataCache.getUserID(getMyContext()), txsgEventsDetailsEntity.getTxsg_events_id(), "7", false);
        showToastShortTime("分享成功");
    }

    @Override
    public void onWbShareFail() {
        showToastShortTime("分享失败");
    }
    @Override
    public void onWbShareCancel() {
        showToastShortTime("分享取消");
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo share result comes back as a new intent and is handed to the base class's
        // shareHandler.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //QQ分享的回调监听
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    //分享实现 end

    private void showMorePopueWindow(View v) {
        ArrayList<String> strings = new ArrayList<>();
        final ArrayList<View.OnClickListener> listeners = new ArrayList<>();

        strings.add("编辑");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item closes the menu before checking anything, so the menu is gone even
                // when the action is refused.
                hintPopupWindow.dismissPopupWindow();
                if(txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())){
                    showToastShortTime("数据有误");
                    return;
                }

                // Editing is allowed only when the status is events_commit or events_save, and
                // only for the account that created the event; any other status is refused before
                // ownership is checked.
                if(TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_commit == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())||TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())) {
                    if(!getUserID().equals(txsgEventsDetailsEntity.getSys_account_id())){
                        showToastShortTime("只能编辑自己新建的活动");
                        return;
                    }
                }else{
                    showToastShortTime("当前状态不可编辑");
                    return;
                }

                Intent intent = new Intent(getMyContext(), CreateAndEditTXSGEventsActivity.class);
                intent.putExtra("title", "编辑活动");
                intent.putExtra("isEdit", true);
                // The incoming "type" extra is forwarded unchanged to the editor.
                intent.putExtra("type",getMyIntent().getStringExtra("type"));
                intent.putExtra("data", txsgEventsDetailsEntity);
                myStartActivity(intent);
            }
        });

        strings.add("参赛用户");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if(txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())){
                    showToastShortTime("数据有误");
                    return;
                }
                goToJoinPerson();
            }
        });

        strings.add("删除");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if(txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())){
                    showToastShortTime("数据有误");
                    return;
                }
                // The empty branch lets only events_commit and events_save continue; ownership is
                // checked later in goDeleteEvents, after the user confirms.
                if(TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_commit == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())||
                        TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())) {
                }else{
                    showToastShortTime("当前状态不可删除");
                    return;
                }
                // Only the confirm button runs a callback; cancel passes null and just closes the
                // dialog.
                ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否确认删除活动？", "确定", new DialogCallBackAbstract() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        goDeleteEvents();
                    }
                }, "取消", null);

            }
        });

        strings.add("分享");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if(txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())){
                    showToastShortTime("数据有误");
                }else{
                    share();
                }
            }
        });

        hintPopupWindow = new HintPopupWindow(getMyActivity(), strings, listeners);
        hintPopupWindow.showPopupWindow(v);
    }

    private void goToJoinPerson() {
        Intent intent3 = new Intent(getMyContext(), TXSGEventsJoinPersonaActivity.class);
        // Participants are looked up by the event id alone.
        intent3.putExtra("id", txsgEventsDetailsEntity.getTxsg_events_id());
        myStartActivity(intent3);
    }

    /**
     * Checks login and ownership again before sending the delete request. The server's message is
     * shown on both outcomes. On success it broadcasts the entity with isDelete set and closes the
     * screen through both MyApplication.finishActivity and myFinish.
     */
    public void goDeleteEvents() {
        if (userIsNull(true)) {
            return;
        }
        if(!getUserID().equals(txsgEventsDetailsEntity.getSys_account_id())){
            showToastShortTime("只能删除自己新建的活动");
            return;
        }

        MyRequest myRequest = new MyRequest("http://www.events-service.example/appTxsgEvents/deleteTxsgEvents", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("删除失败")
                .setProgressMsg("删除中..")
                .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("project_type", txsgEventsDetailsEntity.getProject_type())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(serverResultEntity.getMessage());
                        if (serverResultEntity.isResult()) {
                            Intent intent = new Intent();
                            intent.putExtra("data", txsgEventsDetailsEntity);
                            intent.putExtra("isDelete", true);
                            intent.setAction("txsg_events_broadcast_intentfilter");
                            sendMyBroadCast(intent);
                            MyApplication.finishActivity();
                            myFinish();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * One receiver handles event edits, returned works and returned history museums, telling them
     * apart by action.
     */
    @Override
    protected void registerBroadCast() {
        /*注册接收*/
        IntentFilter filter = new IntentFilter();
        filter.addAction("txsg_events_broadcast_intentfilter");
        filter.addAction("txsg_events_add_works_broadcast_intentfilter");
        filter.addAction("history_museum_entity");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if ("txsg_events_broadcast_intentfilter".equals(intent.getAction())) {
                    //这里只处理 已参加的修改
                    if (intent.getBooleanExtra("isEdit", false)) {
                        TXSGEventsDetailsEntity txsgEventsDetailsEntity = intent.getParcelableExtra("data");
                        if (txsgEventsDetailsEntity != null && !StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                            // Assigns the field through the outer instance because the local
                            // variable has the same name, then refreshes the header and the add
                            // button.
                            TXSGEventsWorksActivity.this.txsgEventsDetailsEntity=txsgEventsDetailsEntity;
                            setBaseData();
                        }
                    }
                } else if("history_museum_entity".equals(intent.getAction())) {
                    HistoryMuseumEntity historyMuseumEntity = intent.getParcelableExtra("history_museum_entity");
                    if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())&&historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                            // A museum returned on its own action is added by its official history
                            // id.
                            addWorks(historyMuseumEntity.getOfficial_history_id());
                    }
                }else if ("txsg_events_add_works_broadcast_intentfilter".equals(intent.getAction())) {

                    //各种实体
                    String id=null;
                    Parcelable parcelable = intent.getParcelableExtra("data");
                    if (parcelable instanceof StoryEntity) {
                        StoryEntity storyEntity = (StoryEntity) parcelable;
                        if (storyEntity != null && !StrUtil.isEmpty(storyEntity.getTimeline_event_id())) {
                            id=storyEntity.getTimeline_event_id();
                        }
                    }
                    if (parcelable instanceof PhotosHistorieseEntity) {
                        PhotosHistorieseEntity photosHistorieseEntity = (PhotosHistorieseEntity) parcelable;
                        // An album edit only replaces the matching row in place and returns either
                        // way, so an edited album is never added as a new work.
                        if (intent.getBooleanExtra("isEdit", false)) {
                            for(int i=0;i<adapter.getData().size();i++){
                                Object object=adapter.getData().get(i);
                                if(object instanceof  PhotosHistorieseEntity){
                                    PhotosHistorieseEntity temp= (PhotosHistorieseEntity) object;
                                    // The incoming album must have a non-null galary_id here,
                                    // because equals is called on it.
                                    if(photosHistorieseEntity.getGalary_id().equals(temp.getGalary_id())){
                                        adapter.setItem(i,photosHistorieseEntity);
                                        return;
                                    }
                                }
                            }
                            return;
                        }
                        if (photosHistorieseEntity != null && !StrUtil.isEmpty(photosHistorieseEntity.getGalary_id())) {
                            id=photosHistorieseEntity.getGalary_id();
                        }
                    }

                    if (parcelable instanceof VideoEntity) {
                        VideoEntity videoEntity = (VideoEntity) parcelable;
                        // A video edit is handled like an album edit: the matching row is replaced
                        // and the method returns whether or not a match is found.
                        if (intent.getBooleanExtra("isEdit", false)) {
                            for(int i=0;i<adapter.getData().size();i++){
                                Object object=adapter.getData().get(i);
                                if(object instanceof  VideoEntity){
                                    VideoEntity temp= (VideoEntity) object;
                                    if(videoEntity.getVideo_id().equals(temp.getVideo_id())){
                                        adapter.setItem(i,videoEntity);
                                        return;
                                    }
                                }
                            }
                            return;
                        }
                        if (videoEntity != null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
                            id=videoEntity.getVideo_id();
                        }
                    }

                    //离线视频删除，则删除列表
                    if(parcelable instanceof VideoUploadCacheInfo){
                        VideoUploadCacheInfo videoUploadCacheInfo = (VideoUploadCacheInfo) parcelable;
                        if (intent.getBooleanExtra("isDelete", false)) {
                            for(int i=0;i<adapter.getData().size();i++){
                                Object object=adapter.getData().get(i);
                                if(object instanceof  VideoEntity){
                                    VideoEntity temp= (VideoEntity) object;
                                    if(String.valueOf(videoUploadCacheInfo.getId()).equals(temp.getVideo_id())){
                                        //事件的作品少一个
                                        txsgEventsDetailsEntity.setJoin_works_number(StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_works_number())-1+"");
                                        events_works_num.setText("活动作品（"+StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_works_number())+"）");
                                        //把当前模块在数据里去除
                                        adapter.removeItem(i);
                                        return;
                                    }
                                }
                            }
                            return;
                        }
                        if (videoUploadCacheInfo != null && !StrUtil.isEmpty(videoUploadCacheInfo.getId())) {
                            id=String.valueOf(videoUploadCacheInfo.getId());
                        }
                    }

                    // Reached only for new works that were not handled above as edits or deletes.
                    if(!StrUtil.isEmpty(id)){
                        addWorks(id);
                    }
                }
            }
        }, filter);

    }

    /**
     * Submits a project id as a work of this event. It returns early with no request when no user
     * is logged in. The server's message is always shown. On success the returned entity is parsed
     * by project type; it is kept only when its id is non-empty, and if it is not already listed
     * it goes at the top.
     */
    public void addWorks(String projectId) {
        if (userIsNull(true)) {
            return;
        }
        //把id传过去
        MyRequest myRequest = new MyRequest("http://www.events-service.example/appTxsgEvents/UserInsertJoinEventsWorks", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true).setProgressMsg("添加中..")
                .setOtherErrorShowMsg("当前无法上传作品")
                .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("project_type", txsgEventsDetailsEntity.getProject_type())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("event_id", projectId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(serverResultEntity.getMessage());
                        if (serverResultEntity.isResult()) {
                            // Stays null when parsing fails or the id is empty, and then the list
                            // and count are left unchanged.
                            Object object=null;
                            if (serverResultEntity.isResult()) {
                                switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())) {
                                    case defaultEnum:
                                        break;
                                    case story:
                                        StoryEntity item = JSON.parseObject(serverResultEntity.getData(), StoryEntity.class);
                                        if (item != null && !StrUtil.isEmpty(item.getTimeline_event_id())) {
                                            object=item;
                                        }
                                        break;
                                    case photo:
                                        PhotosHistorieseEntity photosHistorieseEntity = JSON.parseObject(serverResultEntity.getData(), PhotosHistorieseEntity.class);
                                        if (photosHistorieseEntity!= null && !StrUtil.isEmpty(photosHistorieseEntity.getGalary_id())) {
                                            object=photosHistorieseEntity;
                                        }
                                        break;
                                    case video:
                                        VideoEntity videoEntity= JSON.parseObject(serverResultEntity.getData(), VideoEntity.class);
                                        if (videoEntity!= null && !StrUtil.isEmpty(videoEntity.getVideo_id())) {
                                            object=videoEntity;
                                        }
                                        break;
                                    case historyMuseum:
                                        HistoryMuseumEntity historyMuseumEntity= JSON.parseObject(serverResultEntity.getData(), HistoryMuseumEntity.class);
                                        if (historyMuseumEntity!= null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                                            object=historyMuseumEntity;
                                        }
                                        break;
                                }
                                if(object!=null) {
                                    List<Object> data = adapter.getData();
                                    int index = -1;
                                    // Each listed row is cast to the event's entity type. That
                                    // holds because getData and addWorks fill the list using the
                                    // same project type.
                                    for (int i = 0; i < data.size(); i++) {
                                        switch (TXSGEventsProjectEntity.TXSGEventsProjectEnum.getEnumByStr(txsgEventsDetailsEntity.getProject_type())) {
                                            case defaultEnum:
                                                break;
                                            case story:
                                                StoryEntity item = (StoryEntity) object;
                                                StoryEntity listedStory = (StoryEntity) data.get(i);
                                                if (item.getTimeline_event_id().equals(listedStory.getTimeline_event_id())) {
                                                    index = i;
                                                }
                                                break;
                                            case photo:
                                                PhotosHistorieseEntity item2 = (PhotosHistorieseEntity) object;
                                                PhotosHistorieseEntity listedPhoto = (PhotosHistorieseEntity) data.get(i);
                                                if (item2.getGalary_id().equals(listedPhoto.getGalary_id())) {
                                                    index = i;
                                                }
                                                break;
                                            case video:
                                                VideoEntity item3 = (VideoEntity) object;
                                                VideoEntity listedVideo = (VideoEntity) data.get(i);
                                                if (item3.getVideo_id().equals(listedVideo.getVideo_id())) {
                                                    index = i;
                                                }
                                                break;
                                            case historyMuseum:
                                                HistoryMuseumEntity item4= (HistoryMuseumEntity) object;
                                                HistoryMuseumEntity listedMuseum = (HistoryMuseumEntity) data.get(i);
                                                if (item4.getOfficial_history_id().equals(listedMuseum.getOfficial_history_id())) {
                                                    index = i;
                                                }
                                                break;
                                        }

                                        // Stops at the first row with the same id.
                                        if (index != -1) {
                                            break;
                                        }
                                    }
                                    if (index != -1) {
                                        // This toast comes after the server message, so a
                                        // duplicate shows two messages.
                                        showToastShortTime("已参加过该活动");
                                        return;
                                    }
                                    adapter.addFirstItem(object);
                                    // Scrolls to the top so the newly inserted first row is
                                    // visible.
                                    recyclerView.smoothScrollToPosition(0);
                                    //事件的作品加一个
                                    txsgEventsDetailsEntity.setJoin_works_number(StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_works_number())+1+"");
                                    events_works_num.setText("活动作品（"+StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_works_number())+"）");
                                    //改变活动所关联资源的 关联数
                                    sendJoinTXSGOrTopicBroadcast(ProjectCommonEntity.toProjectCommonEntity(object));
                                }
                            }
                        }
                    }
                });
    }
}
