/*
 * Collects a gallery title, a sharing choice and an occurrence date, then posts them to the server
 * to update an existing gallery or to create a new one. initData seeds these three values from
 * intent extras: an existing gallery entity in edit mode, a history-museum panel when that
 * selection launched the screen, or defaults otherwise. setShareStatus mirrors the sharing code
 * onto three check images. The save button runs goSave, which checks the title and user and then
 * calls goEdit or goCreate. Each success path broadcasts the resulting entity on
 * "photo_broadcast_intentfilter" and closes the screen; creation also opens AddPhotoActivity for
 * the new gallery.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.TextViewHelper;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class CreateAndEditMyPhotoActivity extends BaseAppCompatActivity {

    private EditText title_et;
    private RelativeLayout share_rl, secret_rl, shareToHistoryMuseumRl;
    private ImageView share, secret, shareToHistoryMuseumIV;
    private PhotosHistorieseEntity photosHistorieseEntity;
    /**
     * Sharing codes sent as shared_flg, one per selectable row. shared_flg usually holds one of
     * them, but in edit mode it can keep whatever other raw value the gallery arrived with.
     */
    private static String shareStr = "0", secretStr = "1", shareToHistoryMuseumStr = "2";
    /**
     * shared_flg is the current sharing code and time is the occurrence date posted on save; when
     * no source supplies a date, time falls back to DateUtils.getNewDateOfYearMD().
     */
    private String shared_flg, time;
    private MyTopBar topBar;
    /**
     * Read from the "isEdit" extra; it decides between goEdit and goCreate and whether a gallery
     * entity is read from the intent.
     */
    public boolean isEditMyPhoto = false;
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    /**
     * True when the screen was opened from a history-museum panel selection; it also hides the
     * create toast and is forwarded to AddPhotoActivity.
     */
    private boolean is_history_museum_select;

    @Override
    protected void onPreSuperOnCreate() {
        inputFirstJackingPage();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_edit_my_photo_cover);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        title_et = (EditText) findViewById(R.id.title_et);
        share_rl = (RelativeLayout) findViewById(R.id.share_rl);
        secret_rl = (RelativeLayout) findViewById(R.id.secret_rl);
        shareToHistoryMuseumRl = (RelativeLayout) findViewById(R.id.shareToHistoryMuseumRl);
        share = (ImageView) findViewById(R.id.share);
        secret = (ImageView) findViewById(R.id.secret);
        shareToHistoryMuseumIV = (ImageView) findViewById(R.id.shareToHistoryMuseumIV);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        isEditMyPhoto = intent.getBooleanExtra("isEdit", false);
        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);
        historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
        // Edit mode dereferences the "PhotosHistorieseEntity" extra at once, so the caller must
        // supply it alongside "isEdit".
        if (isEditMyPhoto) {
            photosHistorieseEntity = getIntent().getParcelableExtra("PhotosHistorieseEntity");
            // A boolean-style flag is translated to a code: "true" becomes the secret code and
            // "false" the share code; any other value, such as an existing numeric code, is kept
            // unchanged.
            if ("true".equals(photosHistorieseEntity.getShared_flg())) {
                shared_flg = secretStr;
            } else if ("false".equals(photosHistorieseEntity.getShared_flg())) {
                shared_flg = shareStr;
            } else shared_flg = photosHistorieseEntity.getShared_flg();
            title_et.setText(photosHistorieseEntity.getGalary_title());
            // An empty occurrence time falls back to today's formatted date rather than being
            // posted blank.
            time = StrUtil.isEmpty(photosHistorieseEntity.getOccurrence_time()) ? DateUtils.getNewDateOfYearMD() : photosHistorieseEntity.getOccurrence_time();
        }

        // Panel values seed a new gallery's title, date and share code, but for an edited gallery
        // they only fill fields the gallery left empty. For example, editing a gallery titled
        // "Trip" with an empty time keeps "Trip" and takes the panel's event time, or today's date
        // if the panel has none too.
        if (is_history_museum_select) {

            if (!isEditMyPhoto) {
                title_et.setText(historyMuseumPanelsEntity.getEvent_name());
                time = StrUtil.isEmpty(historyMuseumPanelsEntity.getEvent_time()) ? DateUtils.getNewDateOfYearMD() : historyMuseumPanelsEntity.getEvent_time();
                shared_flg = shareStr;
            }
            if (isEditMyPhoto) {
                if (StrUtil.isEmpty(photosHistorieseEntity.getGalary_title())) {
                    title_et.setText(historyMuseumPanelsEntity.getEvent_name());
                }

                if (StrUtil.isEmpty(photosHistorieseEntity.getShared_flg())) {
                    shared_flg = shareStr;
                }

                if (StrUtil.isEmpty(photosHistorieseEntity.getOccurrence_time())) {
                    time = StrUtil.isEmpty(historyMuseumPanelsEntity.getEvent_time()) ? DateUtils.getNewDateOfYearMD() : historyMuseumPanelsEntity.getEvent_time();
                }
            }
        }
        // Plain creation starts with the share code, today's date and an empty title field.
        if (!is_history_museum_select && !isEditMyPhoto) {
            shared_flg = shareStr;
            time = DateUtils.getNewDateOfYearMD();
        }

        initTopBarTitle(intent.getStringExtra("title"));
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                ScreenUtil.hintKbTwo(CreateAndEditMyPhotoActivity.this);
                ScreenUtil.finishActivity(CreateAndEditMyPhotoActivity.this, true);
            }

            @Override
            public void rightLayoutClick() {
                goSave();
            }
        });
        // Runs after every branch above has settled shared_flg, so the initial check mark matches
        // the value that would be saved.
        setShareStatus();
    }

    /**
     * Each image shows the red check only when shared_flg equals its code; resource 0 clears the
     * image. With a raw code matching none of the three, all three images are cleared.
     */
    public void setShareStatus() {
        if (shareStr.equals(shared_flg)) share.setImageResource(R.drawable.check_red_60_60);
        else share.setImageResource(0);
        if (secretStr.equals(shared_flg)) secret.setImageResource(R.drawable.check_red_60_60);
        else secret.setImageResource(0);

        if (shareToHistoryMuseumStr.equals(shared_flg)) {
            shareToHistoryMuseumIV.setImageResource(R.drawable.check_red_60_60);
        } else {
            shareToHistoryMuseumIV.setImageResource(0);
        }
    }

    private void initTopBarTitle(String title) {
        // Appends a help icon to the title text; tapping it opens the same help page as the
        // help_iv button.
        topBar.getMiddle_left_title().setText(TextViewHelper.setRightImage(getMyContext(), title, R.drawable.help_54, topBar.getMiddle_left_title(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        }));
    }

    private void goSave() {
        // Only an empty title blocks the save in this method.
        if (StrUtil.isEmpty(title_et.getText().toString())) {
            showToastShortTime("请填写不超过40字的标题");
        } else {
            // goEdit and goCreate read getUser_2().getSys_account_id(), so they run only after
            // userIsNull(true) returns false.
            if (!userIsNull(true)) {
                if (isEditMyPhoto) goEdit();
                else goCreate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling closes the screen.
        ScreenUtil.hintKbTwo(this);
        super.onBackPressed();
    }

    @Override
    protected void addLisener() {
        findViewById(R.id.help_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHelpWord();
            }
        });
        // Each row stores its own code and refreshes all three images, so at most one choice
        // appears selected.
        share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shared_flg = shareStr;
                setShareStatus();
            }
        });
        secret_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shared_flg = secretStr;
                setShareStatus();
            }
        });

        shareToHistoryMuseumRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shared_flg = shareToHistoryMuseumStr;
                setShareStatus();
            }
        });

    }

    private void goToHelpWord() {
        Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
        // The help page is shown by StoryDetailActivity using a fixed story id from Constants.
        intent.putExtra("story_id", Constants.CREATE_EDIT_PHOTO_HELP_ID);
        intent.putExtra("title", "相册帮助文档");
        myStartActivity(intent);
    }

    /**
     * Posts the gallery id and account id without a progress dialog. The server message is toasted
     * whatever the outcome. Only a true "result" broadcasts the deleted entity with "isDelete" and
     * closes the screen.
     */
    public void deleteGalary(final PhotosHistorieseEntity photosHistorieseEntity) {
        if (!userIsNull(true)) {
            new MyRequest("http://www.app.example/appusergalary/deleteGalary", HttpMethod.POST, CreateAndEditMyPhotoActivity.this).setNeedProgressDialog(false).setOtherErrorShowMsg("删除相册获取失败").
                    addStringParameter("galary_id", photosHistorieseEntity.getGalary_id()).
                    addStringParameter("sys_account_id", getUser_2().getSys_account_id()).execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    showToastShortTime(jsonObject.getString("message"));
                    if (jsonObject.getBoolean("result")) {
                        Intent intent = new Intent();
                        intent.putExtra("isDelete", true);
                        intent.setAction("photo_broadcast_intentfilter");
                        intent.putExtra("data", photosHistorieseEntity);
                        sendMyBroadCast(intent);
                        myFinish();
                    }
                }
            });
        }
    }

    /**
     * Posts the gallery id with the current title, sharing code and time. The screen closes only
     * when "result" is true and the returned "data" parses to an entity with a non-empty
     * galary_id; otherwise it stays open after the message.
     */
    public void goEdit() {

        MyRequest myRequest = new MyRequest("http://www.app.example/appusergalary/updateGalary", HttpMethod.POST, this);
        myRequest.
                setNeedProgressDialog(true)
                .setProgressMsg("修改中..")
                .setOtherErrorShowMsg("修改失败")
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("sys_account_id", getUser_2().getSys_account_id())
                .addStringParameter("galary_title", title_et.getText().toString())
                .addStringParameter("shared_flg", shared_flg)
                .addStringParameter("occurrence_time", time)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        showToastShortTime(jsonObject.getString("message"));
                        if (jsonObject.getBoolean("result")) {
                            // The server's copy of the gallery is broadcast instead of the local
                            // one, so listeners receive whatever the server stored.
                            PhotosHistorieseEntity entity = JSON.parseObject(jsonObject.getString("data"), PhotosHistorieseEntity.class);
                            if (entity != null && !StrUtil.isEmpty(entity.getGalary_id())) {
                                Intent intent = new Intent();
                                intent.putExtra("isEdit", true);
                                intent.setAction("photo_broadcast_intentfilter");
                                intent.putExtra("data", entity);
                                sendMyBroadCast(intent);
                                myFinish();
                            }
                        }
                    }
                });
    }


    /**
     * Same fields as goEdit minus galary_id. On success it broadcasts with "isAdd" and then
     * continues straight into photo adding for the new gallery.
     */
    public void goCreate() {

        MyRequest myRequest = new MyRequest("http://www.app.example/appusergalary/createGalary", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true).setProgressMsg("创建中..").setOtherErrorShowMsg("创建失败")
                .addStringParameter("sys_account_id", getUser_2().getSys_account_id())
                .addStringParameter("galary_title", title_et.getText().toString())
                .addStringParameter("shared_flg", shared_flg)
                .addStringParameter("occurrence_time", time)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The server message is not toasted for history-museum-driven creation;
                        // other flows show it.
                        if (!is_history_museum_select) {
                            showToastShortTime(jsonObject.getString("message"));
                        }
                        if (jsonObject.getBoolean("result")) {
                            PhotosHistorieseEntity entity = JSON.parseObject(jsonObject.getString("data"), PhotosHistorieseEntity.class);
                            if (entity != null && !StrUtil.isEmpty(entity.getGalary_id())) {
                                Intent intent = new Intent();
                                intent.putExtra("isAdd", true);
                                intent.setAction("photo_broadcast_intentfilter");
                                intent.putExtra("data", entity);
                                sendMyBroadCast(intent);


                                //是否是为活动添加作品发起的创建请求
                                if (getMyIntent().getBooleanExtra("is_txsg_events_add_works", false)) {
                                    Intent intent4 = new Intent();
                                    intent4.setAction("txsg_events_add_works_broadcast_intentfilter");
                                    intent4.putExtra("data", entity);
                                    sendMyBroadCast(intent4);
                                }


                                //继续到添加图片界面
                                Intent addPhotoIntent = new Intent(getMyContext(), AddPhotoActivity.class);
                                addPhotoIntent.putExtra("galary_id", entity.getGalary_id());
                                addPhotoIntent.putExtra("HistoryMuseumPanelsEntity", historyMuseumPanelsEntity);
                                addPhotoIntent.putExtra("is_history_museum_select", is_history_museum_select);
                                addPhotoIntent.putExtra("is_txsg_events_add_works", getMyIntent().getBooleanExtra("is_txsg_events_add_works", false));
                                addPhotoIntent.putExtra("isAdd", true);
                                startActivity(addPhotoIntent);
                                myFinish();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
