/*
 * Runs the settings screen for one ancestral hall. It fetches the hall's settings for the id
 * passed in the intent, shows them, lets the user edit them locally and posts them back on save.
 * The AncestralHallEntity field is the shared state: the toggles, the picture upload callback and
 * the broadcasts from sub-screens (authorization, target amount, visibility, topic) all write into
 * it, and setData and the set*Text helpers draw the screen from it. Clicks and saving are refused
 * until getData has stored an entity with a non-empty temple id. A successful save broadcasts the
 * updated entity and closes the screen.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * One onClick handles every tappable row; the two toggles get their own listeners in addLisener.
 */
public class AncestralHallSetActivity extends BaseAppCompatActivity implements View.OnClickListener {
    //topBar
    private MyTopBar topBar;
    //who can watch
    private TextView who_can_watch;
    /**
     * Shows the text form of the entity's shared_flg, filled in by setShareText.
     */
    private TextView share_flag;
    //dday notify
    private ToggleButton dday_notify;
    //是否开通授权
    private ToggleButton open_build_status;
    //所属讨论区
    private TextView topic_flag;
    /**
     * Shows the selected topic name; an empty name is passed through StrUtil.getEmptyStrByNoChar
     * before display.
     */
    private TextView topic_name;
    //授权
    private TextView auth_flag;
    /**
     * Label set by setAuthText from the apply status and, for status 0, from whether a signature
     * path exists.
     */
    private TextView auth_status;
    /**
     * Block holding the fundraising fields; it is visible only while fundraising is switched on,
     * both after loading and after toggling.
     */
    private ConstraintLayout build_cl;
    private TextView money_flag;
    //金额
    private TextView money;
    //进度条背景设置
    private TextView set_progress_bg_tips;
    /**
     * Fundraising progress background, which starts as a placeholder drawable and later shows the
     * saved or newly picked picture.
     */
    private ImageView progress_img;
    //进度详情
    private TextView build_progress;
    private ImageView build_progress_next;

