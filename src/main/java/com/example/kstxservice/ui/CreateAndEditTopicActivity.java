/*
 * Lets the user create or edit a topic. initData fills the form from a TXSGEventsDetailsEntity
 * passed in the intent, or starts a blank one. The top bar's right button runs checkData and then
 * saveOrCommit, which posts the form to the server; on a successful reply carrying an id, it
 * broadcasts the returned entity and closes the page. Until then the shared
 * txsgEventsDetailsEntity field gathers state from several places: the cover key arrives through
 * onFileUpdateSuccess after a photo is picked and uploaded, and the topic type arrives through a
 * TopicTypeEntity broadcast from the type picker. Name and description are read straight from the
 * EditTexts at save time.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.entity.TopicTypeEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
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

//新建与编辑话题
public class CreateAndEditTopicActivity extends BaseAppCompatActivity implements View.OnClickListener{
    private MyTopBar topBar;
    private ImageView img;
    private EditText name_et;
    private EditText desc_et;
    private TextView topic_type_name;
    private ImageView topic_type_next;
    /**
     * Holds the cover key, the type id and name, and the event id. It is never null after
     * initData, because a blank one replaces a missing extra, so the click, upload and broadcast
     * handlers can dereference it directly.
     */
    private TXSGEventsDetailsEntity txsgEventsDetailsEntity;

    /**
     * Only changes the title and the "Action" extra of the result broadcast ("isEdit" vs "isAdd");
     * the request itself is built the same way in both modes.
     */
    private boolean isEdit;
    /**
     * Comes from the "isNeedSelect" extra and defaults to false. When false, the type row gets no
     * click listener and its arrow is hidden, so the type can only come from the passed entity or
     * a TopicTypeEntity broadcast.
     */
    private boolean isAllowSelectTopicType;

    @Override
    protected void onPreSuperOnCreate() {
        setWhiteStatusBackground();
    }

    @Override
    protected void setView() {

        setContentView(R.layout.activity_create_and_edit_topic);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        img = findViewById(R.id.img);
        name_et = findViewById(R.id.name_et);
        desc_et = findViewById(R.id.desc_et);
        topic_type_name = findViewById(R.id.topic_type_name);
        topic_type_next =findViewById(R.id.topic_type_next);
    }

    @Override
    protected void initData() {
        isEdit = getMyIntent().getBooleanExtra("isEdit",false);
        isAllowSelectTopicType = getMyIntent().getBooleanExtra("isNeedSelect",false);
        txsgEventsDetailsEntity = getMyIntent().getParcelableExtra(TXSGEventsDetailsEntity.getSimpleName());

        // A missing entity means create mode: a blank form with the add-picture placeholder. The
        // text fields and type label are filled only when an entity was passed.
        if(txsgEventsDetailsEntity == null){
            txsgEventsDetailsEntity = new TXSGEventsDetailsEntity();
            GlideUtil.setResourceWithGlide(img,getMyContext(), R.drawable.note_addpictures_165);
        }else{
            // The stored photo key is turned into a full URL by getQiNiuUrl before loading, and
            // the add-picture drawable is passed along with it.
            GlideUtil.setImg(img,getMyContext(),getQiNiuUrl(txsgEventsDetailsEntity.getEvents_photo()),R.drawable.note_addpictures_165);
            name_et.setText(StrUtil.getEmptyStrByNoChar(txsgEventsDetailsEntity.getTxsg_events_name()));
            desc_et.setText(StrUtil.getEmptyStrByNoChar(txsgEventsDetailsEntity.getTxsg_events_introduce()));
            setTopicTypeName();
        }

        topBar.setTitle(isEdit?"编辑话题":"新建话题");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // Saving goes ahead only when every required field is present; checkData has
                // already shown the toast for the first one that is missing.
                if(checkData()){
                    saveOrCommit();
                }
            }
        });
    }

    /**
     * Shared by initData and the type broadcast receiver, so the label always shows the entity's
     * current type name, or empty text when there is none.
     */
    private void setTopicTypeName() {
        topic_type_name.setText(StrUtil.getEmptyStrByNoChar(txsgEventsDetailsEntity.getType_name()));
    }

    @Override
    protected void addLisener() {
        img.setOnClickListener(this);
        if(isAllowSelectTopicType){
            topic_type_name.setOnClickListener(this);
            topic_type_next.setVisibility(View.VISIBLE);
        }else{
            topic_type_next.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img:
                isNeedCrop = true;
                goToSelectPhoto(1);
                break;
            case R.id.topic_type_name:
                if(isAllowSelectTopicType){
                    // The current type, if it has an id, is wrapped and passed to the picker; with
                    // an empty type id, null is passed instead.
                    TopicTypeEntity topicTypeEntity = StrUtil.isEmpty(txsgEventsDetailsEntity.getTopic_type_id())?null:new TopicTypeEntity(txsgEventsDetailsEntity.getTopic_type_id(),txsgEventsDetailsEntity.getType_name());
                    // The choice comes back as a TopicTypeEntity broadcast, handled in
                    // registerBroadCast, not as an activity result.
                    TopicPageJumpHelper.jumpSelectTopicType(getMyContext(),topicTypeEntity);
                }else{
                    showToastShortTime("当前模式已固定类别，无法选择");
                }
                break;
        }
    }

    @Override
    protected void executeMoreMethod() {

    }

    /**
     * Checks cover, name, description and type in that fixed order and toasts only the first
     * missing item. For example, with a cover set but a blank name, only the name toast appears
     * and false is returned. The cover is judged by the entity's stored key, so a picked image
     * counts only after its upload has called onFileUpdateSuccess.
     */
    private boolean checkData(){
        if(StrUtil.isEmpty(txsgEventsDetailsEntity.getEvents_photo())){
            showToastShortTime("请添加封面图片");
        }else if(StrUtil.isEmpty(name_et.getText().toString())){
            showToastShortTime("请输入话题名称");
        }else if(StrUtil.isEmpty(desc_et.getText().toString())){
            showToastShortTime("请输入话题简介");
        }else if(StrUtil.isEmpty(txsgEventsDetailsEntity.getTopic_type_id())){
            showToastShortTime("请选择话题类别");
        }else{
            return true;
        }

        return false;
    }

    //保存或提交
    public void saveOrCommit(){
        // With no logged-in user, userIsNull(true) makes the method return before any request is
        // built.
        if(userIsNull(true)){
            return;
        }

        // The same endpoint and parameter set serve both modes; they differ only in the
        // txsg_events_id value taken from the entity.
        MyRequest request = new MyRequest("https://www.app-server.example/appTxsgEvents/insertTxsgEvents", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("操作失败")
                .setProgressMsg("保存中..")
                .addStringParameter("sys_account_id",getUserID())//用户的id
                .addStringParameter("events_photo",txsgEventsDetailsEntity.getEvents_photo())//封面照片
                .addStringParameter("txsg_events_name",name_et.getText().toString().trim())//话题名称
                .addStringParameter("txsg_events_introduce",desc_et.getText().toString().trim())//话题简介
                .addStringParameter("topic_type_id",txsgEventsDetailsEntity.getTopic_type_id())//话题类别id
                .addStringParameter("txsg_event_type","1")
                .addStringParameter("txsg_events_id",txsgEventsDetailsEntity.getTxsg_events_id())
                .addStringParameter("type","2");

        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The server message is toasted whether or not the result flag is set. The page
                // stays open unless the returned data parses to an entity with a non-empty id.
                ServerResultEntity result = JSON.parseObject(s,ServerResultEntity.class);
                showToastShortTime(result.getMessage());
                if(result.isResult()){
                    TXSGEventsDetailsEntity txsgEventsDetailsEntity = JSON.parseObject(result.getData(),TXSGEventsDetailsEntity.class);
                    if(txsgEventsDetailsEntity != null && !StrUtil.isEmpty(txsgEventsDetailsEntity.getTxsg_events_id())){
                        //发送广播
                        String action = TXSGEventsDetailsEntity.getSimpleName();
                        Intent intent = new Intent();
                        intent.setAction(action);
                        intent.putExtra(action,txsgEventsDetailsEntity);
                        intent.putExtra("Action",isEdit?"isEdit":"isAdd");
                        sendMyBroadCast(intent);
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
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item's compressed path is used. The current photo
                    // key and the image view are passed along, and the entity's key changes only
                    // when onFileUpdateSuccess fires.
                    if(selectList != null && selectList.size() > 0){
                        setViewImgAndUpdateImgToQiNiu(txsgEventsDetailsEntity.getEvents_photo(),selectList.get(0).getCompressPath(),img,null,R.drawable.note_addpictures_165);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(final String key, View view) {
        // The stored key is what checkData tests and saveOrCommit sends as events_photo.
        txsgEventsDetailsEntity.setEvents_photo(key);
    }

    @Override
    protected void registerBroadCast() {
        // Listens for the type picker's broadcast, which uses TopicTypeEntity.getSimpleName() both
        // as its action and as its extra key.
        addAutoIntentFilterAction(TopicTypeEntity.getSimpleName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if(TopicTypeEntity.getSimpleName().equals(intent.getAction())){
                    TopicTypeEntity parcelableExtra = intent.getParcelableExtra(TopicTypeEntity.getSimpleName());
                    // A broadcast without the extra is ignored, and the previously chosen type
                    // stays.
                    if(parcelableExtra != null){
                        txsgEventsDetailsEntity.setTopic_type_id(parcelableExtra.getTopic_type_id());
                        txsgEventsDetailsEntity.setType_name(parcelableExtra.getType_name());
                        setTopicTypeName();
                    }
                }
            }
        });

    }
}
