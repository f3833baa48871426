/*
 * Lets the user view, change and share the settings of one story, photo, video or audio item,
 * identified by the event_type and event_id extras. initData reads the extras and draws defaults.
 * getData then replaces commonSetEntity with the server's copy and redraws it through setBaseData.
 * The click listeners write the user's changes back into that same entity. goSave posts the entity
 * together with the reward toggle, broadcasts a refresh and a type-specific update, and closes the
 * screen. A picked cover goes to setViewImgAndUpdateImgToQiNiu, and onFileUpdateSuccess stores the
 * returned path as upload_file_path for the next save.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.entity.CommonSetEntity;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 故事设置
 */
public class CreateStorySetActivity extends BaseWithShareAppCompatActivity {
    private RelativeLayout share_rl; //允许共享
    private ImageView share; //允许共享图标
    private RelativeLayout secret_rl; //私密
    private ImageView secret; //私密图标
    private RelativeLayout shareToHistoryMuseumRl; //发布到历史馆
    private ImageView shareToHistoryMuseumIV; //发布到历史馆标志
    /**
     * The toggle's own state, not the entity's reward field, is what goSave sends; setBaseData
     * copies the entity's value onto it after each load.
     */
    private com.example.kstxservice.ui.customview.togglebutton.ToggleButton reward;
    private RelativeLayout more_set; //更多设置
    private ImageView cover_img; //封面
    private TextView change_cover; //封面
    private MyTopBar topBar;
    private ImageView more_share; //更多分享
    private ImageView weixin_friends; //微信
    private ImageView weixin; //朋友圈