    /**
     * Null until getData succeeds. The auth and amount broadcasts replace it whole, while the
     * toggles, visibility, topic and upload callbacks edit it in place. save reads every field it
     * sends from here.
     */
    private AncestralHallEntity ancestralHallEntity;
    /**
     * Hall id from the intent extra "id"; it is used only as the fetch parameter, and later checks
     * use the entity's own temple id.
     */
    private String templeId;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_hall_set);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        who_can_watch = findViewById(R.id.who_can_watch);
        share_flag = findViewById(R.id.share_flag);
        dday_notify = findViewById(R.id.dday_notify);
        open_build_status = findViewById(R.id.open_build_status);
        topic_flag = findViewById(R.id.topic_flag);
        topic_name = findViewById(R.id.topic_name);
        auth_flag = findViewById(R.id.auth_flag);
        auth_status = findViewById(R.id.auth_status);
        build_cl = findViewById(R.id.build_cl);
        money_flag = findViewById(R.id.money_flag);
        money = findViewById(R.id.money);
        set_progress_bg_tips = findViewById(R.id.set_progress_bg_tips);
        progress_img = findViewById(R.id.progress_img);
        build_progress = findViewById(R.id.build_progress);
        build_progress_next = findViewById(R.id.build_progress_next);
    }

    @Override
    protected void initData() {
        topBar.setTitle("设置");
        topBar.setRightTitleStr("保存");
        //返回键与保存
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                //保存
                if (checkCanSave()) {
                    // Reached only after checkCanSave has found no gap; otherwise it has already
                    // shown a toast for the first missing requirement.
                    save();
                }
            }
        });

        Intent intent = getMyIntent();
        templeId = intent.getStringExtra("id");
        if (StrUtil.isEmpty(templeId)) {
            // Only shows a toast; this branch does not close the screen.
            showToastShortTime("数据有误，无法查看");
        } else {
            // Shows the placeholder until setData loads the saved background.
            GlideUtil.setResourceWithGlide(progress_img, getMyContext(), R.drawable.note_addpictures_165);
        }
    }

    @Override
    protected void addLisener() {
        who_can_watch.setOnClickListener(this);
        dday_notify.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // A toggle before the data arrives changes only the switch; the null check drops
                // the value, and setData later resets the switch from the loaded entity.
                if (ancestralHallEntity != null) {
                    ancestralHallEntity.setDeathdayNotify(on);
                }
            }
        });
        topic_flag.setOnClickListener(this);
        auth_flag.setOnClickListener(this);
        money_flag.setOnClickListener(this);
        set_progress_bg_tips.setOnClickListener(this);
        build_progress.setOnClickListener(this);

        open_build_status.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (ancestralHallEntity != null) {
                    ancestralHallEntity.setIsOpenCollectMoney(on);
                }

                // Showing fades the block in and hiding fades it out, with the visibility switched
                // right after the fade starts.
                if (on) {
                    //打开
                    ViewUtil.untransparency(build_cl, 600);
                    build_cl.setVisibility(View.VISIBLE);
                } else {
                    ViewUtil.transparency(build_cl, 300);
                    build_cl.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every row opens a screen or picker that needs a loaded hall, so all clicks stop here
        // until getData has stored a valid entity.
        if (ancestralHallEntity == null || StrUtil.isEmpty(ancestralHallEntity.getTemple_id())) {
            showToastShortTime("数据有误，无法操作");
            return;
        }

        Intent intent;
        switch (view.getId()) {
            case R.id.auth_flag:
                //授权
                AncestralHallPageJumpHelper.jumpAncestralHallAuth(getMyContext(), ancestralHallEntity);
                break;
            case R.id.who_can_watch:
                //可见范围
                intent = new Intent(getMyActivity(), IsShareActivity.class);
                intent.putExtra("BroadcastReceiver", IsShareActivity.class.getSimpleName());
                // Passes the current flag so the picker can show it; the choice comes back through
                // the IsShareActivity broadcast registered in registerBroadCast, the same name
                // passed as BroadcastReceiver.
                intent.putExtra("data", ancestralHallEntity.getShared_flg());
                intent.putExtra("shareSelect", true);
                intent.putExtra("is_ancestral_hall_select", true);
                intent.putExtra("title", "是否公开");
                myStartActivity(intent);
                break;
            case R.id.money_flag:
                //额度设置
                AncestralHallPageJumpHelper.jumpAncestralHallBuildMoney(getMyContext(), ancestralHallEntity);
                break;
            // Status 2 is the value setAuthText shows as authorized, and setData hides this row
            // for any other status.
            case R.id.build_progress:
                //筹建进度详情
                if (2 == ancestralHallEntity.getApplyStatusInt()) {
                    //已认证
                    AncestralHallPageJumpHelper.jumpAncestralHallBuildProgressDetail(getMyContext(), ancestralHallEntity);
                }
                break;
            case R.id.set_progress_bg_tips:
                //选择图片
                //设置是裁剪还是不裁剪
                this.isCircleCrop = true;
                goToSelectPhoto(1);
                break;
            case R.id.topic_flag:
                //选择讨论区
                TopicPageJumpHelper.jumpTopicPlazaActivity(getMyContext(), true, 11);
                break;
            default:
                break;
        }
    }

    @Override
    protected void executeMoreMethod() {
        // Loading is started from this hook; every other part of the screen waits for its result.
        getData();
    }

    /**
     * Draws the whole entity; it is called only from getData after a valid entity was stored, so
     * it does no null checks.
     */
    private void setData() {

        setShareText();
        //死亡日期 开关
        if (ancestralHallEntity.getDeathdayNotify()) {
            dday_notify.setToggleOn();
        } else {
            dday_notify.setToggleOff();
        }
        //授权 状态
        setAuthText();

        if (ancestralHallEntity.getIsOpenCollectMoney()) {
            //是否开通
            open_build_status.setToggleOn();
            // The amount is formatted with 2 as the digit argument, the same way the amount
            // broadcast later redraws it.
            money.setText(StrUtil.rvZeroAndDotFormatDoubleNum(ancestralHallEntity.getTotal_expect_money(), 2));
            //筹建进度条背景
            GlideUtil.setImg(progress_img, getMyContext()
                    , getQiNiuUrl(ancestralHallEntity.getCollect_money_progress_path()), R.drawable.note_addpictures_165);
            build_cl.setVisibility(View.VISIBLE);
        } else {
            open_build_status.setToggleOff();
            build_cl.setVisibility(View.GONE);
        }

        //筹建进度
        if (2 == ancestralHallEntity.getApplyStatusInt()) {
            //已认证
            build_progress.setVisibility(View.VISIBLE);
            build_progress_next.setVisibility(View.VISIBLE);
        } else {
            build_progress.setVisibility(View.GONE);
            build_progress_next.setVisibility(View.GONE);
        }

        setTopicInfo();
    }

    private void setTopicInfo() {
        //设置讨论区
        topic_name.setText(StrUtil.getEmptyStrByNoChar(ancestralHallEntity.getTxsg_events_name()));
    }

    private void setAuthText() {
        // Status 0 is split on the signature path, so a signed but unsubmitted hall reads
        // differently from an unsigned one; any status outside 0 to 3 falls back to the
        // unauthenticated text.
        switch (ancestralHallEntity.getApplyStatusInt()) {
            case 0:
                if (!StrUtil.isEmpty(ancestralHallEntity.getSignature_path())) {
                    auth_status.setText("已签字，未认证");
                } else {
                    auth_status.setText("未认证");
                }
                break;
            case 1:
                auth_status.setText("审核中");
                break;
            case 2:
                auth_status.setText("已认证");
                break;
            case 3:
                auth_status.setText("认证失败");
                break;
            default:
                auth_status.setText("未认证");
                break;
        }
    }

    private void setShareText() {
        //可见范围
        share_flag.setText(StrUtil.getShareStr(ancestralHallEntity.getShared_flg(), StrUtil.ANCESTRAL_HALL));
    }

    /**
     * 判断能否保存，还有哪些是必填
     */
    private boolean checkCanSave() {
        // With fundraising on, a signature and a target amount are both required and are checked
        // in that order, so only the first gap is reported; with it off, a temple id is enough.
        if (ancestralHallEntity == null || StrUtil.isEmpty(ancestralHallEntity.getTemple_id())) {
            showToastShortTime("数据有误，无法保存");
            return false;
        }
        if (ancestralHallEntity.getIsOpenCollectMoney()) {
            //开通授权，需要金额和签字
            if (StrUtil.isEmpty(ancestralHallEntity.getSignature_path())) {
                showToastShortTime("开通授权时，需要认证并授权签字");
                return false;
            }
            if (StrUtil.isEmpty(ancestralHallEntity.getTotal_expect_money())) {
                showToastShortTime("开通授权时，需要填写筹建金额");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onFileUpdateSuccess(String url, View view) {
        // Called after the picture picked in onActivityResult is uploaded; only the stored path
        // changes here, and it reaches the server only when the user saves.
        ancestralHallEntity.setCollect_money_progress_path(url);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The reply is applied only when result is true and the parsed entity has a temple id; any
        // other reply leaves the screen as it was, with no extra message from this callback.
        new MyRequest("https://www.app-service.example/appTemple/selectTempleSetMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取祠堂数据中..")
                .setOtherErrorShowMsg("获取祠堂数据失败")
                .addStringParameter("temple_id", templeId)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if (resultEntity.isResult()) {
                            //成功
                            AncestralHallEntity ancestralHallEntity = JSON.parseObject(resultEntity.getData(), AncestralHallEntity.class);
                            if (ancestralHallEntity != null && !StrUtil.isEmpty(ancestralHallEntity.getTemple_id())) {
                                //成功
                                AncestralHallSetActivity.this.ancestralHallEntity = ancestralHallEntity;
                                setData();
                            }
                        }
                    }
                });
    }

    private void save() {
        // Posts every editable setting plus apply_at and the account id, each read from the held
        // entity at the moment of saving.
        new MyRequest("https://www.app-service.example/appTemple/updateTempleSetMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("保存数据中..")
                .setOtherErrorShowMsg("保存数据失败")
                .addStringParameter("is_open_collect_money", ancestralHallEntity.getIs_open_collect_money())
                .addStringParameter("signature_path", ancestralHallEntity.getSignature_path())
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .addStringParameter("total_expect_money", ancestralHallEntity.getTotal_expect_money())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("shared_flg", ancestralHallEntity.getShared_flg())
                .addStringParameter("deathday_notify", ancestralHallEntity.getDeathday_notify())
                .addStringParameter("collect_money_progress_path", ancestralHallEntity.getCollect_money_progress_path())
                .addStringParameter("apply_at", ancestralHallEntity.getApply_at())
                .addStringParameter("txsg_events_id", ancestralHallEntity.getTxsg_events_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity resultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // The server's message is toasted for both success and failure.
                        showToastShortTime(resultEntity.getMessage());
                        if (resultEntity.isResult()) {
                            //成功
                            AncestralHallEntity ancestralHallEntity = JSON.parseObject(resultEntity.getData(), AncestralHallEntity.class);
                            if (ancestralHallEntity != null && !StrUtil.isEmpty(ancestralHallEntity.getTemple_id())) {
                                //发送广播
                                Intent intent = new Intent();
                                intent.setAction(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
                                intent.putExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY, ancestralHallEntity);
                                intent.putExtra("Action", "isEdit");
                                sendMyBroadCast(intent);
                                //成功
                                myFinish();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            List<LocalMedia> mSelectList;
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Results other than a picture pick, or a cancelled pick, fall through without
                    // effect.
                    mSelectList = PictureSelector.obtainMultipleResult(data);
                    if (mSelectList == null || mSelectList.size() <= 0) {
                        return;
                    }
                    //显示所选图片并上传
                    setViewImgAndUpdateImgToQiNiu(ancestralHallEntity.getCollect_money_progress_path(), mSelectList.get(0).getCompressPath(), progress_img, null, R.drawable.note_addpictures_165);
                    break;
            }
        }
    }

    @Override
    protected void registerBroadCast() {
        // Each sub-screen replies with a broadcast whose action is its simple class name, and the
        // topic picker uses TXSGEventsDetailsEntity.getSimpleName(); these four actions are what
        // labelOnReceive tells apart.
        addAutoIntentFilterAction(AncestralAuthActivity.class.getSimpleName());
        addAutoIntentFilterAction(AncestralHallBuildMoneyActivity.class.getSimpleName());
        addAutoIntentFilterAction(IsShareActivity.class.getSimpleName());
        addAutoIntentFilterAction(TXSGEventsDetailsEntity.getSimpleName());

        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context montext, Intent intent) {
                // The auth and amount screens return a whole entity that replaces the held one;
                // after that, only their own label is redrawn.
                if (AncestralAuthActivity.class.getSimpleName().equals(intent.getAction())) {
                    //授权
                    AncestralHallEntity ancestralHallEntity = intent.getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
                    if (ancestralHallEntity == null || StrUtil.isEmpty(ancestralHallEntity.getTemple_id())) {
                        return;
                    }
                    AncestralHallSetActivity.this.ancestralHallEntity = ancestralHallEntity;
                    setAuthText();
                } else {
                    // The remaining actions are each tested separately; since an intent has one
                    // action, at most one of these branches runs.
                    if (AncestralHallBuildMoneyActivity.class.getSimpleName().equals(intent.getAction())) {
                        //金额
                        AncestralHallEntity ancestralHallEntity = intent.getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
                        if (ancestralHallEntity == null || StrUtil.isEmpty(ancestralHallEntity.getTemple_id())) {
                            return;
                        }
                        AncestralHallSetActivity.this.ancestralHallEntity = ancestralHallEntity;
                        money.setText(StrUtil.rvZeroAndDotFormatDoubleNum(AncestralHallSetActivity.this.ancestralHallEntity.getTotal_expect_money(), 2));
                    }

                    if (IsShareActivity.class.getSimpleName().equals(intent.getAction())) {
                        //可观看范围
                        if (intent.getBooleanExtra("shareSelect", false) && ancestralHallEntity != null && !StrUtil.isEmpty(intent.getStringExtra("data"))) {
                            ancestralHallEntity.setShared_flg(intent.getStringExtra("data"));
                            setShareText();
                        }
                    }

                    if (intent.getAction().equals(TXSGEventsDetailsEntity.getSimpleName())) {
                        //接收讨论区的返回值
                        ArrayList<TXSGEventsDetailsEntity> txsgEventsEntities = intent.getParcelableArrayListExtra(TXSGEventsDetailsEntity.getSimpleName());
                        // Only the first entry of the returned list is taken as the hall's topic.
                        if (txsgEventsEntities != null && txsgEventsEntities.size() > 0) {
                            TXSGEventsDetailsEntity detailsEntity = txsgEventsEntities.get(0);
                            ancestralHallEntity.setTxsg_events_id(detailsEntity.getTxsg_events_id());
                            ancestralHallEntity.setTxsg_events_name(detailsEntity.getTxsg_events_name());
                            //设置讨论区
                            setTopicInfo();
                        }
                    }
                }
            }
        });
    }
}
