/*
 * Shows one event's details and lets its owner manage it. The event arrives as the "data"
 * parcelable extra, is reloaded from the server by getData, and is drawn into the views by
 * setData. The right side of the top bar either shares the event at once or opens a popup menu
 * with edit, works, participants, delete and share, depending on the "ispublic" and "type" extras.
 * Joining and deleting post to the server and then broadcast on the
 * "txsg_events_broadcast_intentfilter" action. This screen also listens on that action for edits.
 * The txsgEventsDetailsEntity field is the shared state that every action reads, and it is swapped
 * only for a copy with a non-empty event id.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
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
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.xutils.http.HttpMethod;

/**
 * 活动详情
 */

public class TXSGEventsDetailsActivity extends BaseWithShareAppCompatActivity {

    /**
     * View references are looked up once in initView. Except for the top bar and the join button,
     * they are filled only by setData from the current entity.
     */
    private MyTopBar topBar;
    private ImageView cover_img;
    private ImageView person_one;
    private ImageView person_two;
    private ImageView person_three;
    private TextView event_name;
    private TextView events_status;
    private TextView events_time;
    private TextView events_project;
    private TextView events_theme;
    private TextView events_company;
    private TextView events_address;
    private TextView events_boss;
    private TextView event_person_num;
    private TextView events_desc;
    private TextView events_sponsors;
    private TextView events_rule;
    private TextView events_award_rule;
    private TextView works;
    private Button join_bt;

    /**
     * Holds the current event. It starts as the intent's "data" extra and is replaced only by a
     * server result or an edit broadcast whose event id is non-empty. Navigation, requests and
     * sharing all read it, so it must be set before any of them run.
     */
    private TXSGEventsDetailsEntity txsgEventsDetailsEntity;