    /**
     * Holds every setting goSave sends except reward. It stays null until getCommonSetEntity
     * creates an empty one or a successful getData response replaces it.
     */
    private CommonSetEntity commonSetEntity;
    //服务相关类型
    private String event_type;
    //服务id
    private String event_id;
    //封面
    private String cover_photo;
    /**
     * title and title_small come straight from the launching intent and are only read by share(),
     * as the shared story's titles.
     */
    private String title;
    private String title_small;
    private String share_baseurl;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_story_set);
    }

    @Override
    protected void initView() {
        // Every view is looked up here, and initData and addLisener dereference these fields, so
        // this lookup has to run before them.
        topBar = findViewById(R.id.topBar);
        cover_img = findViewById(R.id.cover_img);
        share = findViewById(R.id.share);
        share_rl = (RelativeLayout) findViewById(R.id.share_rl);
        secret = findViewById(R.id.secret);
        secret_rl = (RelativeLayout) findViewById(R.id.secret_rl);
        shareToHistoryMuseumIV = findViewById(R.id.shareToHistoryMuseumIV);
        shareToHistoryMuseumRl = findViewById(R.id.shareToHistoryMuseumRl);
        reward = findViewById(R.id.reward);
        change_cover = findViewById(R.id.change_cover);
        more_set  = findViewById(R.id.more_set);
        more_share = findViewById(R.id.more_share);
        weixin_friends = findViewById(R.id.weixin_friends);
        weixin = findViewById(R.id.weixin);
    }

    @Override
    protected void initData() {
        // The left button closes without saving; the right button saves through goSave, which
        // closes the screen itself on success.
        topBar.setTitle("设置");
        topBar.setRightTitleStr("完成");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                goSave();
            }

        });
        // Any extra may be missing, but event_type is dereferenced with equals here and in goSave,
        // so the launching screen has to supply it.
        Intent intent = getMyIntent();
        event_type = intent.getStringExtra("event_type");
        event_id = intent.getStringExtra("event_id");
        cover_photo = intent.getStringExtra("cover_photo");
        title = intent.getStringExtra("title");
        title_small = intent.getStringExtra("title_small");
        share_baseurl = intent.getStringExtra("share_baseurl");
        if(event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType())){
        }
        // These defaults only change the views, not commonSetEntity: the allow-sharing mark is
        // checked and reward is on until getData's answer redraws them.
        share.setImageResource(R.drawable.check_red_60_60);
        reward.setToggleOn();
    }

    @Override
    protected void addLisener() {
        // Cropping is switched on before the picker opens; the picked image is read back in
        // onActivityResult's CHOOSE_REQUEST case.
        change_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置图片编辑
                setNeedCrop(true);
                goToSelectPhoto(1);
            }
        });
        // The three rows behave as one radio group: each click stores its code in the entity and
        // clears the other two marks, and setBaseData applies the same mapping to loaded data.
        share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommonSetEntity().setShared_flg("0");
                share.setImageResource(R.drawable.check_red_60_60);
                secret.setImageResource(0);
                shareToHistoryMuseumIV.setImageResource(0);
            }
        });
        secret_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommonSetEntity().setShared_flg("1");
                share.setImageResource(0);
                secret.setImageResource(R.drawable.check_red_60_60);
                shareToHistoryMuseumIV.setImageResource(0);
            }
        });
        shareToHistoryMuseumRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommonSetEntity().setShared_flg("2");
                share.setImageResource(0);
                secret.setImageResource(0);
                shareToHistoryMuseumIV.setImageResource(R.drawable.check_red_60_60);
            }
        });
        more_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更多设置
                Intent intent = new Intent(getMyContext(), StroyPhotoVideoAudioSetActivity.class);
                intent.putExtra("event_type", event_type);
                intent.putExtra("event_id", event_id);
                intent.putExtra("Action", "set");
                intent.putExtra("BroadcastReceiver", getMyClassName());
                myStartActivity(intent);
            }
        });
        more_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each share button sets shareBeanParent's direction first, because share() reads
                // the bean without setting a direction itself.
                shareBeanParent.setShareDirection(ShareUtils.SHARE_ALL); //通过更多
                share();
            }
        });
        weixin_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareBeanParent.setShareDirection(ShareUtils.SHARE_WEI_XIN_FRIEND);
                share();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareBeanParent.setShareDirection(ShareUtils.SHARE_WEI_XIN);
                share();
            }
        });
    }

    /**
     * Loads the saved settings from the server; a successful response overrides the defaults drawn
     * in initData.
     */
    @Override
    protected void executeMoreMethod() {
        //获取基础数据
        getData();
    }

    @Override
    protected void registerBroadCast() {
        // Any COMMONSETENTITY broadcast runs a full getData, which replaces commonSetEntity and so
        // drops changes the user has not saved yet.
        registerMyBroadCastByAction(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                getData();
            }
        }, CommonSetEntity.COMMONSETENTITY_BROADCAST_INTENTFILTER);
    }

    /**
     * Redraws the cover, visibility marks and reward toggle from commonSetEntity. A shared_flg
     * other than "0", "1" or "2", such as null, leaves the marks as they were. Any reward other
     * than "1", null included, turns the toggle off.
     */
    void setBaseData(){
        setCover();
        String shared_flg = getCommonSetEntity().getShared_flg();
        if ("0".equals(shared_flg)){
            share.setImageResource(R.drawable.check_red_60_60);
            secret.setImageResource(0);
            shareToHistoryMuseumIV.setImageResource(0);
        }else if("1".equals(shared_flg)){
            share.setImageResource(0);
            secret.setImageResource(R.drawable.check_red_60_60);
            shareToHistoryMuseumIV.setImageResource(0);
        }else if("2".equals(shared_flg)){
            share.setImageResource(0);
            secret.setImageResource(0);
            shareToHistoryMuseumIV.setImageResource(R.drawable.check_red_60_60);
        }
        if ("1".equals(getCommonSetEntity().getReward())){
            reward.setToggleOn(true);
        }else {
            reward.setToggleOff(true);
        }
    }

    private void setCover(){
        // An empty upload path shows the bundled default image. Otherwise photo items get the
        // domain put in front here, which matches onFileUpdateSuccess. For example, a returned
        // path "a.jpg" with domain D is displayed as D + "a.jpg" for every type. The resulting URL
        // also overwrites cover_photo, which share() sends.
        if(StrUtil.isEmpty(getCommonSetEntity().getUpload_file_path())){
            GlideUtil.setResourceWithGlide(cover_img, getMyContext(), R.drawable.record_coner_default_996_747);
        }else {
            String face_url = getCommonSetEntity().getUpload_file_path();
            if(CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType().equals(event_type)){
                //照片类型需要拼接七牛域名
                cover_photo = MyApplication.getInstance().getQiNiuDamainStr() + face_url;
            }else {
                cover_photo = face_url;
            }
            // The same default drawable serves as the fallback while the URL loads or if it fails.
            GlideUtil.setImg(cover_img, getMyContext(), cover_photo, R.drawable.record_coner_default_996_747);
        }
    }

    /**
     * Creates an empty entity on first use so that listeners and goSave work before getData
     * succeeds; a later successful getData swaps in a new object.
     */
    private CommonSetEntity getCommonSetEntity(){
        if (commonSetEntity == null){
            commonSetEntity = new CommonSetEntity();
        }
        return commonSetEntity;
    }

    /**
     * Builds a throwaway StoryEntity from the intent extras, the current user id and the cover URL
     * currently shown, and marks the share as non-public before handing both to ShareUtils.
     */
    public void share() {
        StoryEntity storyEntity = new StoryEntity();
        storyEntity.setTimeline_event_id(event_id);
        storyEntity.setTimeline_event_title(title);
        storyEntity.setTimeline_event_cat_title(title_small);
        storyEntity.setAccount_id(getUserID());
        storyEntity.setUpload_file_path(cover_photo);
        shareBeanParent.setPublic(false);
        ShareUtils.shareStroy(shareBeanParent,storyEntity);
    }

    /**
     * 数据获取
     */
    private void getData(){
        // Returns early when userIsNull(true) is true; otherwise the cached user's sys_account_id,
        // with event_type and event_id, selects the settings to load.
        if (userIsNull(true)) {
            return;
        }
        new MyRequest("http://api.example/appUserOfficialHistory/selectSet", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取中..")
                .setOtherErrorShowMsg("获取失败")
                .addStringParameter("event_type", event_type)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("event_id",event_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The server message is toasted whether or not result is true. The entity
                        // is replaced only when result is true and data parses to a non-null
                        // object; otherwise the current one stays.
                        showToastShortTime(jsonObject.getString("message"));
                        if (jsonObject.getBoolean("result")) {
                            CommonSetEntity temp = JSON.parseObject(jsonObject.getString("data"), CommonSetEntity.class);
                            if (temp != null) {
                                commonSetEntity = temp;
                                commonSetEntity.setPrePanelsArr(commonSetEntity.getPrePanelsArr());
                                setBaseData();
                            }
                        }
                    }
                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
            });
    }

    /**
     * 数据提交
     */
    private void goSave(){
        // Sends every field of commonSetEntity. label and custom_label become comma-joined ids of
        // the selected labels via getSelectId, and loadType joins the names of all panels via
        // getSelectPanelsContentAll. reward comes from the toggle as "1" or "2".
        if (userIsNull(true)) {
            return;
        }
        //loadType   专辑名称
        new MyRequest("http://api.example/appUserOfficialHistory/updateSet", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("保存中..")
                .setOtherErrorShowMsg("保存失败")
                .addStringParameter("event_type", event_type)
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("event_id",event_id)
                .addStringParameter("shared_flg", getCommonSetEntity().getShared_flg())  //0 允许共享，1 私密，2 发布到历史馆
                .addStringParameter("label", getSelectId(getCommonSetEntity().getSysLabelArr()))
                .addStringParameter("theme_id", getCommonSetEntity().getTheme_id())
                .addStringParameter("background_music_id", getCommonSetEntity().getBackground_music_id())
                .addStringParameter("upload_file_path", getCommonSetEntity().getUpload_file_path())
                .addStringParameter("custom_label", getSelectId(getCommonSetEntity().getCustomLabelArr()))
                .addStringParameter("occurrence_time", getCommonSetEntity().getTimeline_event_time())
                .addStringParameter("loadType", getSelectPanelsContentAll())
                .addStringParameter("charge_type", getCommonSetEntity().getCharge_type())
                .addStringParameter("reward", reward.isToggleOn() ? "1" : "2")  //1开启，2关闭
                .addStringParameter("is_download", getCommonSetEntity().getIs_download())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // As in getData, the message is toasted even when the save fails.
                        showToastShortTime(jsonObject.getString("message"));
                        if (jsonObject.getBoolean("result")) {
                            //通知刷新
                            Intent intent = new Intent();
                            // A successful save first broadcasts the common refresh action. Each
                            // matching type check then broadcasts the parsed data with set=true
                            // and finishes the screen. An event_type matching none of the four
                            // types leaves the screen open after the refresh.
                            intent.setAction(CommonSetEntity.COMMONSETENTITY_BROADCAST_INTENTFILTER);
                            sendMyBroadCast(intent);
                            if(event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType())){
                                StoryEntity storyEntity = JSON.parseObject(jsonObject.getString("data"), StoryEntity.class);
                                Intent i = new Intent();
                                i.putExtra("set", true);
                                i.setAction("story_broadcast_intentfilter");
                                i.putExtra("data", storyEntity);
                                sendMyBroadCast(i);
                                myFinish();
                            }
                            if(event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType())){
                                PhotosHistorieseEntity photosHistorieseEntity = JSON.parseObject(jsonObject.getString("data"), PhotosHistorieseEntity.class);
                                Intent i = new Intent();
                                i.putExtra("set", true);
                                i.setAction("photo_broadcast_intentfilter");
                                i.putExtra("data", photosHistorieseEntity);
                                sendMyBroadCast(i);
                                myFinish();
                            }
                            if(event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType())){
                                VideoEntity videoEntity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                                Intent i = new Intent();
                                i.putExtra("set", true);
                                i.setAction("video_broadcast_intentfilter");
                                i.putExtra("data", videoEntity);
                                sendMyBroadCast(i);
                                myFinish();
                            }
                            if(event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_AUDIO.getType())){
                                VideoEntity videoEntity = JSON.parseObject(jsonObject.getString("data"), VideoEntity.class);
                                Intent i = new Intent();
                                i.putExtra("set", true);
                                i.setAction("audio_broadcast_intentfilter");
                                i.putExtra("data", videoEntity);
                                sendMyBroadCast(i);
                                myFinish();
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * After a successful Weibo share, the user's account id and event_id go to
     * ShareConnectUtils.goAddIntegral before the toast.
     */
    @Override
    public void onWbShareSuccess() {
        //可以针对分享方式进行处理
        new ShareConnectUtils().goAddIntegral(getMyActivity(), UserDataCache.getUser(getMyContext()).getSys_account_id(), event_id, "2",false);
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

    /**
     * 获取选中的id号（逗号分隔）
     * @param labelEntities
     * @return
     */
    public String getSelectId(List<LabelEntity> labelEntities){
        // Joins the ids of selected labels only, dropping the trailing comma. For example, ids 3
        // (selected), 5 (not) and 7 (selected) give "3,7". A null list, an empty list or one with
        // nothing selected gives "".
        if (labelEntities != null && labelEntities.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (LabelEntity temp : labelEntities) {
                if (temp.isSelect()) {
                    stringBuffer.append(temp.getLabel_id()).append(",");
                }
            }
            if (stringBuffer.length() > 0) {
                return stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 获取所有栏目名称
     * 逗号分隔
     * @return
     */
    public String getSelectPanelsContentAll(){
        // Unlike getSelectId, this takes every panel regardless of selection, passing each event
        // name through StrUtil.getEmptyStr. For example, panels "A" and "B" give "A,B", and a null
        // or empty list gives "".
        StringBuffer stringBuffer = new StringBuffer();
        if (getCommonSetEntity().getPanelsArr() != null && getCommonSetEntity().getPanelsArr().size() > 0) {
            for (HistoryMuseumPanelsEntity temp : getCommonSetEntity().getPanelsArr()) {
                stringBuffer.append(StrUtil.getEmptyStr(temp.getEvent_name())).append(",");
            }
            if (stringBuffer.length() > 0) {
                return stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
            }
        }
        return stringBuffer.toString();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The redelivered intent goes to shareHandler with this activity as the callback target,
        // which is how the onWbShare methods above are reached.
        shareHandler.doResultIntent(intent, this); //此处为微博回调
    }

    /**
     * 回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void  onActivityResult(int requestCode, int resultCode, Intent data) {
        // These two request codes reach the Tencent SDK with shareListener only on RESULT_OK. The
        // switch below still runs for them and falls to default.
        if ((requestCode == 10103 || requestCode == 10104) && resultCode == RESULT_OK) { //QQ
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:  //相册
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked item's compressed path is used. The previous upload
                    // path, cover_img and the default drawable travel with it to the upload
                    // helper.
                    if (selectList != null && selectList.size() > 0) { //非空判断
                        setViewImgAndUpdateImgToQiNiu(getCommonSetEntity().getUpload_file_path(),selectList.get(0).getCompressPath(),cover_img, null, R.drawable.record_coner_default_996_747);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 封面上传成功
     *
     * @param filePath
     */
    @Override
    public void onFileUpdateSuccess(String filePath,View view) {
        super.onFileUpdateSuccess(filePath,view);
        // An empty path keeps the previous cover. The stored value is the returned path, with the
        // domain in front except for photo items, and goSave sends it as upload_file_path.
        if (!StrUtil.isEmpty(filePath)) {
            getCommonSetEntity().setUpload_file_path(CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType().equals(event_type) ? filePath : MyApplication.getInstance().getQiNiuDamainStr() + filePath);
            setCover();
        }
    }
}
