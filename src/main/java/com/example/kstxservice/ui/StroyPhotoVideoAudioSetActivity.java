/*
 * Lets a user view and edit the settings of one work (story, photo, video or audio), named by the
 * event_type and event_id extras of the launching intent. initData hides the rows that do not
 * apply to the type. getData loads the current settings from the server into one shared
 * CommonSetEntity, and setData renders that entity into the rows. Each row opens a picker activity
 * that reports back by broadcast; the receiver updates the entity and calls setData again. Saving
 * posts the entity, first binding an activity or topic when one was newly picked, then broadcasts
 * the updated work and closes the screen.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.entity.CommonSetEntity;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.ThemeContentMusicEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class StroyPhotoVideoAudioSetActivity extends BaseAppCompatActivity {
    /**
     * Id of the work being edited, read from the intent in initData and sent with every request.
     */
    private String event_id ;
    /**
     * Type code of the work, compared against CorrelationServiceTypeEnum types; it decides which
     * rows show, which broadcast a save sends and how cover paths are prefixed.
     */
    private String event_type ;
    private MyTopBar topBar ;
    private ConstraintLayout cover_cl ;
    private ConstraintLayout share_cl ;
    private ConstraintLayout label_cl ;
    private ConstraintLayout music_cl ;
    private RelativeLayout is_charge_rl ;
    private RelativeLayout reward_rl ;
    private RelativeLayout is_allow_download_rl ;
    private ConstraintLayout loading_history_museum_cl ;
    private ConstraintLayout txsg_events_cl ;
    private ImageView cover_img ;
    private ConstraintLayout time_cl ;
    /**
     * Single mutable settings model shared by the rows, the broadcast receiver and the save
     * request; reach it through getCommonSetEntity so it is never null.
     */
    private CommonSetEntity commonSetEntity ;
    /**
     * True only when the loaded settings had no txsg_events_id, so an activity or topic may still
     * be chosen and must be bound before saving.
     */
    private boolean canSelectTopicOrTXSG ;

    /**
     * Full address of the cover as displayed; for photo works it is the QiNiu domain plus the
     * stored relative path.
     */
    private String coverPhoto="";
    private TextView is_share_tv ;
    private TextView label_tv ;
    private TextView music_tv ;
    private TextView is_charge_tv ;
    private TextView loading_history_museum_tv ;
    private TextView txsg_events_tv ;
    private ToggleButton reward;
    private ToggleButton is_allow_download;
    private TextView time_tv ;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_stroy_photo_video_audio_set);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setTitle("设置");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // When a topic or activity may still be chosen and one has now been picked, the
                // bind request runs first and calls goSave only when it succeeds. Otherwise the
                // settings are saved directly.
                if (canSelectTopicOrTXSG&&!StrUtil.isEmpty(getCommonSetEntity().getTxsg_events_id())){
                    bindTXSGOrTopicId();
                }else {
                    goSave();
                }
            }
        });
        cover_cl = findViewById(R.id.cover_cl);
        share_cl = findViewById(R.id.share_cl);
        label_cl = findViewById(R.id.label_cl);
        music_cl = findViewById(R.id.music_cl);
        is_charge_rl = findViewById(R.id.is_charge_rl);
        reward_rl = findViewById(R.id.reward_rl);
        is_allow_download_rl = findViewById(R.id.is_allow_download_rl);
        loading_history_museum_cl = findViewById(R.id.loading_history_museum_cl);
        txsg_events_cl = findViewById(R.id.txsg_events_cl);
        time_cl = findViewById(R.id.time_cl);

        cover_img = findViewById(R.id.cover_img);
        is_share_tv = findViewById(R.id.is_share_tv);
        label_tv = findViewById(R.id.label_tv);
        music_tv = findViewById(R.id.music_tv);
        is_charge_tv = findViewById(R.id.is_charge_tv);
        loading_history_museum_tv = findViewById(R.id.loading_history_museum_tv);
        txsg_events_tv = findViewById(R.id.txsg_events_tv);
        time_tv = findViewById(R.id.time_tv);

        reward = findViewById(R.id.reward);
        is_allow_download = findViewById(R.id.is_allow_download);

    }

    @Override
    protected void initData() {
        Intent intent = getMyIntent();
        event_type = intent.getStringExtra("event_type");
        event_id = intent.getStringExtra("event_id");
        // Worked cases: video hides music, shows charge and reward and hides download; audio also
        // hides the activity row and the charge row; photo shows reward and download; story shows
        // reward only. Any other type hides charge, reward and download.
        if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType())||event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_AUDIO.getType()))
            music_cl.setVisibility(View.GONE);
        if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_AUDIO.getType()))
            txsg_events_cl.setVisibility(View.GONE);
        else
            txsg_events_cl.setVisibility(View.VISIBLE);
        is_charge_tv.setText("免费");
        // Default before loading so a new entity is sent as free; setData replaces both the label
        // and the value once the server data arrives.
        getCommonSetEntity().setCharge_type("1");
        if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType())){
            is_charge_rl.setVisibility(View.VISIBLE);
            reward_rl.setVisibility(View.VISIBLE);
        }else if(event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_AUDIO.getType())){
            is_charge_rl.setVisibility(View.GONE);
            reward_rl.setVisibility(View.VISIBLE);
        }else {
            is_charge_rl.setVisibility(View.GONE);
            reward_rl.setVisibility(View.GONE);
        }

        // Runs after the block above, so for a photo the reward row ends up visible even though
        // the else branch above hid it.
        if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType())){
            is_allow_download_rl.setVisibility(View.VISIBLE);
            reward_rl.setVisibility(View.VISIBLE);
        }else {
            is_allow_download_rl.setVisibility(View.GONE);
        }

        if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType())){
            reward_rl.setVisibility(View.VISIBLE);
            is_allow_download_rl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addLisener() {
        cover_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cropping is requested and at most one image is chosen; the result comes back in
                // onActivityResult under CHOOSE_REQUEST.
                setNeedCrop(true);
                goToSelectPhoto(1);
            }
        });

        share_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getMyActivity(),IsShareActivity.class);
                intent.putExtra("BroadcastReceiver",getMyClassName());
                // For a story the stored flag is converted into the picker's coding before
                // sending; the receiver converts the answer back the same way.
                intent.putExtra("data",toShareCode(getCommonSetEntity().getShared_flg()));
                intent.putExtra("title","是否公开");
                myStartActivity(intent);
            }
        });

        time_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen date is written to both the label and the entity, so the save sends
                // it as occurrence_time.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(final String msg) {
                        time_tv.setText(msg);
                        getCommonSetEntity().setTimeline_event_time(msg);
                    }
                },time_tv,findViewById(R.id.main));
            }
        });

        label_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getMyContext(),SelectLabelActivity.class);
                // The label lists are cast to ArrayList because the intent API takes that type.
                // The picker returns the edited lists through the set_label_select broadcast.
                intent.putParcelableArrayListExtra("sys_label", (ArrayList<? extends Parcelable>) getCommonSetEntity().getSysLabelArr());
                intent.putParcelableArrayListExtra("custom_label", (ArrayList<? extends Parcelable>) getCommonSetEntity().getCustomLabelArr());
                intent.putExtra("Action","set_label_select");
                intent.putExtra("BroadcastReceiver",getMyClassName());
                myStartActivity(intent);
            }
        });

        music_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getMyContext(), SelectMusicActivity.class);
                intent.putExtra("BroadcastReceiver",getMyClassName());
                intent.putExtra("Action","set_music_select");
                // A current track is passed as preselected only when a music id exists; otherwise
                // the picker opens with nothing selected.
                if (!StrUtil.isEmpty(getCommonSetEntity().getBackground_music_id())){
                    ThemeContentMusicEntity themeContentMusicEntity = new ThemeContentMusicEntity();
                    themeContentMusicEntity.setTheme_id(getCommonSetEntity().getTheme_id());
                    themeContentMusicEntity.setBackground_music_id(getCommonSetEntity().getBackground_music_id());
                    themeContentMusicEntity.setSelect(true);
                    intent.putExtra("data",themeContentMusicEntity);
                }
                myStartActivity(intent);
            }
        });

        txsg_events_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once a work is bound to an activity or topic it cannot be changed here; the flag
                // is set only from server data in getData.
                if (!canSelectTopicOrTXSG){
                    showToastShortTime("当前作品已参加活动或者话题，不可更改");
                }else {
                    // Stories pick from the topic plaza, while other types use the single-choice
                    // activity list; both report back through the TXSGEventsDetailsEntity
                    // broadcast.
                    if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType())){
                        TopicPageJumpHelper.jumpTopicPlazaActivity(getMyContext(),true,1);
                    }else{
                        Intent intent = new Intent(getMyActivity(),SelectTXSGEventsActivity.class);
                        intent.putExtra("is_multiple_choice",false);
                        intent.putExtra("event_type",event_type);
                        intent.putExtra("event_id",event_id);
                        myStartActivity(intent);
                    }

                }
            }
        });

        loading_history_museum_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getMyContext(),IsLoadInHistoryMesuemActivity.class);
                // The type tells the picker the current state: an empty panels label means the
                // work is not loaded into the history museum, any text means it is.
                intent.putExtra("type",StrUtil.isEmpty(loading_history_museum_tv.getText().toString())? CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_OUT_HISTORY_HUSEUM.getType(): CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_IN_HISTORY_HUSEUM.getType());
                intent.putExtra("event_type",event_type);
                intent.putExtra("event_id",event_id);
                // Sends the names of the pending panel selection (prePanelsArr), not the committed
                // one shown in the row.
                intent.putExtra("data",getSelectPrePanelsContentAll());
                intent.putExtra("BroadcastReceiver",getMyClassName());
                intent.putExtra("Action","set_panels_select");
                myStartActivity(intent);
            }
        });

        is_charge_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getMyActivity(),SetChargeTypeActivity.class);
                intent.putExtra("BroadcastReceiver",getMyClassName());
                // The current code ("1" or "2") is handed to the picker so it can mark it; the
                // answer arrives as set_charge_type_select.
                intent.putExtra("data",getCommonSetEntity().getCharge_type());
                intent.putExtra("title","选择收费情况");
                myStartActivity(intent);
            }
        });

    }

    @Override
    protected void executeMoreMethod() {
        // Loads the current settings once the screen is built; until the response arrives the rows
        // show only the defaults from initData.
        getData();
    }

    private void getData(){
        // With no logged-in user nothing is requested and the rows keep their defaults.
        if (userIsNull(true))
            return;
        new MyRequest("http://www.app.example/appUserOfficialHistory/selectSet",HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取失败")
                .addStringParameter("event_type",event_type)
                .addStringParameter("sys_account_id",UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("event_id",event_id)
                .execute(new InternetCallBack<String>(){

                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(s,ServerResultEntity.class);
                        // The server message is shown whether or not the request succeeded.
                        showToastShortTime(serverResultEntity.getMessage());
                        if (serverResultEntity.isResult()){
                            // On failure, or when the data is null, the existing entity and rows
                            // stay as they are.
                            CommonSetEntity commonSetEntity = JSON.parseObject(serverResultEntity.getData(),CommonSetEntity.class);
                            if (commonSetEntity!=null){
                                StroyPhotoVideoAudioSetActivity.this.commonSetEntity = commonSetEntity;
                                // The loaded panels also become the pending selection, so the
                                // museum picker opens with the saved panels.
                                StroyPhotoVideoAudioSetActivity.this.commonSetEntity.setPrePanelsArr(StroyPhotoVideoAudioSetActivity.this.commonSetEntity.getPanelsArr());
                                // Computed from the freshly parsed entity: a work already bound to
                                // an activity or topic locks the activity row and skips binding on
                                // save.
                                StroyPhotoVideoAudioSetActivity.this.canSelectTopicOrTXSG = StrUtil.isEmpty(commonSetEntity.getTxsg_events_id());
                                setData();
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();

                    }
                });
    }

    private void goSave(){
        if (userIsNull(true))
            return;
        new MyRequest("http://www.app.example/appUserOfficialHistory/updateSet",HttpMethod.POST,getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("保存中..")
                .setOtherErrorShowMsg("保存失败")
                .addStringParameter("event_type",event_type)
                .addStringParameter("sys_account_id",UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("event_id",event_id)
                .addStringParameter("shared_flg",getCommonSetEntity().getShared_flg())
                .addStringParameter("label",getSelectId(getCommonSetEntity().getSysLabelArr()))
                .addStringParameter("theme_id",getCommonSetEntity().getTheme_id())
                .addStringParameter("background_music_id",getCommonSetEntity().getBackground_music_id())
                .addStringParameter("upload_file_path",getCommonSetEntity().getUpload_file_path())
                .addStringParameter("custom_label",getSelectId(getCommonSetEntity().getCustomLabelArr()))
                .addStringParameter("occurrence_time",getCommonSetEntity().getTimeline_event_time())
                .addStringParameter("loadType",StrUtil.isEmpty(loading_history_museum_tv.getText().toString())?CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_OUT_HISTORY_HUSEUM.getType():CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_IN_HISTORY_HUSEUM.getType())
                .addStringParameter("charge_type",getCommonSetEntity().getCharge_type())
                .addStringParameter("reward",reward.isToggleOn()?"1":"2")
                .addStringParameter("is_download",is_allow_download.isToggleOn()?"0":"1")
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        showToastShortTime(jsonObject.getString("message"));
                        if (jsonObject.getBoolean("result")){
                            Intent intent = new Intent();
                            // A generic settings-changed broadcast goes out first, then one
                            // specific to the work type carrying the updated entity parsed from
                            // the response data.
                            intent.setAction(CommonSetEntity.COMMONSETENTITY_BROADCAST_INTENTFILTER);
                            sendMyBroadCast(intent);

                            // Only these four types close the screen after a successful save; for
                            // any other type the screen stays open after the generic broadcast.
                            if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType())){
                                StoryEntity storyEntity = JSON.parseObject(jsonObject.getString("data"),StoryEntity.class);
                                Intent intent2 = new Intent();
                                intent2.putExtra("set",true);
                                intent2.setAction("story_broadcast_intentfilter");
                                intent2.putExtra("data",storyEntity);
                                sendMyBroadCast(intent2);
                                myFinish();
                            }


                            if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType())){
                                PhotosHistorieseEntity photosHistorieseEntity = JSON.parseObject(jsonObject.getString("data"),PhotosHistorieseEntity.class);
                                Intent intent2 = new Intent();
                                intent2.putExtra("set",true);
                                intent2.setAction("photo_broadcast_intentfilter");
                                intent2.putExtra("data",photosHistorieseEntity);
                                sendMyBroadCast(intent2);
                                myFinish();

                            }

                            if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_VIDEO.getType())){
                                VideoEntity videoEntity = JSON.parseObject(jsonObject.getString("data"),VideoEntity.class);
                                Intent intent2 = new Intent();
                                intent2.putExtra("set",true);
                                intent2.setAction("video_broadcast_intentfilter");
                                intent2.putExtra("data",videoEntity);
                                sendMyBroadCast(intent2);
                                myFinish();

                            }

                            if (event_type.equals(CorrelationServiceTypeEnum.SERVICE_TYPE_AUDIO.getType())){
                                // Audio responses are parsed into VideoEntity as well, but are
                                // sent under the audio action.
                                VideoEntity videoEntity = JSON.parseObject(jsonObject.getString("data"),VideoEntity.class);
                                Intent intent2 = new Intent();
                                intent2.putExtra("set",true);
                                intent2.setAction("audio_broadcast_intentfilter");
                                intent2.putExtra("data",videoEntity);
                                sendMyBroadCast(intent2);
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
     * Joins the label_id of each selected entry with commas. For ids 3 (selected), 5 (not
     * selected) and 7 (selected) the result is "3,7". A null or empty list, or one with nothing
     * selected, gives "".
     */
    public String getSelectId(List<LabelEntity> list){
        String back = "";
        if (list!=null&&list.size()>0){
            StringBuffer stringBuffer = new StringBuffer();
            for (LabelEntity labelEntity:list){
                if (labelEntity.isSelect())
                    stringBuffer.append(labelEntity.getLabel_id()).append(",");
            }
            if (stringBuffer.length() > 0)
                back = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
            return back;
        }else
            return back;

    }

    /**
     * Renders the whole entity into the rows; it runs after loading and after every broadcast, so
     * it must tolerate fields that are still empty.
     */
    private void setData(){
        // An empty path shows the add-picture placeholder; otherwise the failed-to-load image is
        // used when loading fails.
        if (StrUtil.isEmpty(getCommonSetEntity().getUpload_file_path())){
            GlideUtil.setResourceWithGlide(cover_img,getMyContext(),R.drawable.note_addpictures_165);
        }else {
            String coverPhotoTemp = getCommonSetEntity().getUpload_file_path();
            // Photo works store a relative path that needs the QiNiu domain, while other types
            // store a full address (see onFileUpdateSuccess).
            if (CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType().equals(event_type))
                coverPhoto = MyApplication.getInstance().getQiNiuDamainStr()+coverPhotoTemp;
            else
                coverPhoto = coverPhotoTemp;

            GlideUtil.setImg(cover_img,getMyContext(),coverPhoto,R.drawable.note_failedtoload_165);
        }
        // event_type must be a numeric string here, or Integer.parseInt throws.
        is_share_tv.setText(StrUtil.getShareStr(getCommonSetEntity().getShared_flg(),Integer.parseInt(event_type)));
        label_tv.setText(getSelectLabelContentAll());
        music_tv.setText(getCommonSetEntity().getMusic_name());
        loading_history_museum_tv.setText(getSelectPanelsContentAll());

        // A missing event time defaults to today's date and is written back into the entity, so
        // the next save sends it even if the user never opens the date picker.
        if (StrUtil.isEmpty(getCommonSetEntity().getTimeline_event_time())){
            getCommonSetEntity().setTimeline_event_time(DateUtils.getNewDateOfYearMD());
        }
        time_tv.setText(getCommonSetEntity().getTimeline_event_time());
        txsg_events_tv.setText(commonSetEntity.getTxsg_events_name());
        // Only "2" shows as paid; "1", null or any other value shows as free.
        if ("2".equals(getCommonSetEntity().getCharge_type()))
            is_charge_tv.setText("收费");
        else
            is_charge_tv.setText("免费");

        if ("1".equals(getCommonSetEntity().getReward()))
            reward.setToggleOn(true);
        else
            reward.setToggleOff(true);

        if ("0".equals(getCommonSetEntity().getIs_download()))
            is_allow_download.setToggleOn(true);
        else
            is_allow_download.setToggleOff(true);

    }

    /**
     * Joins the event names of the committed panels (panelsArr) with commas for the museum row,
     * passing each name through StrUtil.getEmptyStr. Two panels named "A" and "B" give "A,B". A
     * null or empty list gives "", which goSave and the picker read as not loaded.
     */
    public String getSelectPanelsContentAll(){
        String back = "";
        StringBuffer stringBuffer = new StringBuffer();
        if (getCommonSetEntity().getPanelsArr()!=null&&getCommonSetEntity().getPanelsArr().size()>0){
            for (HistoryMuseumPanelsEntity historyMuseumPanelsEntity:getCommonSetEntity().getPanelsArr()){
                stringBuffer.append(StrUtil.getEmptyStr(historyMuseumPanelsEntity.getEvent_name())).append(",");
            }
            if (stringBuffer.length()>0) {
                back = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
            }else
                back = stringBuffer.toString();
        }
        return back;
    }

    /**
     * Same join over prePanelsArr, the selection made in the museum picker that has not yet been
     * committed to panelsArr.
     */
    public String getSelectPrePanelsContentAll(){
        String back = "";
        StringBuffer stringBuffer = new StringBuffer();
        if (getCommonSetEntity().getPrePanelsArr()!=null&&getCommonSetEntity().getPrePanelsArr().size()>0){
            for (HistoryMuseumPanelsEntity historyMuseumPanelsEntity:getCommonSetEntity().getPrePanelsArr()){
                stringBuffer.append(StrUtil.getEmptyStr(historyMuseumPanelsEntity.getEvent_name())).append(",");
            }
            if (stringBuffer.length()>0) {
                back = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
            }else
                back = stringBuffer.toString();
        }
        return back;
    }

    /**
     * Puts the selected system labels first and the custom labels after them. System "a,b" with
     * custom "c" gives "a,b,c"; an empty system part with custom "c" gives "c" with no leading
     * comma.
     */
    public String getSelectLabelContentAll(){
        StringBuffer stringBuffer = new StringBuffer();
        String sysLabelStr = getSelectLabelContent(getCommonSetEntity().getSysLabelArr());
        String customLabelStr = getSelectLabelContent(getCommonSetEntity().getCustomLabelArr());
        if (!StrUtil.isEmpty(sysLabelStr))
            stringBuffer.append(sysLabelStr);
        if (!StrUtil.isEmpty(customLabelStr)){
            if (!StrUtil.isEmpty(sysLabelStr))
                stringBuffer.append(",");
            stringBuffer.append(customLabelStr);
        }
        return stringBuffer.toString();
    }

    /**
     * Like getSelectId, but joins the display content of selected labels instead of their ids.
     */
    public String getSelectLabelContent(List<LabelEntity> list){
        String back = "";
        if (list!=null&&list.size()>0){
            StringBuffer stringBuffer = new StringBuffer();
            for (LabelEntity labelEntity:list){
                if (labelEntity.isSelect())
                    stringBuffer.append(labelEntity.getContent()).append(",");
            }
            if (stringBuffer.length() > 0)
                back = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
            return back;
        }else
            return back;


    }

    /**
     * Binds the work to the chosen activity or topic; goSave runs only when the server reports
     * success, so a failed bind saves nothing.
     */
    public void bindTXSGOrTopicId(){
        if (userIsNull(true))
            return;
        new MyRequest("http://www.app.example/appTxsgEvents/userJoinTopicEventsInsertWorks",HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("绑定活动或者话题失败")
                .setProgressMsg("绑定活动或者话题中..")
                .addStringParameter("txsg_events_id",getCommonSetEntity().getTxsg_events_id())
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("project_type",event_type)
                .addStringParameter("event_id",event_id)
                .execute(new InternetCallBack<String>(){

                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(s,ServerResultEntity.class);
                        showToastShortTime(serverResultEntity.getMessage());
                        if (serverResultEntity.isResult()){
                            goSave();
                        }
                    }
                });
    }
    @Override
    protected void registerBroadCast() {
        // Listens for two actions: this class's name, which the picker screens answer on, and the
        // TXSGEventsDetailsEntity name for a chosen activity.
        addAutoIntentFilterAction(getMyClassName());
        addAutoIntentFilterAction(TXSGEventsDetailsEntity.getSimpleName());

        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals(getMyClassName())){
                    // The picker answers in its own share coding, which toShareCode converts back
                    // for stories before storing; an empty answer leaves the flag unchanged.
                    if (intent.getBooleanExtra("shareSelect",false)){
                        if (getCommonSetEntity()!=null&&!StrUtil.isEmpty(intent.getStringExtra("data")))
                            getCommonSetEntity().setShared_flg(toShareCode(intent.getStringExtra("data")));
                    }

                    if (intent.getBooleanExtra("set_charge_type_select",false)){
                        if (getCommonSetEntity()!=null&&!StrUtil.isEmpty(intent.getStringExtra("data"))){
                            getCommonSetEntity().setCharge_type(intent.getStringExtra("data"));
                        }
                    }

                    if (intent.getBooleanExtra("set_label_select",false)){
                        // Both label lists are replaced as a whole by what the picker returns.
                        getCommonSetEntity().setSysLabelArr(intent.getParcelableArrayListExtra("sys_label"));
                        getCommonSetEntity().setCustomLabelArr(intent.getParcelableArrayListExtra("custom_label"));
                    }

                    if (intent.getBooleanExtra("set_music_select",false)){
                        ThemeContentMusicEntity themeContentMusicEntity = intent.getParcelableExtra("data");
                        // A missing track or an empty music id clears the id, name and theme
                        // together, so the save sends no background music.
                        if (themeContentMusicEntity!=null&&!StrUtil.isEmpty(themeContentMusicEntity.getBackground_music_id())){
                            getCommonSetEntity().setBackground_music_id(themeContentMusicEntity.getBackground_music_id());
                            getCommonSetEntity().setMusic_name(themeContentMusicEntity.getMusicName());
                            getCommonSetEntity().setTheme_id(themeContentMusicEntity.getTheme_id());
                        }else {
                            getCommonSetEntity().setBackground_music_id("");
                            getCommonSetEntity().setMusic_name("");
                            getCommonSetEntity().setTheme_id("");
                        }

                    }

                    if (intent.getBooleanExtra("set_panels_select",false)){
                        // With need_refresh, load-in commits the pending selection to panelsArr
                        // and sets the share flag to "2". Load-out clears panelsArr, which empties
                        // the row and so makes the next save send load-out.
                        if (intent.getBooleanExtra("need_refresh",false)){//重置展板
                            String type = intent.getStringExtra("type");
                            if (CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_IN_HISTORY_HUSEUM.getType().equals(type)){
                                getCommonSetEntity().setPanelsArr(getCommonSetEntity().getPrePanelsArr());
                                getCommonSetEntity().setShared_flg("2");
                            }

                            if (CorrelationServiceTypeEnum.SERVICE_TYPE_LOAD_OUT_HISTORY_HUSEUM.getType().equals(type)){
                                getCommonSetEntity().setPanelsArr(null);
                            }
                        }else {
                            // Without need_refresh the picker's list only becomes the pending
                            // selection; the row still shows the committed panels.
                            ArrayList<HistoryMuseumPanelsEntity> historyMuseumPanelsEntityArrayList = intent.getParcelableArrayListExtra("data");
                            getCommonSetEntity().setPrePanelsArr(historyMuseumPanelsEntityArrayList);
                        }

                    }
                }

                if (intent.getAction().equals(TXSGEventsDetailsEntity.getSimpleName())){
                    ArrayList<TXSGEventsDetailsEntity> txsgEventsDetailsEntityArrayList = intent.getParcelableArrayListExtra(TXSGEventsDetailsEntity.getSimpleName());
                    // The picker is single-choice, so only the first entry is used; an empty or
                    // missing list leaves the current activity as it is.
                    if (txsgEventsDetailsEntityArrayList!=null&&txsgEventsDetailsEntityArrayList.size()>0){
                        TXSGEventsDetailsEntity txsgEventsDetailsEntity = txsgEventsDetailsEntityArrayList.get(0);
                        // The field is already non-null here because initData created it through
                        // getCommonSetEntity.
                        commonSetEntity.setTxsg_events_id(txsgEventsDetailsEntity.getTxsg_events_id());
                        commonSetEntity.setTxsg_events_name(txsgEventsDetailsEntity.getTxsg_events_name());
                    }
                }
                // Every received broadcast, of either action, redraws all rows from the entity.
                setData();

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // picture selector request code
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // Only the first selected item is used, and its compressed path is
                        // uploaded, with the current cover address passed along.
                        setViewImgAndUpdateImgToQiNiu(coverPhoto,selectList.get(0).getCompressPath(), cover_img,null, R.drawable.note_failedtoload_165);
                    }
                    break;
            }
        }

    }

    @Override
    public void onFileUpdateSuccess(String path, View view) {
        // After an upload, non-photo types store the full address with the QiNiu domain and photo
        // types keep the relative path. setData adds the domain for photos, so both end up as full
        // addresses.
        if (!CorrelationServiceTypeEnum.SERVICE_TYPE_PHOTO.getType().equals(event_type))
            path = MyApplication.getInstance().getQiNiuDamainStr()+path;
        coverPhoto = path;
        getCommonSetEntity().setUpload_file_path(path);
    }

    /** A story keeps 0 私密 / 1 公开 (StrUtil.STORY), IsShareActivity 0 所有人 / 1 仅自己: swapped both ways for a story. */
    private String toShareCode(String flg){
        if (!CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType().equals(event_type))
            return flg;
        // For a story "0" becomes "1" and "1" becomes "0"; any other value, such as "2" or null,
        // is returned unchanged. Other types return every value as given.
        return "0".equals(flg) ? "1" : "1".equals(flg) ? "0" : flg;
    }

    private CommonSetEntity getCommonSetEntity(){
        // Created lazily so the rows and listeners can write defaults before the server data
        // arrives; getData later replaces the whole object.
        if (commonSetEntity == null)
            commonSetEntity = new CommonSetEntity();
        return commonSetEntity;
    }

}
