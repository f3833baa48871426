/*
 * Shows the door screen of one ancestral hall. It checks the hall passed in the intent, then
 * requests the hall's build-stage data and, for authorized halls, its tribute list. It draws
 * either a masked "not opened" state or a fundraising progress bar with a stage background, plus
 * tribute images in four slots. The hall, the stage list, the money info and giftList are shared
 * by the request callbacks, the click handlers and a broadcast receiver. After a payment the
 * receiver adds the tribute's price to the collected total and redraws, or fetches the stage data
 * again.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.AncestralBuildProgressStandardEntity;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.AncestralTributeEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TogetherBuildAncestralInfo;
import com.example.kstxservice.helper.AncestralHallPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.MyProgress;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * A single onClick switch on the view id handles the enter button, the four tribute slots, the
 * open-build area and the progress query link.
 */
public class AncestralDoorActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * The hall being shown. initData sets it from the intent extra, and a hall broadcast with a
     * non-empty temple id replaces it. Its auth flag decides which state
     * setCurrentStatusAndProgress draws.
     */
    private AncestralHallEntity ancestralHallEntity;
    /**
     * Expected money, collected money and an optional progress image path, parsed from
     * current_progress_money. It stays null if the server sends no such data, and then the
     * progress numbers stay at zero.
     */
    private TogetherBuildAncestralInfo togetherBuildAncestralInfo;
    /**
     * Ordered build stages. Their count splits the expected total into equal stages, and an index
     * into the list picks the stage title and the fallback cover image.
     */
    private List<AncestralBuildProgressStandardEntity> progressStandardList;
    /**
     * Read from the ispublic extra. When true, the top bar gets the ellipsis icon and the
     * open-build area stays hidden, and the flag is passed on to the tablet page.
     */
    private boolean isPublic;
    private MyTopBar topBar;
    private TextView open_build;
    private ConstraintLayout open_build_cl, progress_cl;
    private ImageView background_iv, bottom_bg, mask, left_tribute_bg, middle_left_tribute_bg, middle_right_tribute_bg,
            right_tribute_bg;
    private TextView goin_ancestralhall, progress_name, progress_start_num, progress_end_num, query_progress;
    private MyProgress progress;
    /**
     * Tributes known for this hall. addOrChangeTributeEntity replaces the entry at the same
     * position instead of adding a second one.
     */
    private List<AncestralTributeEntity> giftList = new ArrayList<>();

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPageInFullScreent();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_door);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        open_build = (TextView) findViewById(R.id.open_build);
        open_build_cl = (ConstraintLayout) findViewById(R.id.open_build_cl);
        progress_cl = (ConstraintLayout) findViewById(R.id.progress_cl);
        background_iv = (ImageView) findViewById(R.id.background_iv);
        bottom_bg = (ImageView) findViewById(R.id.bottom_bg);
        mask = (ImageView) findViewById(R.id.mask);
        left_tribute_bg = (ImageView) findViewById(R.id.left_tribute_bg);
        // Each tribute slot gets its listener here. The entity that onClick reads comes from the
        // view tag, which setGiftView sets later.
        left_tribute_bg.setOnClickListener(this);
        middle_left_tribute_bg = (ImageView) findViewById(R.id.middle_left_tribute_bg);
        middle_left_tribute_bg.setOnClickListener(this);
        middle_right_tribute_bg = (ImageView) findViewById(R.id.middle_right_tribute_bg);
        middle_right_tribute_bg.setOnClickListener(this);
        right_tribute_bg = (ImageView) findViewById(R.id.right_tribute_bg);
        right_tribute_bg.setOnClickListener(this);
        goin_ancestralhall = (TextView) findViewById(R.id.goin_ancestralhall);
        progress_name = (TextView) findViewById(R.id.progress_name);
        progress_start_num = (TextView) findViewById(R.id.progress_start_num);
        progress_end_num = (TextView) findViewById(R.id.progress_end_num);
        query_progress = (TextView) findViewById(R.id.query_progress);
        progress = (MyProgress) findViewById(R.id.progress);
    }

    @Override
    protected void initData() {
        isPublic = getMyIntent().getBooleanExtra("ispublic", false);
        ancestralHallEntity = getMyIntent().getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        // Without an entity or a temple id the screen closes at once, because both requests and
        // every jump below send the temple id.
        if (ancestralHallEntity == null || StrUtil.isEmpty(ancestralHallEntity.getTemple_id())) {
            showToastShortTime("数据有误，无法加载");
            myFinish();
        } else {
            setTitle();
            // Only public halls get the ellipsis icon, but the right-side click opens the share
            // page either way.
            if (isPublic) topBar.setRightImgBgResourceIDSecondSize(R.drawable.set_tree_ellipsis);
            topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
                @Override
                public void leftLayoutClick() {
                    myFinish();
                }

                @Override
                public void rightLayoutClick() {
                    AncestralHallPageJumpHelper.jumpAncestralHallShare(getMyContext(), ancestralHallEntity);
                }
            });
        }
    }

    private void setTitle() {
        topBar.setTitle(ancestralHallEntity.getTitle());
    }

    @Override
    protected void addLisener() {
        query_progress.setOnClickListener(this);
        goin_ancestralhall.setOnClickListener(this);
        open_build_cl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goin_ancestralhall:
                AncestralHallPageJumpHelper.jumpAncestralHallTablet(getMyContext(), ancestralHallEntity, isPublic);
                // The door closes after opening the tablet page, so going back from there does not
                // return here.
                myFinish();
                break;
            case R.id.left_tribute_bg://左贡品
            case R.id.middle_left_tribute_bg://中左贡品
            case R.id.middle_right_tribute_bg://中右贡品
            case R.id.right_tribute_bg://右贡品
                // The tag is empty until a tribute for that slot has been loaded.
                // showDialogOrJumpActivity then decides between the tribute page and the detail
                // dialog. The 7 is passed through unchanged as the jump type.
                showDialogOrJumpActivity((AncestralTributeEntity) view.getTag(R.id.view_tag), 7);
                break;
            case R.id.open_build_cl:
                AncestralHallPageJumpHelper.jumpAncestralHallSet(getMyContext(), ancestralHallEntity.getTemple_id());
                break;
            case R.id.query_progress:
                AncestralHallPageJumpHelper.jumpAncestralHallBuildProgressDetail(getMyContext(), ancestralHallEntity);
                break;
        }
    }


    @Override
    protected void executeMoreMethod() {
        getBuildTogetherInfo();
        // Tributes are requested only if the hall is already marked authorized. The stage request
        // can set that flag later, but it does not then start this request.
        if (ancestralHallEntity.getIsAuthPass()) getBuildGiftInfo();
    }

    /**
     * Both requests read this flag when they are built. The broadcast receiver sets it to false
     * only around one silent refetch.
     */
    boolean isNeedProgressDialog = true;

    /**
     * Posts temple_id and fills the money info and the stage list from the data object. Both the
     * success path and the error path end in setCurrentStatusAndProgress, so the screen is drawn
     * even when the request fails.
     */
    public void getBuildTogetherInfo() {
        new MyRequest("http://www.api.example/appTemple/selectTempleStage", HttpMethod.POST, this)
                .setNeedProgressDialog(isNeedProgressDialog)
                .setOtherErrorShowMsg("获取信息失败")
                .setProgressMsg("获取信息中..")
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // A true result marks the hall authorized. A false result leaves the flag
                        // as it was, so it is never cleared here.
                        if (serverResultEntity.isResult()) ancestralHallEntity.setIsAuthPass(true);
                        JSONObject obj = JSON.parseObject(serverResultEntity.getData());
                        // When data is missing or not an object, the money info and stage list
                        // from an earlier call are kept.
                        if (obj != null) {
                            togetherBuildAncestralInfo = JSON.parseObject(obj.getString("current_progress_money"), TogetherBuildAncestralInfo.class);
                            progressStandardList = JSON.parseArray(obj.getString("progress_standard"), AncestralBuildProgressStandardEntity.class);
                        }
                        if (progressStandardList == null || progressStandardList.size() <= 0) setCurrentStatusAndProgress();
                        else {
                            try {

                                setCurrentStatusAndProgress();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        setCurrentStatusAndProgress();
                    }
                });
    }

    /**
     * 设置当前状态和进度条
     */
    private void setCurrentStatusAndProgress() {
        // The unauthorized branch masks the screen and shows only the open-build label. No
        // progress is computed there.
        if (!ancestralHallEntity.getIsAuthPass()) {
            setNotOpenBuild();
            // Apply status 1 shows the application-in-progress label. Any other status shows the
            // label for opening the build.
            if (ancestralHallEntity.getApplyStatusInt() == 1) {//未审核成功，
                open_build.setText("申请开通中");
            } else {//未审核或审核失败
                open_build.setText("开通筹建");
            }
        } else {
            // For an authorized hall the open-build area and the mask go away and the bottom image
            // is shown, even when no stages follow.
            open_build_cl.setVisibility(View.GONE);
            bottom_bg.setVisibility(View.VISIBLE);
            GlideUtil.setResourceWithGlide(bottom_bg, getMyContext(), R.drawable.bottom_1080_180);
            mask.setVisibility(View.GONE);
            // With no stages there is nothing to split the total into, so the progress area and
            // the background keep their current state.
            if (progressStandardList == null || progressStandardList.size() == 0) return;
            double currentAmount = 0, eachAmount = 0;
            int currentProgressIndex = 0;
            // With no money info the progress area is still shown, with amounts and index all
            // zero, so it reads as the first stage at 0 of 0.
            if (togetherBuildAncestralInfo == null) progress_cl.setVisibility(View.VISIBLE);
            else {
                // Each stage is an equal share of the expected total. Example: 10000 expected over
                // 4 stages gives 2500 per stage. Collecting 6000 gives index 2 and 1000 into that
                // stage.
                eachAmount = StrUtil.getZeroDouble(togetherBuildAncestralInfo.getTotal_expect_money())
                        / progressStandardList.size();
                // An expected total of zero (or one that cannot be parsed) would make the stage
                // share zero. In that case all three values are set to zero, so nothing is divided
                // by it.
                if (eachAmount == 0) {
                    eachAmount = currentAmount = currentProgressIndex = 0;
                } else {
                    currentAmount = StrUtil.getZeroDouble(togetherBuildAncestralInfo.getTotal_collect_money())
                            % eachAmount;//当前进度的第几个档位进度金钱
                    currentProgressIndex = (int) (StrUtil.getZeroDouble(togetherBuildAncestralInfo.getTotal_collect_money())
                            / eachAmount);
                }
                // The whole progress area is hidden once the collected total reaches the expected
                // total. For example, 10000 of 10000 gives index 4, which equals the stage count.
                if (StrUtil.getZeroDouble(togetherBuildAncestralInfo.getTotal_collect_money())
                        >= StrUtil.getZeroDouble(togetherBuildAncestralInfo.getTotal_expect_money()))
                    progress_cl.setVisibility(View.GONE);
                else progress_cl.setVisibility(View.VISIBLE);
            }
            // An index past the last stage, as in the 4-of-4 case, shows the completed label
            // instead of reading beyond the list.
            progress_name.setText(currentProgressIndex < progressStandardList.size()
                    ? progressStandardList.get(currentProgressIndex).getAncestral_standard_progress_title() : "筹建完成");
            // A progress image path from the server wins. Otherwise the cover of the current stage
            // is used, with the index capped at the last stage, so index 4 of 4 uses stage 3's
            // cover.
            if (togetherBuildAncestralInfo != null && !StrUtil
                    .isEmpty(togetherBuildAncestralInfo.getCollect_money_progress_path())) {
                GlideUtil.setImg(background_iv, getMyContext(), getQiNiuDomain()
                        + togetherBuildAncestralInfo.getCollect_money_progress_path(), R.drawable.backdround_one);
            } else
                GlideUtil.setImg(background_iv, getMyContext(), getQiNiuDomain() + progressStandardList
                        .get(currentProgressIndex < progressStandardList.size() ? currentProgressIndex : progressStandardList
                                .size() - 1).getTop_default_cover_path(), R.drawable.backdround_one);
            // Both amounts are formatted with two decimal places and passed through
            // StrUtil.rvZeroAndDot before display.
            progress_start_num.setText(StrUtil.rvZeroAndDot(StrUtil.formatByNumPoint(currentAmount, 2)));
            progress_end_num.setText(StrUtil.rvZeroAndDot(StrUtil.formatByNumPoint(eachAmount, 2)));
            // Max and progress are cast to int, so 2500.75 becomes 2500. Once every stage is done,
            // the bar is set to its max rather than to the leftover remainder.
            progress.setMax((int) eachAmount);
            progress.setTextProgress(
                    currentProgressIndex < progressStandardList.size() ? (int) currentAmount : (int) eachAmount);
        }
    }

    private void setNotOpenBuild() {
        // Shows the unopened background and hides progress and the bottom image. The mask is a
        // solid black fill with alpha 0x80, about half transparent.
        GlideUtil.setResourceWithGlide(background_iv, getMyContext(), R.drawable.nonactivated_backdround);
        // Public viewers never see the open-build entry; only the non-public view offers it.
        open_build_cl.setVisibility(isPublic ? View.GONE : View.VISIBLE);
        progress_cl.setVisibility(View.GONE);
        bottom_bg.setVisibility(View.GONE);
        mask.setVisibility(View.VISIBLE);
        mask.setBackgroundColor(0x80000000);
    }

    /**
     * 获取贡品信息
     */
    public void getBuildGiftInfo() {
        // Posts temple_id with type 1 and shows each returned tribute in its slot.
        new MyRequest("http://www.api.example/appAncestralTempleTribute/selectTempleTributeList", HttpMethod.POST, this)
                .setNeedProgressDialog(isNeedProgressDialog)
                .setOtherErrorShowMsg("获取信息失败")
                .setProgressMsg("获取信息中..")
                .addStringParameter("temple_id", ancestralHallEntity.getTemple_id())
                .addStringParameter("type", "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if (serverResultEntity.isResult()) {
                            List<AncestralTributeEntity> list = JSON
                                    .parseArray(serverResultEntity.getData(), AncestralTributeEntity.class);
                            // An empty or missing list keeps the current giftList and slot images
                            // as they are.
                            if (list == null || list.size() <= 0) return;
                            try {
                                // The list is cleared before adding, so it holds exactly the
                                // server's tributes before their views are set.
                                giftList.clear();
                                giftList.addAll(list);
                                setGiftListAndView();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed tribute request redraws the status and progress, not the
                        // tribute slots.
                        setCurrentStatusAndProgress();
                    }
                });
    }

    //获取贡品设置数据和展示View
    private void setGiftListAndView() {
        for (AncestralTributeEntity gift : giftList) setGiftView(gift);
    }

    /**
     * 添加或者改变贡品
     */
    private void addOrChangeTributeEntity(AncestralTributeEntity tributeEntity) {
        if (tributeEntity == null && StrUtil.isEmpty(tributeEntity.getTribute_id())) return;
        // The slot image and tag are updated first. Then the list entry with the same position
        // value is replaced, or the entity is appended if none matches.
        setGiftView(tributeEntity);
        for (int i = 0; i < giftList.size(); i++) {
            if (giftList.get(i).getRecordPositionEnum() == tributeEntity.getRecordPositionEnum()) {
                giftList.set(i, tributeEntity);
                return;
            }
        }
        giftList.add(tributeEntity);
    }

    //设置展示view
    private void setGiftView(AncestralTributeEntity entity) {
        // A lion tribute fills both outer slots with the same image and tag. A censer goes to the
        // middle-left slot and a ding to the middle-right slot. Any other position changes no
        // view.
        switch (entity.getRecordPositionEnum()) {
            case Tribute_Lion://左 右贡品栏
                left_tribute_bg.setTag(R.id.view_tag, entity);
                right_tribute_bg.setTag(R.id.view_tag, entity);
                // Cover images are loaded from the domain returned by getQiNiuDomain joined with
                // the entity's cover path.
                GlideUtil.setImg(left_tribute_bg, getMyContext(), getQiNiuDomain() + entity.getCove_path());
                GlideUtil.setImg(right_tribute_bg, getMyContext(), getQiNiuDomain() + entity.getCove_path());
                break;
            case Tribute_Censer://中左
                middle_left_tribute_bg.setTag(R.id.view_tag, entity);
                GlideUtil
                        .setImg(middle_left_tribute_bg, getMyContext(), getQiNiuDomain() + entity.getCove_path());
                break;
            case Tribute_Ding://中右
                middle_right_tribute_bg.setTag(R.id.view_tag, entity);
                GlideUtil
                        .setImg(middle_right_tribute_bg, getMyContext(), getQiNiuDomain() + entity.getCove_path());
                break;
        }
    }

    /**
     * 显示贡品信息
     */
    private void showDialogOrJumpActivity(AncestralTributeEntity entity, int jumpActivityType) {
        // A slot with no tribute, or one whose tribute has no id, opens the tribute page. A
        // tribute that has an id opens the detail dialog instead.
        if (entity == null || StrUtil.isEmpty(entity.getTribute_id()))
            AncestralHallPageJumpHelper.jumpAncestralHallTribute(getMyContext(), ancestralHallEntity, jumpActivityType);
        else showTributeMoralDialog(entity, jumpActivityType);
    }

    //查看贡品弹窗
    public void showTributeMoralDialog(AncestralTributeEntity entity, int jumpActivityType) {
        // The dialog comes from MyDialog and is shown before its content is set. The window
        // content is then swapped for the inflated detail layout.
        AlertDialog dialog = MyDialog.getMyDialog(getMyContext());
        if (!dialog.isShowing()) dialog.show();
        Window window = dialog.getWindow();
        View contentView = View.inflate(getMyContext(), R.layout.dialog_tribute_detail_view, null);
        ImageView cancel = contentView.findViewById(R.id.cancel);
        TextView title_desc = contentView.findViewById(R.id.title_desc);
        LinearLayout price_time_limit = contentView.findViewById(R.id.price_time_limit);
        TextView tribute_buy_time = contentView.findViewById(R.id.tribute_buy_time);
        TextView had_time = contentView.findViewById(R.id.had_time);
        TextView commit = contentView.findViewById(R.id.commit);
        title_desc.setText(entity.getMoral());
        tribute_buy_time.setText("供奉时间：" + entity.getCreated_at());
        // The remaining-time line is a fixed text and does not come from the entity.
        had_time.setText("所剩时间：永久");
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offer button opens the tribute page with the same jump type, then closes the
                // dialog and also calls MyDialog.cancelDilog.
                AncestralHallPageJumpHelper.jumpAncestralHallTribute(getMyContext(), ancestralHallEntity, jumpActivityType);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        window.setContentView(contentView);
        // The window is set to 0.97 opacity, and the area behind it is dimmed to 0.7 through
        // FLAG_DIM_BEHIND.
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.alpha = 0.97f;
        attr.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    @Override
    protected void registerBroadCast() {
        // Listens for tribute updates and for hall updates, both sent as broadcast actions.
        addAutoIntentFilterAction("Acestral_Tribute_Entity");
        addAutoIntentFilterAction(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if ("Acestral_Tribute_Entity".equals(intent.getAction())) {
                    AncestralTributeEntity tribute = intent.getParcelableExtra("Acestral_Tribute_Entity");
                    if (tribute == null || StrUtil.isEmpty(tribute.getTribute_id())) return;
                    // The Action extra holds the pay mode. WEIXIN and BALANCE add the tribute's
                    // price to the collected total, redraw or refetch, and then fall through so
                    // the tribute is recorded too. INTEGRAL only records the tribute. Any other
                    // value does nothing.
                    switch (intent.getIntExtra("Action", 0)) {
                        case Constants.PAY_MODE_WEIXIN:
                        case Constants.PAY_MODE_BALANCE:
                            // The price is added locally, for example 6000 collected plus a 200
                            // tribute gives 6200, without waiting for the server.
                            if (togetherBuildAncestralInfo != null) {
                                double totalCollectMoney = StrUtil
                                        .getZeroDouble(togetherBuildAncestralInfo.getTotal_collect_money());
                                double currentCollectMoney = StrUtil.getZeroDouble(tribute.getPrice());
                                togetherBuildAncestralInfo
                                        .setTotal_collect_money(String.valueOf(totalCollectMoney + currentCollectMoney));
                            }
                            // Without money info or stages there is nothing to redraw from
                            // locally, so the stage data is requested again.
                            if (togetherBuildAncestralInfo == null || progressStandardList == null || progressStandardList
                                    .size() == 0) {
                                // The flag is read only while the request is being built, so it
                                // can be reset right after the call.
                                isNeedProgressDialog = false;
                                getBuildTogetherInfo();
                                isNeedProgressDialog = true;
                            } else setCurrentStatusAndProgress();
                        case Constants.PAY_MODE_INTEGRAL:
                            addOrChangeTributeEntity(tribute);
                            break;
                    }
                }
                // A broadcast can carry both actions; each check runs on its own.
                if (AncestralHallEntity.ANCESTRAL_HALL_ENTITY.equals(intent.getAction())) {
                    AncestralHallEntity ancestralHallEntity = intent
                            .getParcelableExtra(AncestralHallEntity.ANCESTRAL_HALL_ENTITY);
                    if (ancestralHallEntity == null || StrUtil.isEmpty(ancestralHallEntity.getTemple_id())) return;
                    AncestralDoorActivity.this.ancestralHallEntity = ancestralHallEntity;
                    // The new hall's progress image path is copied into the money info, so the
                    // next draw uses the updated background.
                    if (togetherBuildAncestralInfo != null) togetherBuildAncestralInfo
                            .setCollect_money_progress_path(ancestralHallEntity.getCollect_money_progress_path());
                    setCurrentStatusAndProgress();
                }
            }
        });
    }


}
