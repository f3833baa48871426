/*
 * Drives a form screen that creates a new panel for a history museum or edits an existing one,
 * then posts it to the server. initData fills the form from intent extras. The click listeners and
 * the broadcast receiver then update fields that hold the share flag, the cited museum id and the
 * cover image key. The Save button sends those fields through goAdd or goEdit, chosen by the type
 * extra. On success, each request broadcasts the panel list returned by the server and closes the
 * screen.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * The form state lives in fields shared by the click listeners, the broadcast receiver, the upload
 * callback and both save requests, so whatever value one of them last wrote is what the next save
 * sends.
 */
public class CreateNewPanelsActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private TextView choose_history_museum_tips, event_time, event_time_desc, is_share_tv;
    private EditText panels_title;
    private ImageView next_step, panels_cover_img;
    private ConstraintLayout main, choose_history_museum_cl;
    /**
     * is_share is "1" for private and "0" for public. A type of "isEdit" selects the edit path.
     * When position_id is non-empty it hides the date row, and it is sent as panels_id on create.
     * The museum-selection broadcast replaces cite_event_id and panels_cover_photo, and the upload
     * callback replaces panels_cover_photo again. sortMode starts as "asc" but initData overwrites
     * it with the intent extra.
     */
    private String type, is_share = "0", panels_cover_photo, position_id, historyMuseumID, cite_event_id, isStartHadCite_event_id, sortMode = "asc";
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Set only when the caller passes a panel. The selection broadcast changes it in place, and
     * goEdit reads its panels_id.
     */
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    private ToggleButton is_top_tb;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_new_panels);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle(getIntent().getStringExtra("title"));
        // The right-hand action reads "Save" and triggers the create or edit request.
        topBar.setRightTitleStr("保存");
        // Both top-bar actions call two keyboard-hiding helpers before doing anything else, so the
        // soft keyboard is dismissed before the screen closes or a request starts.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.hintKbTwo(getMyActivity());
                ScreenUtil.hintKB(getMyActivity(), panels_title);
                getMyActivity().finish();
            }

            @Override
            public void rightLayoutClick() {
                ScreenUtil.hintKbTwo(getMyActivity());
                ScreenUtil.hintKB(getMyActivity(), panels_title);
                // An empty title blocks saving and shows a toast asking for a title of up to 40
                // characters. Only emptiness is checked here, not the length.
                if (StrUtil.isEmpty(panels_title.getText().toString())) {
                    showToastShortTime("请输入展板标题(40字以内)");
                } else {
                    // type is compared without a null guard, so the intent must supply it.
                    if (type.equals("isEdit")) {
                        goEdit();
                    } else {
                        goAdd();
                    }
                }
            }
        });

        choose_history_museum_tips = (TextView) findViewById(R.id.choose_history_museum_tips);

        panels_title = (EditText) findViewById(R.id.panels_title);
        event_time = (TextView) findViewById(R.id.event_time);
        event_time_desc = (TextView) findViewById(R.id.event_time_desc);
        next_step = (ImageView) findViewById(R.id.next_step);
        is_share_tv = (TextView) findViewById(R.id.is_share_tv);
        panels_cover_img = (ImageView) findViewById(R.id.panels_cover_img);
        main = (ConstraintLayout) findViewById(R.id.main);

        choose_history_museum_cl = (ConstraintLayout) findViewById(R.id.choose_history_museum_cl);

        is_top_tb = (ToggleButton) findViewById(R.id.is_top_tb);
    }

    @Override
    public void onBackPressed() {
        // Back hides the keyboard in the same way as the top-bar left button before the default
        // back handling.
        ScreenUtil.hintKbTwo(getMyActivity());
        ScreenUtil.hintKB(getMyActivity(), panels_title);
        super.onBackPressed();
    }

    @Override
    protected void initData() {
        // history_museum_entity must be present. Its official_history_id becomes historyMuseumID,
        // which both saves send and the purchase dialog passes on.
        historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        historyMuseumEntity = getIntent().getParcelableExtra("history_museum_entity");
        historyMuseumID = historyMuseumEntity.getOfficial_history_id();
        sortMode = getIntent().getStringExtra("sort_mode");
        type = getMyIntent().getStringExtra("type");
        position_id = getIntent().getStringExtra("position_id");
        // Edit mode needs both the isEdit type and a panel entity. If either is missing, the form
        // takes the new-panel defaults in the else branch.
        if (type.equals("isEdit") && historyMuseumPanelsEntity != null) {
            panels_title.setText(historyMuseumPanelsEntity.getEvent_name());
            if (StrUtil.isEmpty(historyMuseumPanelsEntity.getPanels_cover_photo())) {
                GlideUtil.setResourceWithGlide(panels_cover_img, getMyContext(), R.drawable.add_180);
            } else {
                // panels_cover_photo keeps only the storage key. The domain from MyApplication is
                // prepended just for display, and the saves send the bare key.
                panels_cover_photo = historyMuseumPanelsEntity.getPanels_cover_photo();
                GlideUtil.setImg(panels_cover_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumPanelsEntity.getPanels_cover_photo(), R.drawable.family_tree_279_279);
            }
            // Only the exact string "1" counts as private. Any other flag, null included, is
            // normalised to "0" and shown as public.
            if ("1".equals(historyMuseumPanelsEntity.getShared_flg())) {
                is_share = historyMuseumPanelsEntity.getShared_flg();
                is_share_tv.setText("私密");
            } else {
                is_share = "0";
                is_share_tv.setText("公开");
            }
            cite_event_id = historyMuseumPanelsEntity.getCite_event_id();
            isStartHadCite_event_id = cite_event_id;
            // An empty stored event time falls back to today's date from DateUtils.
            event_time.setText(StrUtil.isEmpty(historyMuseumPanelsEntity.getEvent_time()) ? DateUtils.getNewDateOfYearMD() : historyMuseumPanelsEntity.getEvent_time());

            // The museum-citation row is hidden when the edited panel already has a story, a
            // gallery, a video or audio, so such a panel cannot be pointed at another museum from
            // this screen.
            if (isEditPanelsHadContent()) {
                choose_history_museum_cl.setVisibility(View.GONE);
            } else {
                choose_history_museum_cl.setVisibility(View.VISIBLE);
            }

            // The top toggle mirrors isTopPanel. Both saves send the toggle as "1" or "0".
            if (historyMuseumPanelsEntity.isTopPanel()) {
                is_top_tb.setToggleOn(true);
            } else {
                is_top_tb.setToggleOff();
            }
        } else {
            is_share = "0";
            is_share_tv.setText("公开");
            event_time.setText(DateUtils.getNewDateOfYearMD());
            GlideUtil.setResourceWithGlide(panels_cover_img, getMyContext(), R.drawable.add_180);

            choose_history_museum_cl.setVisibility(View.VISIBLE);

            is_top_tb.setToggleOff();
        }

        // A non-empty position_id hides the date field, its label and the next-step arrow. The
        // date text still holds today's date or the stored one, and both saves still send it.
        if (StrUtil.isEmpty(position_id)) {
            event_time_desc.setVisibility(View.VISIBLE);
            event_time.setVisibility(View.VISIBLE);
            next_step.setVisibility(View.VISIBLE);
        } else {
            event_time_desc.setVisibility(View.GONE);
            event_time.setVisibility(View.GONE);
            next_step.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addLisener() {
        choose_history_museum_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser gets the current cite_event_id and museum. Its choice comes back
                // through the historyMuseumForPanelsSelectBroadCast action handled in
                // registerBroadCast, not through onActivityResult.
                Intent intent = new Intent(getMyContext(), ChooseHistoryMuseumActivity.class);
                intent.putExtra("id", cite_event_id);
                intent.putExtra("history_museum_entity", historyMuseumEntity);
                myStartActivity(intent);
            }
        });

        event_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectDate anchors its picker on main. The callback writes the chosen text
                // straight into event_time, and the saves read it back as a plain string.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        event_time.setText(msg);
                    }
                }, event_time, main);
            }
        });

        panels_cover_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cropping is switched on before picking one image. The result arrives in
                // onActivityResult under CHOOSE_REQUEST.
                setNeedCrop(true);
                goToSelectPhoto(1);
            }
        });

        is_share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share chooser is told to reply on a broadcast named after this class, and it
                // receives the current flag as data. Its reply sets is_share in the receiver
                // below.
                Intent intent = new Intent(getMyActivity(), IsShareActivity.class);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("is_history_museum_select", true);
                intent.putExtra("data", is_share);
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void registerBroadCast() {
        // Two actions are listened for: the museum selection, and this activity's class name,
        // which serves as the reply channel for the share chooser.
        addAutoIntentFilterAction(HistoryMuseumEntity.historyMuseumForPanelsSelectBroadCast);
        addAutoIntentFilterAction(getMyClassName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals(getMyClassName())) {
                    // Only replies without need_refresh and with shareSelect change the flag.
                    // Other messages on this action are ignored.
                    if (!intent.getBooleanExtra("need_refresh", false)) {
                        if (intent.getBooleanExtra("shareSelect", false)) {
                            is_share = intent.getStringExtra("data");
                            if ("1".equals(is_share)) {
                                is_share_tv.setText("私密");
                            } else {
                                is_share_tv.setText("公开");
                            }
                        }
                    }
                } else if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumForPanelsSelectBroadCast)) {
                    HistoryMuseumEntity chosenMuseum = intent.getParcelableExtra("history_museum_entity");
                    // Selecting a museum makes the panel cite it: the cite id, cover key and title
                    // all come from that museum, and on the edit entity cite_type becomes "1".
                    // Deselecting clears the same values to empty strings and restores the add
                    // placeholder image.
                    if (chosenMuseum.isIs_select()) {
                        if (historyMuseumPanelsEntity != null) {
                            historyMuseumPanelsEntity.setCite_event_id(chosenMuseum.getOfficial_history_id());
                            historyMuseumPanelsEntity.setCite_type("1");
                            historyMuseumPanelsEntity.setEvent_name(chosenMuseum.getOfficial_history_name());
                            historyMuseumPanelsEntity.setPanels_cover_photo(chosenMuseum.getCover_photo());
                        }
                        cite_event_id = chosenMuseum.getOfficial_history_id();
                        panels_cover_photo = chosenMuseum.getCover_photo();
                        GlideUtil.setImg(panels_cover_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + panels_cover_photo, R.drawable.family_tree_279_279);
                        // This replaces whatever title the user had typed.
                        panels_title.setText(chosenMuseum.getOfficial_history_name());
                    } else {
                        if (historyMuseumPanelsEntity != null) {
                            historyMuseumPanelsEntity.setCite_event_id("");
                            historyMuseumPanelsEntity.setCite_type("");
                            historyMuseumPanelsEntity.setEvent_name("");
                            historyMuseumPanelsEntity.setPanels_cover_photo("");
                        }
                        // These are cleared to empty strings, not null, so later isEmpty checks
                        // treat them as unset.
                        cite_event_id = "";
                        panels_cover_photo = "";
                        GlideUtil.setResourceWithGlide(panels_cover_img, getMyContext(), R.drawable.add_180);
                        panels_title.setText("");
                    }
                }
            }
        });
    }

    /**
     * Returns true only in edit mode with an entity whose story id, gallery id or audio id is
     * non-empty, or whose video list has at least one item. Each check only sets the flag, so
     * their order does not matter. For example, an empty story id with a gallery id of "g1" gives
     * true.
     */
    private boolean isEditPanelsHadContent() {
        boolean isHad = false;
        if (type.equals("isEdit") && historyMuseumPanelsEntity != null) {
            // 判断是否有文章内容
            if (!StrUtil.isEmpty(historyMuseumPanelsEntity.getStory_id())) {
                isHad = true;
            }

            // 判断是否有图片内容
            if (!StrUtil.isEmpty(historyMuseumPanelsEntity.getGalary_id())) {
                isHad = true;
            }

            // 判断是否有视频内容
            if (historyMuseumPanelsEntity.getVideo() != null && historyMuseumPanelsEntity.getVideo().size() > 0) {
                isHad = true;
            }

            // 判断是否有语音内容
            if (!StrUtil.isEmpty(historyMuseumPanelsEntity.getAudio_id())) {
                isHad = true;
            }
        }

        return isHad;
    }

    // 新建展板
    private void goAdd() {
        // userIsNull(true) guards both requests. When it reports no user, nothing is sent.
        if (!userIsNull(true)) {
            // The create request sends position_id as panels_id, and the top toggle as "1" or "0".
            // It shows a progress dialog while running and uses a generic failure message for
            // other errors.
            new MyRequest("http://www.service.example/appUserPanels/insertAndNewPanels", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("新建中..")
                    .setOtherErrorShowMsg("新建失败")
                    .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("official_history_id", historyMuseumID)
                    .addStringParameter("shared_flg", is_share)
                    .addStringParameter("event_time", event_time.getText().toString())
                    .addStringParameter("event_name", panels_title.getText().toString())
                    .addStringParameter("panels_cover_photo", panels_cover_photo)
                    .addStringParameter("panels_id", position_id)
                    .addStringParameter("cite_event_id", cite_event_id)
                    .addStringParameter("sortord", sortMode)
                    .addStringParameter("isTopPanel", is_top_tb.isToggleOn() ? "1" : "0")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // On success, data holds a JSON array of panels. The first element's
                            // panels_number becomes the museum's panel count, which is broadcast
                            // under the history_museum_entity action with type isEdit.
                            ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                            if (serverResultEntity.isResult()) {
                                showToastShortTime("新建成功");
                                List<HistoryMuseumPanelsEntity> list = JSON.parseArray(serverResultEntity.getData(), HistoryMuseumPanelsEntity.class);
                                if (list != null && list.size() > 0) {
                                    HistoryMuseumPanelsEntity newPanel = null;
                                    historyMuseumEntity.setPanels_number(list.get(0).getPanels_number());
                                    Intent intent = new Intent();
                                    intent.setAction("history_museum_entity");
                                    intent.putExtra("history_museum_entity", historyMuseumEntity);
                                    intent.putExtra("type", "isEdit");
                                    sendMyBroadCast(intent);
                                    // The first panel flagged as newly created becomes the current
                                    // panel. It stays null if no panel carries the flag.
                                    for (HistoryMuseumPanelsEntity entity : list) {
                                        if (entity.isNewCreatePanel()) {
                                            newPanel = entity;
                                            break;
                                        }
                                    }
                                    // 发送广播通知刷新展板的Activity
                                    Intent panelsIntent = new Intent();
                                    // This second broadcast goes through the platform
                                    // sendBroadcast rather than sendMyBroadCast. It carries the
                                    // whole returned list plus the new panel, tagged isAdd.
                                    panelsIntent.setAction("HistoryMuseumPanelsEntity");
                                    panelsIntent.putParcelableArrayListExtra("HistoryMuseumPanelsEntity", (ArrayList<? extends Parcelable>) list);
                                    panelsIntent.putExtra("history_museum_current_panels_entity", newPanel);
                                    panelsIntent.putExtra("type", "isAdd");
                                    getMyActivity().sendBroadcast(panelsIntent);

                                    // The new panel's page opens only when the caller asked for
                                    // the jump and the new panel cites no museum.
                                    if (getMyIntent().getBooleanExtra("is_need_jump_page", false) && StrUtil.isEmpty(newPanel.getCite_event_id())) {
                                        Intent intent1 = new Intent(getMyActivity(), MyHistoryMuseumPanelsActivity.class);
                                        intent1.putExtra("HistoryMuseumPanelsEntity", newPanel);
                                        intent1.putExtra("history_museum_entity", historyMuseumEntity);
                                        intent1.putExtra("sort_mode", sortMode);
                                        myStartActivity(intent1);
                                    }
                                    // The screen finishes only when the returned list is
                                    // non-empty. A successful result with an empty list shows the
                                    // success toast but leaves the screen open.
                                    myFinish();
                                }
                            } else {
                                // 返回"1"表示可用展板数已达上限，提示跳转购买
                                if ("1".equals(serverResultEntity.getData())) {
                                    // The Buy action opens the purchase screen for this museum and
                                    // then dismisses the dialog through setCancelCallBack. Cancel
                                    // passes a null callback.
                                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "当前可用展板数已达上限，是否购买？", "购买", new DialogCallBackAbstract() {
                                        @Override
                                        public void onClick(AlertDialog dialog) {
                                            Intent intent = new Intent(getMyActivity(), BuyPanelsActivity.class);
                                            intent.putExtra("id", historyMuseumID);
                                            myStartActivity(intent);
                                            super.setCancelCallBack(dialog);
                                        }
                                    }, "取消", null);
                                } else {
                                    // Any other failure shows the server's message unchanged.
                                    showToastShortTime(serverResultEntity.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    // 编辑展板
    private void goEdit() {
        // This uses the same guard and parameters as goAdd, except that panels_id comes from the
        // edited entity instead of position_id. historyMuseumPanelsEntity therefore has to be
        // non-null here.
        if (!userIsNull(true)) {
            new MyRequest("http://www.service.example/appUserPanels/updatePanelsMessageNew", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("修改中..")
                    .setOtherErrorShowMsg("修改失败")
                    .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("official_history_id", historyMuseumID)
                    .addStringParameter("panels_id", historyMuseumPanelsEntity.getPanels_id())
                    .addStringParameter("shared_flg", is_share)
                    .addStringParameter("event_time", event_time.getText().toString())
                    .addStringParameter("event_name", panels_title.getText().toString())
                    .addStringParameter("panels_cover_photo", panels_cover_photo)
                    .addStringParameter("cite_event_id", cite_event_id)
                    .addStringParameter("sortord", sortMode)
                    .addStringParameter("isTopPanel", is_top_tb.isToggleOn() ? "1" : "0")
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            ServerResultEntity serverResultEntity = JSON.parseObject(s, ServerResultEntity.class);
                            if (serverResultEntity.isResult()) {
                                showToastShortTime("编辑成功");
                                // Unlike goAdd, the museum panel count is not rebroadcast. An
                                // empty list counts as failure and shows its own toast while the
                                // screen stays open.
                                List<HistoryMuseumPanelsEntity> list = JSON.parseArray(serverResultEntity.getData(), HistoryMuseumPanelsEntity.class);
                                if (list != null && list.size() > 0) {
                                    HistoryMuseumPanelsEntity newPanel = null;
                                    for (HistoryMuseumPanelsEntity entity : list) {
                                        if (entity.isNewCreatePanel()) {
                                            newPanel = entity;
                                            break;
                                        }
                                    }
                                    // 发送广播通知刷新展板的Activity
                                    Intent intent = new Intent();
                                    intent.setAction("HistoryMuseumPanelsEntity");
                                    intent.putParcelableArrayListExtra("HistoryMuseumPanelsEntity", (ArrayList<? extends Parcelable>) list);
                                    intent.putExtra("history_museum_current_panels_entity", newPanel);
                                    // The list broadcast is tagged isEdit, where goAdd uses isAdd,
                                    // so receivers can tell the two cases apart.
                                    intent.putExtra("type", "isEdit");
                                    getMyActivity().sendBroadcast(intent);
                                    myFinish();
                                } else {
                                    showToastShortTime("编辑展板失败");
                                }
                            } else {
                                showToastShortTime(serverResultEntity.getMessage());
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and among them only the picture selector request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择返回
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    if (localMedia != null && localMedia.size() > 0) {
                        // The first picked image's compressed path is shown and uploaded, with the
                        // current key passed along. The new key arrives later in
                        // onFileUpdateSuccess.
                        setViewImgAndUpdateImgToQiNiu(panels_cover_photo, localMedia.get(0).getCompressPath(), panels_cover_img, null, R.drawable.hitory_museum_bg_1080_1080);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String key, View v) {
        // The upload callback replaces the cover key, so a save issued before this callback fires
        // still sends the previous key.
        panels_cover_photo = key;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