    /**
     * A new popup is built on every right-title click, and each menu listener closes it through
     * this field.
     */
    private HintPopupWindow hintPopupWindow;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_txsgevents_details);
    }

    @Override
    protected void initView() {
        // initData calls methods on topBar, so these lookups must have run before it.
        topBar = (MyTopBar) findViewById(R.id.topBar);
        cover_img = (ImageView) findViewById(R.id.cover_img);
        person_one = (ImageView) findViewById(R.id.person_one);
        person_two = (ImageView) findViewById(R.id.person_two);
        person_three = (ImageView) findViewById(R.id.person_three);
        event_name = (TextView) findViewById(R.id.event_name);
        events_status = (TextView) findViewById(R.id.events_status);
        events_time = (TextView) findViewById(R.id.events_time);
        events_project = (TextView) findViewById(R.id.events_project);
        events_theme = (TextView) findViewById(R.id.events_theme);
        events_company = (TextView) findViewById(R.id.events_company);
        events_address = (TextView) findViewById(R.id.events_address);
        events_boss = (TextView) findViewById(R.id.events_boss);
        event_person_num = (TextView) findViewById(R.id.event_person_num);
        events_desc = (TextView) findViewById(R.id.events_desc);
        events_sponsors = (TextView) findViewById(R.id.events_sponsors);
        events_rule = (TextView) findViewById(R.id.events_rule);
        events_award_rule = (TextView) findViewById(R.id.events_award_rule);
        works = (TextView) findViewById(R.id.works);
        join_bt = (Button) findViewById(R.id.join_bt);
    }

    @Override
    protected void initData() {
        topBar.setTitle("活动详情");
        // Public views and the joined type get an icon that shares directly, while every other
        // case gets a text title that opens the management popup. rightLayoutClick repeats this
        // exact test, so the two conditions must be changed together.
        if (getMyIntent().getBooleanExtra("ispublic", false) ||
                getMyIntent().getStringExtra("type").equals(TXSGEventsDetailsEntity.type_join)) {
            topBar.setRightImgBgResourceIDSecondSize(R.drawable.more_72);
        } else {
            topBar.setRightTitleStr("操作");
        }
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                if (getMyIntent().getBooleanExtra("ispublic", false) ||
                        getMyIntent().getStringExtra("type").equals(TXSGEventsDetailsEntity.type_join)) {
                    share();
                } else {
                    // The right title view is passed as the anchor under which the popup is shown.
                    showMorePopueWindow(topBar.getRight_title());
                }
            }
        });
        // getData sends this entity's event id, so this extra must hold an event with an id before
        // executeMoreMethod runs.
        txsgEventsDetailsEntity = getMyIntent().getParcelableExtra("data");
        // The button stays hidden until setData decides from the loaded status and end time
        // whether joining is possible.
        join_bt.setVisibility(View.GONE);
    }

    @Override
    protected void addLisener() {
        // The works and participant-count labels act as shortcuts to the same pages as the popup
        // entries, but without its null and empty-id check.
        works.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWorksPage();
            }
        });

        event_person_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToJoinPerson();
            }
        });

        join_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goJoinEvents();
            }
        });
    }

    /**
     * A status that maps to the saved or committed enum has no entries yet, so only a toast is
     * shown. Any other status, including one that maps to no enum, opens the works list with the
     * entity and the original "ispublic" and "type" extras forwarded.
     */
    private void goToWorksPage() {
        if (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())
                || TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_commit == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())) {
            showToastShortTime("当前无参赛作品");
        } else {
            Intent intent = new Intent(getMyContext(), TXSGEventsWorksActivity.class);
            intent.putExtra("data", txsgEventsDetailsEntity);
            intent.putExtra("ispublic", getMyIntent().getBooleanExtra("ispublic", false));
            intent.putExtra("type", getMyIntent().getStringExtra("type"));
            myStartActivity(intent);
            // The application-wide map is emptied and then holds only this activity under its
            // class name, so whatever reads it later finds this screen alone.
            MyApplication.mapNeedDestory.clear();
            MyApplication.mapNeedDestory.put(getMyClassName(), getMyActivity());
        }
    }

    @Override
    protected void executeMoreMethod() {
        // The fresh server copy is fetched here. Until it succeeds, the views hold only their
        // layout defaults.
        getData();
    }

    private void setData() {
        // The cover URL is the application's image domain prefix followed by the event's photo
        // path, with a default banner as placeholder.
        GlideUtil.setImg(cover_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() +
                txsgEventsDetailsEntity.getEvents_photo(), R.drawable.banner_default_996_398);
        // User_img is a comma-separated list of avatar paths. When it is empty, userImgs stays
        // null and no avatar is loaded.
        String[] userImgs = null;
        if (StrUtil.isEmpty(txsgEventsDetailsEntity.getUser_img())) {
        } else {
            userImgs = txsgEventsDetailsEntity.getUser_img().split(",");
        }
        // Avatars fill from the right so the last one always lands in person_three. For "a,b",
        // case 2 puts b in person_three and a in person_two. Lists longer than three fall to
        // default and load nothing.
        if (userImgs != null && userImgs.length > 0) {
            switch (userImgs.length) {
                case 1:
                    GlideUtil.setImgCircle(person_three, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + userImgs[0], R.drawable.user_img);
                    break;
                case 2:
                    GlideUtil.setImgCircle(person_three, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + userImgs[1], R.drawable.user_img);
                    GlideUtil.setImgCircle(person_two, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + userImgs[0], R.drawable.user_img);
                    break;
                case 3:
                    GlideUtil.setImgCircle(person_three, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + userImgs[2], R.drawable.user_img);
                    GlideUtil.setImgCircle(person_two, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + userImgs[1], R.drawable.user_img);
                    GlideUtil.setImgCircle(person_one, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + userImgs[0], R.drawable.user_img);
                    break;
                default:
                    break;
            }
        }
        // Join shows only when the status string equals the in-progress enum's string and
        // dateIsBeforeNow returns true for the end time.
        if (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getStringByEnum(TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_ING).equals(
                txsgEventsDetailsEntity.getEvents_status()) && DateUtils.dateIsBeforeNow(txsgEventsDetailsEntity.getTxsg_events_end_time())) {
            join_bt.setVisibility(View.VISIBLE);
        } else {
            join_bt.setVisibility(View.GONE);
        }

        event_name.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_name()));
        events_status.setText(TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getStatusNameByStr(
                txsgEventsDetailsEntity.getEvents_status()));
        if (!DateUtils.dateIsBeforeNow(txsgEventsDetailsEntity.getTxsg_events_end_time())) {
            events_status.setText("已结束");
        }
        // The period reads as start, the character 至, then end, with each part passed through
        // getEmptyStr.
        events_time.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_start_time())
                + "至" + StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_end_time()));
        events_project.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getProject_name()));
        events_theme.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_theme()));
        events_company.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_hostunit()));
        events_address.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_address()));
        events_boss.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTsxg_events_principal()));
        // The participant count goes through getZeroInt and sits inside full-width brackets. A
        // count of 5 shows as 已报名（5）.
        event_person_num.setText("已报名（" + StrUtil.getZeroInt(txsgEventsDetailsEntity.getJoin_user_number()) + "）");
        events_desc.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_introduce()));
        events_sponsors.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_sponsor()));
        events_rule.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_rule()));
        events_award_rule.setText(StrUtil.getEmptyStr(txsgEventsDetailsEntity.getTxsg_events_appraise_reward()));
    }

    /**
     * The request posts the current event id behind a progress dialog. A reply is adopted only
     * when its result flag is true and the parsed event has a non-empty id. Anything else shows
     * the no-data toast and keeps the old entity without redrawing.
     */
    public void getData() {
        new MyRequest("http://www.service.example/appTxsgEvents/selectEventsMessage",
                HttpMethod.POST, this).setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取数据失败").setProgressMsg("获取数据中..")
                .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id()).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                if (serverResultEntity.isResult()) {
                    TXSGEventsDetailsEntity txsgEventsDetailsEntity1 = JSON.parseObject(serverResultEntity.getData(), TXSGEventsDetailsEntity.class);
                    if (txsgEventsDetailsEntity1 != null && !StrUtil.isEmpty(txsgEventsDetailsEntity1.getTxsg_events_id())) {
                        txsgEventsDetailsEntity = txsgEventsDetailsEntity1;
                        setData();
                        return;
                    }
                }
                showToastShortTime("暂无数据");
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Unlike the works page, the participant page receives only the event id, not the whole
     * entity.
     */
    private void goToJoinPerson() {
        if (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())
                || TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_commit == TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())) {
            showToastShortTime("当前无参赛人员");
        } else {
            Intent intent = new Intent(getMyContext(), TXSGEventsJoinPersonaActivity.class);
            intent.putExtra("id", txsgEventsDetailsEntity.getTxsg_events_id());
            myStartActivity(intent);
        }
    }

    /**
     * Labels and listeners are parallel lists matched by index, so each label must be added
     * together with its listener. Every listener closes the popup first and then rejects a null
     * entity or an empty id.
     */
    private void showMorePopueWindow(View view) {
        ArrayList<String> mStrings = new ArrayList<>();
        ArrayList<View.OnClickListener> listeners = new ArrayList<>();
        mStrings.add("编辑");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                    return;
                }

                // Editing is allowed only in the committed or saved state, and only when the
                // logged-in user id equals the event's account id.
                if (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_commit != TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())
                        && TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save != TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())) {
                    showToastShortTime("当前状态不可编辑");
                    return;
                }
                if (!getUserID().equals(txsgEventsDetailsEntity.getSys_account_id())) {
                    showToastShortTime("只能编辑自己新建的活动");
                } else {
                    Intent intent = new Intent(getMyContext(), CreateAndEditTXSGEventsActivity.class);
                    intent.putExtra("title", "编辑活动");
                    intent.putExtra("isEdit", true);
                    // The type extra is passed on so the edit screen receives the same type this
                    // screen was opened with.
                    intent.putExtra("type", getMyIntent().getStringExtra("type"));
                    intent.putExtra("data", txsgEventsDetailsEntity);
                    myStartActivity(intent);
                }
            }
        });
        mStrings.add("参赛作品");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                    return;
                }
                goToWorksPage();
            }
        });
        mStrings.add("参赛用户");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                    return;
                }
                goToJoinPerson();
            }
        });
        mStrings.add("删除");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                    return;
                }
                // Deleting uses the same state check as editing. The ownership check comes later,
                // in goDeleteEvents, after the user confirms.
                if (TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_commit != TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())
                        && TXSGEventsDetailsEntity.TXSGEventsStatusEnums.events_save != TXSGEventsDetailsEntity.TXSGEventsStatusEnums.getEnumsByStr(txsgEventsDetailsEntity.getEvents_status())) {
                    showToastShortTime("当前状态不可删除");
                    return;
                }
                // Only the confirm button has a callback. Cancel passes null, so nothing runs when
                // it is pressed.
                ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否确认删除活动？", "确定", new DialogCallBackAbstract() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        /**
                         * 删除活动
                         */
                        goDeleteEvents();
                    }
                }, "取消", null);
            }
        });
        mStrings.add("分享");
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintPopupWindow.dismissPopupWindow();
                if (txsgEventsDetailsEntity == null || StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())) {
                    showToastShortTime("数据有误");
                    return;
                }
                share();
            }
        });

        // A new popup replaces the field each time, which keeps the listeners' dismiss calls aimed
        // at the menu that is showing.
        hintPopupWindow = new HintPopupWindow(getMyActivity(), mStrings, listeners);
        hintPopupWindow.showPopupWindow(view);
    }

    /**
     * Returns early when userIsNull(true) reports no user. Otherwise only the owner can delete,
     * and the request sends the event id and its project type. The server message is toasted
     * whatever the result. On success, a broadcast carrying the entity and isDelete is sent, and
     * the screen closes.
     */
    public void goDeleteEvents() {
        if (userIsNull(true)) {
            return;
        }
        if (!getUserID().equals(txsgEventsDetailsEntity.getSys_account_id())) {
            showToastShortTime("只能删除自己新建的活动");
        } else {
            new MyRequest("http://www.service.example/appTxsgEvents/deleteTxsgEvents",
                    HttpMethod.POST, this).setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("删除失败").setProgressMsg("删除中..")
                    .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                    .addStringParameter("project_type", txsgEventsDetailsEntity.getProject_type())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                            showToastShortTime(serverResultEntity.getMessage());
                            if (serverResultEntity.isResult()) {
                                Intent intent = new Intent();
                                intent.putExtra("data", txsgEventsDetailsEntity);
                                intent.putExtra("isDelete", true);
                                // This is the same action the receiver below listens on. The
                                // receiver acts only on isEdit, so this screen ignores its own
                                // delete and join broadcasts.
                                intent.setAction("txsg_events_broadcast_intentfilter");
                                sendMyBroadCast(intent);
                                myFinish();
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    private void share() {
        // The shared bean is marked non-public before the entity is handed to the share helper.
        shareBeanParent.setPublic(false);
        ShareUtils.shareTXSGEvents(shareBeanParent, txsgEventsDetailsEntity);
    }


    /**
     * Returns early without a user. Otherwise it posts the event id with the current user id,
     * toasts the server message, and on success broadcasts isAdd with the joined type. It then
     * opens the works page, where the saved and committed check applies as usual.
     */
    public void goJoinEvents() {
        if (userIsNull(true)) {
            return;
        }

        /**
         txsg_events_id
         sys_account_id
         */
        new MyRequest("http://www.service.example/appTxsgEvents/userJoinEvents",
                HttpMethod.POST, this).setNeedProgressDialog(true)
                .setOtherErrorShowMsg("参加失败").setProgressMsg("提交中..")
                .addStringParameter("txsg_events_id", txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                        showToastShortTime(serverResultEntity.getMessage());
                        if (serverResultEntity.isResult()) {
                            Intent intent = new Intent();
                            intent.setAction("txsg_events_broadcast_intentfilter");
                            intent.putExtra("type", TXSGEventsDetailsEntity.type_join);
                            intent.putExtra("data", txsgEventsDetailsEntity);
                            intent.putExtra("isAdd", true);
                            sendMyBroadCast(intent);
                            goToWorksPage();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    @Override
    protected void registerBroadCast() {
        // Only broadcasts with isEdit set and a parcelable event with a non-empty id replace the
        // entity and redraw the views, so an edit made elsewhere appears here without a new
        // request.
        IntentFilter filter = new IntentFilter();
        filter.addAction("txsg_events_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if ("txsg_events_broadcast_intentfilter".equals(intent.getAction())) {
                    if (intent.getBooleanExtra("isEdit", false)) {
                        TXSGEventsDetailsEntity data = intent.getParcelableExtra("data");
                        if (data != null && !StrUtil.isEmpty(data.getTxsg_events_id())) {
                            txsgEventsDetailsEntity = data;
                            setData();
                        }
                    }
                }
            }
        }, filter);
    }


    @Override
    public void onWbShareSuccess() {
        /**
         * 微博赠送积分接口
         */
        new ShareConnectUtils().goAddIntegral(getMyActivity(), UserDataCache.getUserID(getMyContext()),
                txsgEventsDetailsEntity.getTxsg_events_id(), "7",
                false);
        showToastShortTime("分享成功");
    }

    @Override
    public void onWbShareFail() {
        // A failed or cancelled Weibo share only shows a toast and calls nothing else.
        showToastShortTime("分享失败");
    }

    @Override
    public void onWbShareCancel() {
        showToastShortTime("分享取消");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // New intents reach this activity while it is running, so Weibo share results are passed
        // to shareHandler here.
        super.onNewIntent(intent);

        //在仅分享到微博时，为了接收and回应到微博的请求，需要下列代码
        //获取微博客户端相关信息
        //处理微博的回调
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is first passed to the base class, and then QQ share results go through
        // Tencent.onActivityResultData to shareListener.
        super.onActivityResult(requestCode, resultCode, data);
        //qq
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }
}
