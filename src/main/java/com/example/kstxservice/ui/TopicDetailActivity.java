/*
 * Shows one topic's detail page and lets the user follow it, manage it and add works to it. It
 * reads the topic entity and a public flag from the launching intent and fills the header from the
 * entity's status. It then reloads the entity from the server and, only when the topic is ongoing,
 * builds two list tabs (newest and hottest) in a view pager. To join, the user picks a talk or a
 * story; the chosen work comes back by broadcast, is posted to the server, and is pushed into
 * every tab fragment. The entity field is the shared state every handler reads, and server reloads
 * or edit broadcasts replace it and redraw the header through setTopicBase.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.MyBaseFragementTableAdapter;
import com.example.kstxservice.entity.CollectEntity;
import com.example.kstxservice.entity.ProjectCommonEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.topic.TopicDetailListFragment;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
import com.zhouyou.recyclerview.listener.AppBarStateChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Detail screen for a single topic; it implements the refresh, app-bar offset and click listeners
 * itself so it can route those events through one field set.
 */
public class TopicDetailActivity extends BaseWithShareAppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * Current topic shown on the page; it is replaced wholesale by a successful server reload and
     * by an isEdit broadcast, and every request reads its id from here.
     */
    private TXSGEventsDetailsEntity txsgEventsDetailsEntity;
    private MyTopBar topBar;
    private XTabLayout tablayout;
    private ConstraintLayout hotel_coupon_cl;
    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CoordinatorLayout coordinatorTabLayout;
    private CollapsingToolbarLayout collapsingtoolbarlayout;
    private Toolbar mToolbar;
    private MyCustomViewPager viewPager;
    private MyBaseFragementTableAdapter adapter;
    /**
     * Tab titles, kept index-aligned with fragments because the adapter pairs them by position.
     */
    private List<String> itemTitles = new ArrayList<>();
    private HintPopupWindow hintPopupWindow;
    private List<MyBaseFragment> fragments = new ArrayList<>();
    /**
     * From the "ispublic" extra; when true the right top-bar button shares directly, no operation
     * menu is offered, and the list fragments get 3 instead of 4 as their last argument.
     */
    private boolean isPublic;
    private TextView join_topic;
    private LinearLayout status_ll;
    private TextView status_msg;
    private ImageView status_img;
    private ImageView topic_img;
    private TextView attention;
    private TextView topic_title;
    private TextView topic_desc;
    private RelativeLayout other_info_ll;
    private TextView skim_num;
    private TextView join_num,topic_ground;

    /**
     * Set to true only when the user starts joining from this page; goAddContent consumes it so a
     * single returning broadcast adds one work.
     */
    private boolean isNowNeedClickAdd;
    /**
     * Labels of the join menu; onItemClick matches the clicked title against these, so the two
     * strings must stay distinct.
     */
    String talk_str = "说说", story_str = "记事";

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_topic_detail);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        tablayout = findViewById(R.id.tablayout);
        hotel_coupon_cl = findViewById(R.id.hotel_coupon_cl);
        appBarLayout = findViewById(R.id.appBarLayout);
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        coordinatorTabLayout = findViewById(R.id.coordinatorTabLayout);
        collapsingtoolbarlayout = findViewById(R.id.collapsingtoolbarlayout);
        mToolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewPager);
        join_topic = findViewById(R.id.join_topic);
        status_ll = findViewById(R.id.status_ll);
        status_msg = findViewById(R.id.status_msg);
        status_img = findViewById(R.id.status_img);
        topic_img = findViewById(R.id.topic_img);
        attention = findViewById(R.id.attention);
        topic_title = findViewById(R.id.topic_title);
        topic_desc = findViewById(R.id.topic_desc);
        other_info_ll = findViewById(R.id.other_info_ll);
        skim_num = findViewById(R.id.skim_num);
        join_num = findViewById(R.id.join_num);
        topic_ground = findViewById(R.id.topic_ground);

    }

    @Override
    protected void initData() {
        // A missing extra defaults to false, so the page falls back to owner mode with the
        // operation menu.
        isPublic = getMyIntent().getBooleanExtra("ispublic", false);
        txsgEventsDetailsEntity = getMyIntent().getParcelableExtra(TXSGEventsDetailsEntity.getSimpleName());
        // Without an entity the page shows a toast and skips all header setup, so the top bar gets
        // no title or click listener.
        if (txsgEventsDetailsEntity == null) {
            showToastShortTime("数据有误，无法查看");
            return;
        }

        setTopicBase();
        topBar.setTitle("话题");
        // Only owner mode shows a right title; in public mode the right button acts as share (see
        // rightLayoutClick).
        if (!isPublic) {
            topBar.setRightTitleStr("操作");
        }
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // Public viewers get a direct share, owners get the edit/delete/share popup
                // anchored to the right layout.
                if (isPublic) {
                    share();
                } else {
                    showMorePopueWindow(topBar.getRight_ll());
                }
            }
        });
        setTopBarAndToolBarLayout();
        setSwipeRefreshLayout();
    }

    @Override
    protected void addLisener() {
        appBarLayout.addOnOffsetChangedListener(this);
        topic_ground.setOnClickListener(this);
        hotel_coupon_cl.setOnClickListener(this);
        attention.setOnClickListener(this);
        join_topic.setOnClickListener(this);

        // Restyles the top bar by app-bar state: expanded shows a white title and light back icon
        // over the image, while collapsed and in-between states both use black on the white scrim
        // set in setTopBarAndToolBarLayout.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    topBar.setMiddleLeftTtileColor(Color.WHITE);
                    topBar.setLeftImgBgResourceID(R.drawable.topbar_button_press_left);
                    // The flag passed here is false only when fully expanded, and setRightTopBar
                    // follows the same rule.
                    inputJackingPageInFullScreentNoLucency(false);
                    setRightTopBar(false);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    topBar.setMiddleLeftTtileColor(Color.BLACK);
                    topBar.setLeftImgBgResourceID(R.drawable.back_78_78_black);
                    inputJackingPageInFullScreentNoLucency(true);
                    setRightTopBar(true);

                } else {
                    //中间状态
                    topBar.setMiddleLeftTtileColor(Color.BLACK);
                    topBar.setLeftImgBgResourceID(R.drawable.back_78_78_black);
                    inputJackingPageInFullScreentNoLucency(true);
                    setRightTopBar(true);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hotel_coupon_cl:
                // Opening the coupon share page needs a user; a true result from userIsNull(true)
                // stops the step.
                if (!userIsNull(true)) {
                    Intent intent = new Intent(getMyContext(), HotelCouponShareActivity.class);
                    intent.putExtra(TXSGEventsDetailsEntity.getSimpleName(), txsgEventsDetailsEntity);
                    myStartActivity(intent);
                }
                break;
            case R.id.attention:
                // Toggles following based on the current isCollect value; the flag only changes
                // after the server confirms, so a failed request leaves the button as it was.
                if (txsgEventsDetailsEntity.isCollect()) {
                    cancelAttetion();
                } else {
                    goAttetion();
                }
                break;
            case R.id.join_topic:
                if (!userIsNull(true)) {
                    showSelctTalkOrStory();
                }
                break;
            case R.id.topic_ground:
                // When this page was opened from the plaza (Action_page equals that activity's
                // simple name), finishing returns there instead of stacking a second plaza page.
                if (TopicAndTxsgEventsPlazaActivity.class.getSimpleName().equals(getMyIntent().getStringExtra("Action_page"))) {
                    myFinish();
                }else {
                    TopicPageJumpHelper.jumpTopicPlazaActivity(getMyContext(),false,0);
                }
                break;
        }
    }


    private void setTopBarAndToolBarLayout() {
        // Pushes the toolbar down by the status bar height so its content sits below the status
        // bar; each call adds the height again, so it must run once.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + ScreenUtil.getStatusBarHeight(getMyContext()),
                layoutParams.rightMargin, layoutParams.bottomMargin);
        mToolbar.setLayoutParams(layoutParams);
        collapsingtoolbarlayout.setContentScrimColor(Color.WHITE);
    }

    private void setSwipeRefreshLayout() {
        // Refresh spinner travels from offset 0 to 100 px and uses a single green colour.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, 100);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_dark);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Order matters: newest is added first, so it is tab 0, the item setTableLayout selects
     * initially.
     */
    private void initPageData() {
        //添加最新tab
        addNewCreateTopic();
        //添加最热tab
        addHotTopic();
    }

    /**
     * 添加最新tab
     */
    private void addNewCreateTopic() {
        // Compared with addHotTopic, only the second boolean (true here) and the sort key differ;
        // the last argument is 3 for public viewers and 4 for owners.
        TopicDetailListFragment fragment = TopicDetailListFragment.newInstance(0, true, false, false,
                "new_time_desc", isPublic ? 3 : 4);
        fragment.setParentObject(txsgEventsDetailsEntity);
        fragments.add(fragment);
        itemTitles.add("最新");
    }

    /**
     * 添加最热tab
     */
    private void addHotTopic() {
        TopicDetailListFragment fragment = TopicDetailListFragment.newInstance(0, false, false, false,
                "skim_DESC", isPublic ? 3 : 4);
        fragment.setParentObject(txsgEventsDetailsEntity);
        fragments.add(fragment);
        itemTitles.add("最热");
    }


    /**
     * Runs from getTopic's onFinished; for any status other than events_ING no tabs are built and
     * fragments stays empty, which onRefresh and addContent both tolerate.
     */
    public void setTableLayout() {
        if (txsgEventsDetailsEntity.getEventsStatusEnum() != TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_ING) {
            return;
        }
        initPageData();
        adapter = new MyBaseFragementTableAdapter(getSupportFragmentManager(), getMyContext(), fragments, itemTitles);
        // Tab count comes from fragments, so it must be called after initPageData has filled the
        // list.
        tablayout.setxTabDisplayNum(fragments.size());
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        // With two tabs the limit is 2, which keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(itemTitles.size());
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Redraws the header from the current entity. Review, forbidden and failed states hide the
     * action views and show the status panel with a matching icon and message. Ongoing shows view
     * and join counts, while any other status hides follow, info and status views but shows the
     * tab bar. Title, description, image and follow button are refreshed in every case.
     */
    private void setTopicBase() {
        switch (txsgEventsDetailsEntity.getEventsStatusEnum()) {
            case events_commit:
                setTopicViewStatus(false);
                status_img.setBackgroundResource(R.drawable.under_review_345);
                status_msg.setText("正在审核中，请耐心等待");
                // Opaque grey ARGB for the pending-review message; the two failure states use
                // opaque black.
                status_msg.setTextColor(0xff999999);
                break;
            case events_ING:
                setTopicViewStatus(true);
                skim_num.setText("浏览 " + StrUtil.getZeroInt(txsgEventsDetailsEntity.getSkim_num()));
                setJoinWorksNum();
                break;
            case events_forbidden:
                setTopicViewStatus(false);
                status_img.setBackgroundResource(R.drawable.audit_failure_315);
                status_msg.setText("审核禁用，请重新编辑后提交");
                status_msg.setTextColor(0xff000000);
                break;
            case events_fail_pass:
                setTopicViewStatus(false);
                status_img.setBackgroundResource(R.drawable.audit_failure_315);
                status_msg.setText("审核失败，请重新编辑后提交");
                status_msg.setTextColor(0xff000000);
                break;
            default:
                attention.setVisibility(View.GONE);
                other_info_ll.setVisibility(View.GONE);
                tablayout.setVisibility(View.VISIBLE);
                status_ll.setVisibility(View.GONE);
                break;
        }
        topic_title.setText(StrUtil.getUnknownStr(txsgEventsDetailsEntity.getTxsg_events_name()));
        topic_desc.setText(StrUtil.getUnknownStr(txsgEventsDetailsEntity.getTxsg_events_introduce()));
        GlideUtil.setImg(topic_img, getMyContext(),
                getQiNiuUrl(txsgEventsDetailsEntity.getEvents_photo()), R.drawable.default_1080_810);
        setAttention();
    }

    /**
     * Switches five views as a group: ongoing shows follow, info, tabs and join and hides the
     * status panel; otherwise the reverse.
     */
    private void setTopicViewStatus(boolean isOngoing) {
        if (isOngoing) {
            attention.setVisibility(View.VISIBLE);
            other_info_ll.setVisibility(View.VISIBLE);
            tablayout.setVisibility(View.VISIBLE);
            join_topic.setVisibility(View.VISIBLE);
            status_ll.setVisibility(View.GONE);
        } else {
            attention.setVisibility(View.GONE);
            other_info_ll.setVisibility(View.GONE);
            tablayout.setVisibility(View.GONE);
            join_topic.setVisibility(View.GONE);
            status_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The selector background and label track isCollect: grey with "已关注" when followed, red with
     * "关注" when not.
     */
    private void setAttention() {
        if (txsgEventsDetailsEntity.isCollect()) {
            attention.setBackgroundResource(R.drawable.shape15_666666_999999_selector);
            attention.setText("已关注");
        } else {
            attention.setBackgroundResource(R.drawable.shape15_f54343_f76969_selector);
            attention.setText("关注");
        }
    }

    @Override
    protected void executeMoreMethod() {
        getTopic();
    }

    public void getTopic() {
        // Reloads the topic with its id and the user id, with no progress dialog, while the header
        // already shows the entity passed in the intent.
        new MyRequest("http://api.example/appTxsgEvents/selectTopicEventsMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(false)
                .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // A rejected response keeps the entity from the intent on screen.
                        if (!serverResultEntity.isResult()) {
                            return;
                        }
                        TXSGEventsDetailsEntity txsgEventsEntity = JSON.parseObject(serverResultEntity.getData(), TXSGEventsDetailsEntity.class);
                        // A parsed entity without an id is ignored, so only a usable topic
                        // replaces the field.
                        if (txsgEventsEntity == null || StrUtil.isEmpty(txsgEventsEntity.getTxsg_events_id())) {
                            return;
                        }
                        txsgEventsDetailsEntity = txsgEventsEntity;
                        setTopicBase();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Building tabs here rather than in onSuccess means the early returns
                        // above do not prevent the tabs from being created for an ongoing topic.
                        setTableLayout();
                    }
                });
    }

    public void goAttetion() {
        if (userIsNull(true)) {
            return;
        }
        // Follows the topic with type "8" as sent; the server's collect_id is kept because
        // cancelAttetion sends it to undo the follow.
        new MyRequest("http://api.example/appusercollect/insertUserCollect", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("event_id", txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("type", "8")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSONObject.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(serverResultEntity.getMessage());
                        if (!serverResultEntity.isResult()) {

                            return;
                        }
                        CollectEntity collectEntity = JSON.parseObject(serverResultEntity.getData(), CollectEntity.class);
                        // Without a collect_id a later cancel could not name the record, so the
                        // local state stays unfollowed.
                        if (collectEntity == null || StrUtil.isEmpty(collectEntity.getCollect_id())) {
                            return;
                        }
                        txsgEventsDetailsEntity.setCollect_id(collectEntity.getCollect_id());
                        txsgEventsDetailsEntity.setIsCollect(true);
                        setAttention();
                    }
                });
    }

    public void cancelAttetion() {
        if (userIsNull(true)) {
            return;
        }
        // Unfollow sends the stored collect_id, which comes from goAttetion or from the entity the
        // server returned.
        new MyRequest("http://api.example/appusercollect/cancelUserCollect", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("取消关注中..")
                .addStringParameter("collect_id", txsgEventsDetailsEntity.getCollect_id())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(serverResultEntity.getMessage());
                        if (!serverResultEntity.isResult()) {
                            return;
                        }
                        // Only the flag is cleared; collect_id is left as it was and is
                        // overwritten by the next successful follow.
                        txsgEventsDetailsEntity.setIsCollect(false);
                        setAttention();
                    }
                });
    }

    /**
     * 删除话题
     */
    public void deleteTopic() {

        // Deletes the topic; after success a broadcast with Action "isDelete" carries the entity
        // to other screens, then this page closes.
        new MyRequest("http://api.example/appTxsgEvents/deleteTxsgTopic", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("提交中..")
                .setOtherErrorShowMsg("提交失败..")
                .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                        showToastShortTime(serverResultEntity.getMessage());
                        if (!serverResultEntity.isResult()) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction(TXSGEventsDetailsEntity.getSimpleName());
                        intent.putExtra(TXSGEventsDetailsEntity.getSimpleName(), txsgEventsDetailsEntity);
                        intent.putExtra("Action", "isDelete");
                        // This page also listens for the entity action, but its receiver acts only
                        // on "need_finish" and "isEdit", so this broadcast does not redraw it.
                        sendMyBroadCast(intent);
                        myFinish();
                    }
                });
    }


    /**
     * 描述：进行右上角更多popuewindow
     */
    private void showMorePopueWindow(View parentView) {
        // Titles and click listeners are paired by index: edit, delete and share, in that order.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<View.OnClickListener> onClickListeners = new ArrayList<>();
        titles.add("编辑");
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userIsNull(true)) {
                    return;
                }
                //登录和自己
                if (!getUserID().equals(txsgEventsDetailsEntity.getSys_account_id())) {
                    showToastShortTime("您不是话题创建者，无法编辑");
                    return;
                }
                // The entity's canEdit decides whether its current status allows editing.
                if (!txsgEventsDetailsEntity.canEdit()) {
                    showToastShortTime("当前话题正在进行中，无法编辑");
                    return;
                }

                TopicPageJumpHelper.jumpTopicCreateAndEdit(getMyContext(), txsgEventsDetailsEntity,
                        true, true);
                hintPopupWindow.dismissPopupWindow();
            }
        });
        titles.add("删除");
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userIsNull(true)) {
                    return;
                }
                //登录和自己
                if (!getUserID().equals(txsgEventsDetailsEntity.getSys_account_id())) {
                    showToastShortTime("您不是话题创建者，无法删除");
                    return;
                }
                if (!txsgEventsDetailsEntity.canDelete()) {
                    showToastShortTime("当前话题正在进行中，无法删除");
                    return;
                }

                // Deletion runs only from the confirm button, and the cancel button passes no
                // callback.
                ConnectSetDialog.showCustom(getMyActivity(), "温馨提示",
                        "是否确认删除此话题？",
                        "确定", new DialogCallBackAbstract() {
                            @Override
                            public void onClick(AlertDialog dl) {
                                deleteTopic();
                                super.setCancelCallBack(dl);
                            }
                        }, "取消", null);
                // The popup closes right away while the confirm dialog stays open.
                hintPopupWindow.dismissPopupWindow();
            }
        });
        titles.add("分享");
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
                hintPopupWindow.dismissPopupWindow();
            }
        });
        // A new popup is built on every call; the field holds the latest one so the listeners
        // above can dismiss it.
        hintPopupWindow = new HintPopupWindow(getMyActivity(), titles, onClickListeners);
        hintPopupWindow.showPopupWindow(parentView);
    }

    private void share() {
        // Marks the shared bean non-public before handing it and the topic to the share helper.
        shareBeanParent.setPublic(false);
        ShareUtils.shareTXSGEvents(shareBeanParent, txsgEventsDetailsEntity);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The offset listener is attached while the page is visible and removed again in onPause.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once and the real reload is delegated to the fragment of the
        // selected tab, passing null; with no tabs nothing reloads.
        mSwipeRefreshLayout.setRefreshing(false);
        if (fragments.size() != 0) {
            fragments.get(viewPager.getCurrentItem()).onRefresh(null);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is allowed only when the app bar is fully expanded; for example, an
        // offset of -120 out of a 600 range disables it so the gesture scrolls the header instead.
        mSwipeRefreshLayout.setEnabled(verticalOffset == 0);
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        float alpha = Math.abs(verticalOffset) / (float) totalScrollRange;
    }

    /**
     * needHeigh is true whenever the bar is not fully expanded; public mode swaps the right icon,
     * owner mode switches the right title between black and white.
     */
    private void setRightTopBar(boolean needHeigh) {
        if (isPublic) {
            topBar.setRightImgBgResourceIDSecondSize(needHeigh ?
                    R.drawable.more_90 : R.drawable.set_tree_ellipsis);
        } else {
            topBar.setRightTitleColor(needHeigh ? Color.BLACK : Color.WHITE);
        }
    }

    //将记事或说说添加至话题
    public void goAddContent(StoryEntity storyEntity) {
        // Ignores broadcasts unless the user started joining here; the flag is cleared before the
        // user check, so at most one work is added per selection.
        if (!isNowNeedClickAdd) {
            return;
        }
        isNowNeedClickAdd = false;
        if (userIsNull(true)) {
            return;
        }
        // Links the story or talk, by its timeline_event_id, to this topic with project_type "1".
        new MyRequest("http://api.example/appTxsgEvents/userJoinTopicEventsInsertWorks", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("添加内容失败")
                .setProgressMsg("添加内容中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("event_id", storyEntity.getTimeline_event_id())
                .addStringParameter("project_type", "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(serverResultEntity.getMessage());
                        if (!serverResultEntity.isResult()) {
                            return;
                        }
                        ProjectCommonEntity projectCommonEntity = JSON.parseObject(serverResultEntity.getData(), ProjectCommonEntity.class);
                        if (projectCommonEntity == null || StrUtil.isEmpty(projectCommonEntity.getTxsg_events_id())) {
                            return;
                        }
                        // On success the new work goes into every tab and the join count is bumped
                        // locally, for example "12" becomes "13", before other screens are
                        // notified.
                        addContent(projectCommonEntity);
                        int joinNum = StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_works_number());
                        joinNum++;
                        txsgEventsDetailsEntity.setJoin_works_number(String.valueOf(joinNum));
                        setJoinWorksNum();
                        sendJoinTXSGOrTopicBroadcast(projectCommonEntity);
                    }
                });
    }

    /**
     * 发送参与时光志或话题的广播
     */
    private void sendJoinTXSGOrTopicBroadcast(ProjectCommonEntity projectCommonEntity) {
        // Tells other screens a work joined the topic: action is the ProjectCommonEntity simple
        // name, Action extra "isAdd".
        Intent intent = new Intent();
        intent.putExtra(ProjectCommonEntity.getSimpleName(), projectCommonEntity);
        intent.setAction(ProjectCommonEntity.getSimpleName());
        intent.putExtra("Action", "isAdd");
        sendMyBroadCast(intent);
    }

    private void addContent(ProjectCommonEntity projectCommonEntity) {
        // Repeats the id check so any caller passing an incomplete entity leaves the lists
        // untouched.
        if (projectCommonEntity == null || StrUtil.isEmpty(projectCommonEntity.getTxsg_events_id())) {
            return;
        }
        // Each tab receives the same item; when the topic is not ongoing the list is empty and
        // nothing happens.
        for (MyBaseFragment myBaseFragment : fragments) {
            myBaseFragment.addItemObject(projectCommonEntity);
        }
    }

    //选择发说说或者记事参与话题
    private void showSelctTalkOrStory() {
        // Bottom menu with the talk and story options; both set isNowNeedClickAdd before leaving
        // so the returning broadcast is accepted.
        BottomMenuListPopupWindow bottomMenuListPopupWindow = new BottomMenuListPopupWindow();
        final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
        itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity(talk_str));
        itemList.add(bottomMenuListPopupWindow.new BottomMenuEntity(story_str));
        bottomMenuListPopupWindow.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View v, int position) {
                String str = itemList.get(position).getTitle();
                if (str.equals(talk_str)) {
                    isNowNeedClickAdd = true;
                    // A fresh talk carries the topic id and name into the talk editor so it can be
                    // tied to this topic.
                    StoryEntity talkEntity = new StoryEntity();
                    talkEntity.setTxsg_events_id(txsgEventsDetailsEntity.getTxsg_events_id());
                    talkEntity.setTxsg_events_name(txsgEventsDetailsEntity.getTxsg_events_name());
                    TopicPageJumpHelper.jumpCreateAndEditTalkActivity(getMyContext(), talkEntity, false, false);
                } else if (str.equals(story_str)) {
                    isNowNeedClickAdd = true;
                    goChooseStory();
                }
            }
        }, null);
    }

    /**
     * Dialog offering to create a new story or choose an existing one; both choices close the
     * dialog, set isNowNeedClickAdd and open the matching screen.
     */
    private void showSelectCreateOrChosseStory() {
        final AlertDialog alertDialog = MyDialog.getMyDialog(getMyContext());
        // Shown before the content view is set, since the window is taken from the showing dialog.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        final Window window = alertDialog.getWindow();
        View dialogView = View.inflate(getMyContext(), R.layout.dialog_select_story_topic_view, null);
        ImageView close = dialogView.findViewById(R.id.close);
        ConstraintLayout create_ll = dialogView.findViewById(R.id.create_ll);
        ConstraintLayout choose_ll = dialogView.findViewById(R.id.choose_ll);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        alertDialog.cancel();
                    }
                }
            }
        });

        create_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        alertDialog.cancel();
                    }
                }
                isNowNeedClickAdd = true;
                goCreateStory();
            }
        });

        choose_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    if (alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        alertDialog.cancel();
                    }
                }
                isNowNeedClickAdd = true;
                goChooseStory();
            }
        });

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Any cancel, including from the buttons above, also calls MyDialog.cancelDilog.
                MyDialog.cancelDilog();
            }
        });

        window.setContentView(dialogView);
        WindowManager.LayoutParams params = window.getAttributes();
        // Dialog window is slightly translucent (0.97) and dims the page behind it to 0.7.
        params.alpha = 0.97f;
        params.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    private void goCreateStory() {
        // Opens the story editor for a new story marked for topic use; this page accepts a story
        // only through a story_broadcast_intentfilter broadcast whose isAdd extra is true.
        Intent intent = new Intent(getMyContext(), CreateAndEditStoryActivity.class);
        intent.putExtra("title", "新建记事添加至话题");
        intent.putExtra("isEdit", false);
        intent.putExtra("canEdit", true);
        intent.putExtra("Action", "isAdd");
        intent.putExtra("is_topic_events_add_works", true);
        myStartActivity(intent);
    }

    private void goChooseStory() {
        // Story list opened in the topic-add mode; the pick is expected back through the same
        // broadcast path.
        Intent intent = new Intent(getMyContext(), MyStoryListActivity.class);
        intent.putExtra("is_topic_events_add_works", true);
        intent.putExtra("title", "我的记事");
        myStartActivity(intent);
    }

    private void setJoinWorksNum() {
        // Shows the join count, with getZeroInt turning the stored string into the number shown.
        join_num.setText("参与 " + StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_works_number()));
    }

    @Override
    protected void registerBroadCast() {
        // Listens for three actions: topic entity updates, story results and talk results.
        addAutoIntentFilterAction(TXSGEventsDetailsEntity.getSimpleName());
        addAutoIntentFilterAction("story_broadcast_intentfilter");
        addAutoIntentFilterAction("topic_talk_add_works_broadcast_intentfilter");
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                //关闭界面
                if ("need_finish".equals(intent.getStringExtra("Action"))) {
                    myFinish();
                }
                //更新信息
                else if (intent.getAction().equals(TXSGEventsDetailsEntity.getSimpleName())) {
                    TXSGEventsDetailsEntity item = intent.getParcelableExtra(TXSGEventsDetailsEntity.getSimpleName());
                    if (item == null || StrUtil.isEmpty(item.getTxsg_events_id())) {
                        return;
                    }
                    // Only an "isEdit" update replaces the entity and redraws the header; other
                    // Action values on this channel are ignored.
                    if ("isEdit".equals(intent.getStringExtra("Action"))) {
                        txsgEventsDetailsEntity = item;
                        setTopicBase();
                    }
                }
                //添加记事给话题
                else if (intent.getAction().equals("story_broadcast_intentfilter")) {
                    if (intent.getBooleanExtra("isAdd", false)) {
                        StoryEntity item = intent.getParcelableExtra("data");
                        // A story without a timeline_event_id cannot be linked, so it is dropped
                        // before any request.
                        if (StrUtil.isEmpty(item) || StrUtil.isEmpty(item.getTimeline_event_id())) {
                            return;
                        }
                        goAddContent(item);
                    }
                } else if ("topic_talk_add_works_broadcast_intentfilter".equals(intent.getAction())) {
                    Parcelable parcelable = intent.getParcelableExtra("data");
                    StoryEntity item;
                    // The instanceof test also rejects a missing extra, since null is not an
                    // instance of StoryEntity.
                    if (parcelable instanceof StoryEntity) {
                        item = (StoryEntity) parcelable;
                    } else {
                        return;
                    }
                    if (item == null || StrUtil.isEmpty(item.getTimeline_event_id())) {
                        return;
                    }
                    goAddContent(item);
                }
            }
        });
    }
}
