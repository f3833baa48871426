/*
 * Screen for creating or editing a custom label that has a name, a cover image and, for company
 * users, an icon. jumpActivity starts it with an isEdit flag and a LabelEntity. initData fills the
 * views from that entity, or shows placeholder images when adding. The cover is picked with the
 * photo selector, then shown and uploaded, and onFileUpdateSuccess writes the uploaded path into
 * labelEntity. The icon is set by a HistoryMuseumThemeEntity broadcast handled in
 * registerBroadCast. Saving checks the input, posts to the add or update endpoint, broadcasts the
 * returned label under the LabelEntity action and closes the screen.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.HistoryMuseumThemeEntity;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 添加/编辑标签
 */
public class AddOrEditLabelActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private MyTopBar topBar;
    /**
     * Read once in initData. It decides the title, which images are shown at start, and whether
     * saving calls goEdit or goAdd.
     */
    private boolean isEdit;
    private ImageView cover_img;
    private ConstraintLayout cover_cl;
    /**
     * Working copy of the label. The upload callback overwrites its cover_path and the broadcast
     * receiver overwrites its icon, and both values are sent as request parameters. setLabelEntity
     * guarantees it is not null.
     */
    private LabelEntity labelEntity;
    /**
     * Hidden unless the user is a company user, so other users have no way to pick an icon.
     */
    private ConstraintLayout icon_cl;
    private ImageView icon_img;
    private EditText label_name_et;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_add_or_edit_label);
    }

    @Override
    protected void initView() {
        cover_cl = findViewById(R.id.cover_cl);
        icon_cl = findViewById(R.id.icon_cl);
        cover_img = findViewById(R.id.cover_img);
        icon_img = findViewById(R.id.icon_img);
        label_name_et = findViewById(R.id.label_name_et);
    }

    /**
     * labelEntity is only read back when isEdit is true, so callers adding a label may pass null.
     */
    public static void jumpActivity(Context mContext, boolean isEdit, LabelEntity labelEntity){
        Intent intent = new Intent(mContext, AddOrEditLabelActivity.class);
        intent.putExtra("isEdit",isEdit);
        intent.putExtra("data",labelEntity);
        mContext.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Must run before setLabelEntity, because that method reads the parcelable only when
        // isEdit is already true.
        isEdit = getMyIntent().getBooleanExtra("isEdit",false);
        setLabelEntity();
        if(isEdit){
            GlideUtil.setImg(cover_img, getMyContext(), getQiNiuUrl(labelEntity.getCover_path()), R.drawable.logo_default_180);
            label_name_et.setText(StrUtil.getEmptyStrByNoChar(labelEntity.getContent()));
            // The icon section is revealed only for company users; the label name and cover are
            // shown to everyone.
            if(isCompanyUser()){
                icon_cl.setVisibility(View.VISIBLE);
                GlideUtil.setImg(icon_img, getMyContext(), getQiNiuUrl(labelEntity.getIcon()), R.drawable.menu_bar_label_84);
            }
        }else {
            GlideUtil.setResourceWithGlide(cover_img, getMyContext(), R.drawable.note_addpictures_165);
            if(isCompanyUser()){
                icon_cl.setVisibility(View.VISIBLE);
                GlideUtil.setResourceWithGlide(icon_img, getMyContext(), R.drawable.menu_bar_label_84);
            }
        }
    }

    @Override
    protected void initTopBarData() {
        // The title reads isEdit, so it shows the right text only if initData has already run.
        topBar = findViewById(R.id.topBar);
        topBar.setTitle(isEdit ? "编辑标签":"添加标签");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void rightLayoutClick() {
                // Nothing is sent unless checkData passes; the flag then picks the update or the
                // insert request.
                if(checkData()){
                    if(isEdit){
                        goEdit();
                    }else {
                        goAdd();
                    }
                }
            }
        });
    }

    @Override
    protected void addLisener() {
        cover_cl.setOnClickListener(this);
        icon_cl.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cover_cl:
                // Cropping is switched on before opening the selector. The chosen image comes back
                // through onActivityResult as PictureConfig.CHOOSE_REQUEST.
                setNeedCrop(true);
                goToSelectPhoto(1);
                break;
            case R.id.icon_cl:
                // The icon is not delivered as an activity result; labelOnReceive in
                // registerBroadCast applies it when a HistoryMuseumThemeEntity broadcast arrives.
                SelectLabelIconActivity.jumpActivity(getMyContext());
                break;
        }
    }

    @Override
    public void onFileUpdateSuccess(String qiniuFileFullPath, View mView) {
        // mView is ignored because the cover is the only image this screen uploads.
        labelEntity.setCover_path(qiniuFileFullPath);
    }

    /**
     * Reads the label only in edit mode. It falls back to a new entity when adding or when the
     * extra is missing, so later setters and getters never meet null.
     */
    private LabelEntity setLabelEntity(){
        if(isEdit){
            labelEntity = getMyIntent().getParcelableExtra("data");
        }
        if(labelEntity == null){
            labelEntity = new LabelEntity();
        }
        return labelEntity;
    }

    /**
     * Returns true only when a user is present and the trimmed name is non-empty. For example, a
     * name of "   " trims to "" and shows the prompt toast, so the method returns false.
     */
    private boolean checkData(){
        boolean isCheck = false;
        if(!userIsNull(true)){
            if(StrUtil.isEmpty(label_name_et.getText().toString().trim())){
                showToastShortTime("请输入标签名称");
            }else {
                isCheck = true;
            }
        }
        return isCheck;
    }

    /**
     * 添加标签
     */
    public void goAdd() {
        // Sends the trimmed name plus whatever cover_path and icon labelEntity holds at this
        // point. These are null on a new label if no image was uploaded or chosen.
        MyRequest myRequest = new MyRequest("http://www.api-host.example/appLabel/insertCustomLabel", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true)
                .setProgressMsg("添加中..")
                .setOtherErrorShowMsg("添加失败")
                .addStringParameter("content",label_name_et.getText().toString().trim())
                .addStringParameter("cover_path",labelEntity.getCover_path())
                .addStringParameter("icon",labelEntity.getIcon())
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                        showToastShortTime(entity.getMessage());
                        // The server message is always toasted. The screen closes only when the
                        // result is true and the returned label carries an id; otherwise it stays
                        // open for another attempt.
                        if(entity.isResult()){
                            LabelEntity item = JSON.parseObject(entity.getData(), LabelEntity.class);
                            if(item != null && !StrUtil.isEmpty(item.getLabel_id())){
                                Intent intent = new Intent();
                                intent.putExtra("data", item);
                                // Additions are marked with a boolean "isAdd" extra, while edits
                                // go through sendBoardcast with a string "Action" extra. Receivers
                                // of this action must check both.
                                intent.putExtra("isAdd", true);
                                intent.setAction(LabelEntity.class.getSimpleName());
                                sendMyBroadCast(intent);
                                myFinish();
                            }
                        }
                    }
                });
    }

    /**
     * 修改标签
     */
    public void goEdit() {
        MyRequest myRequest = new MyRequest("http://www.api-host.example/appLabel/updateCustomLabel", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true)
                .setProgressMsg("编辑中..")
                .setOtherErrorShowMsg("编辑失败")
                .addStringParameter("content",label_name_et.getText().toString().trim())
                .addStringParameter("cover_path",labelEntity.getCover_path())
                .addStringParameter("icon",labelEntity.getIcon())
                .addStringParameter("label_id",labelEntity.getLabel_id())
                .addStringParameter("sys_account_id",getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                        showToastShortTime(entity.getMessage());
                        if(entity.isResult()){
                            LabelEntity item = JSON.parseObject(entity.getData(), LabelEntity.class);
                            if(item != null && !StrUtil.isEmpty(item.getLabel_id())){
                                // Marks the broadcast as an edit through the "Action" extra.
                                sendBoardcast(item, "isEdit");
                                myFinish();
                            }
                        }
                    }
                });
    }

    /* 广播标签变更，"Action" 附带操作类型，如 "isEdit" 表示编辑 */
    private void sendBoardcast(LabelEntity entity, String isAction) {
        Intent intent = new Intent();
        intent.putExtra("data", entity);
        intent.putExtra("Action", isAction);
        intent.setAction(LabelEntity.class.getSimpleName());
        // Reads the action back from the intent just built, so the log shows exactly what
        // receivers will get.
        Log.i("Constants.ACTION", intent.getStringExtra("Action"));
        sendMyBroadCast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择返回
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection returns early and leaves the current cover and its path
                    // unchanged.
                    if(selectList == null || selectList.size() <=0){
                        return;
                    }
                    // Uses the first selection's compressed file. The upload result comes back
                    // through onFileUpdateSuccess, which stores the new cover path.
                    setViewImgAndUpdateImgToQiNiu(labelEntity.getCover_path(), selectList.get(0).getCompressPath(), cover_img, null, R.drawable.logo_default_180);
                    break;
            }
        }
    }

    @Override
    protected void registerBroadCast() {
        // Only this action is listened for; the cover_path of the incoming entity becomes the
        // label's icon.
        addAutoIntentFilterAction(HistoryMuseumThemeEntity.class.getSimpleName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context mContext, Intent intent) {
                if(HistoryMuseumThemeEntity.class.getSimpleName().equals(intent.getAction())){
                    HistoryMuseumThemeEntity historyMuseumThemeEntity = intent.getParcelableExtra("data");
                    // A missing entity or an empty path is ignored, so an icon already chosen is
                    // kept.
                    if(historyMuseumThemeEntity == null || StrUtil.isEmpty(historyMuseumThemeEntity.getCover_path())){
                        return;
                    }
                    labelEntity.setIcon(historyMuseumThemeEntity.getCover_path());
                    GlideUtil.setImg(icon_img, getMyContext(), getQiNiuUrl(labelEntity.getIcon()), R.drawable.menu_bar_label_84);
                }
            }
        });
    }

}
