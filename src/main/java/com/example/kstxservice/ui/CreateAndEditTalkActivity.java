/*
 * Composes a new short post or edits an existing one, made of a text, up to nine photos and one
 * topic, and saves it to the server. initData takes the story from the intent, fills the fields
 * and builds pickPhotoList, which the grid adapter shares and which ends with an empty placeholder
 * entry while there is room for more photos. Picked images are handed to the inherited upload
 * helper, and entries that come back with a qiNiuPath are merged in onFileListUpdateSuccess. A
 * topic change arrives as a broadcast. The save button validates, posts the add or edit request
 * and, on a confirmed result, broadcasts the saved story and closes.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.adapter.PhotoImgStrAddGridViewAdapter;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.TXSGEventsDetailsEntity;
import com.example.kstxservice.helper.TopicPageJumpHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.GridviewAddImgI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.StrUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.HttpMethod;

public class CreateAndEditTalkActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private MyTopBar topBar;
    private TextView desc;
    private MyGridView img_gridView;
    private TextView join_topic_title;
    private ImageView join_topic_title_next;
    /**
     * Picks the title, the request method (goEdit or goAdd) and the extra key used in
     * sendBroadCast.
     */
    private boolean isEdit;
    /**
     * Never null once initData has run; the topic receiver writes the chosen topic id and name
     * into it, and goEdit sends its event id and shared flag.
     */
    private StoryEntity storyEntity;
    /**
     * Gates the topic click and the arrow's visibility, and decides create_type in goAdd ("1" when
     * the topic could be chosen, "2" when it was fixed).
     */
    private boolean isAllowSelectTopic = true;

    @Override
    protected void onPreSuperOnCreate() {
        setWhiteStatusBackground();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_and_edit_talk);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        desc = findViewById(R.id.desc);
        img_gridView = findViewById(R.id.img_gridView);
        join_topic_title = findViewById(R.id.join_topic_title);
        join_topic_title_next = findViewById(R.id.join_topic_title_next);
    }

    @Override
    protected void initData() {
        isEdit = getMyIntent().getBooleanExtra("isEdit", false);
        storyEntity = getMyIntent().getParcelableExtra(StoryEntity.getSimpleName());
        isAllowSelectTopic = getMyIntent().getBooleanExtra("isNeedSelect", true);
        // A blank entity lets the later getters and the topic receiver work without null checks
        // when a new post is created.
        if (storyEntity == null) {
            storyEntity = new StoryEntity();
        } else {
            desc.setText(StrUtil.getEmptyStrByNoChar(storyEntity.getTimeline_event_title()));
            setTopicInfo();
            initEditPhoto();
        }
        // The topic can only be changed when the story came in without a topic id; a story that
        // already has one keeps it and the arrow is hidden.
        isAllowSelectTopic = StrUtil.isEmpty(storyEntity.getTxsg_events_id());
        join_topic_title_next.setVisibility(isAllowSelectTopic? View.VISIBLE:View.GONE);
        // Runs after initEditPhoto, so the placeholder lands behind any existing photos.
        addAddButton();
        topBar.setTitle(isEdit ? "编辑说说" : "新建说说");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // Nothing is sent unless canCommit passes; it shows its own toast when it fails.
                if(canCommit()) {
                    if(isEdit) {
                        goEdit();
                    } else {
                        goAdd();
                    }
                }
            }
        });
        // The adapter wraps pickPhotoList itself, so later changes to the list only need
        // notifyDataSetChanged.
        setAdapter();
    }


    /**
     * A stored value such as "a,b" becomes two entries that carry only a qiNiuPath and no local
     * path.
     */
    private void initEditPhoto() {
        String url = storyEntity.getTimeline_attach_url();
        if(!StrUtil.isEmpty(url)){
            String[] split = url.split(",");
            if(split != null && split.length > 0){
                for (String string : split) {
                    LocalMediaQiNiu mediaQiNiu = new LocalMediaQiNiu();
                    mediaQiNiu.setQiNiuPath(string);
                    pickPhotoList.add(mediaQiNiu);
                }
            }
        }
    }

    /**
     * Counts real photos by leaving out the trailing placeholder, which is the one entry with an
     * empty qiNiuPath: 3 photos plus the placeholder gives 3, and 9 photos with no placeholder
     * gives 9.
     */
    private int getNowHadPhotoSize() {
        if(pickPhotoList.size() == 0)
            return 0;
        if(StrUtil.isEmpty(pickPhotoList.get(pickPhotoList.size()-1).getQiNiuPath())){
            return pickPhotoList.size()-1;
        } else {
            return pickPhotoList.size();
        }
    }

    /**
     * Appends the empty "add" entry only while the list holds fewer than totalPhotoCanPick items,
     * so a full grid of nine photos shows no add cell.
     */
    private void addAddButton() {
        if(pickPhotoList.size() < totalPhotoCanPick) {
            pickPhotoList.add(new LocalMediaQiNiu());
        }
    }

    @Override
    protected void addLisener() {
        join_topic_title.setOnClickListener(this);
    }

    public PhotoImgStrAddGridViewAdapter photoImgStrAddGridViewAdapter;

    private void setAdapter() {
        photoImgStrAddGridViewAdapter = new PhotoImgStrAddGridViewAdapter(this, pickPhotoList);
        photoImgStrAddGridViewAdapter.setGridviewAddViewImgI(new GridviewAddImgI() {
            @Override
            public void add() {
                int size = getNowHadPhotoSize();
                // With 7 photos the picker is allowed 9 - 7 = 2 more; at 9 the toast is shown
                // instead.
                int nowCanAddTotal = totalPhotoCanPick - size;
                if (nowCanAddTotal <= 0) {
                    showToastShortTime("每次添加相册内容最大上传" + totalPhotoCanPick + "张图片");
                } else {
                    goToSelectPhoto(nowCanAddTotal);
                }
            }

            @Override
            public void delete(int position) {
                // The path is read before the entry is removed, because remove shifts the later
                // items down.
                goToDeleteQiuNiuFiles(pickPhotoList.get(position).getQiNiuPath(), null);
                pickPhotoList.remove(position);
                // The placeholder is re-added only if it was missing, that is when the list held
                // nine photos or is now empty. If the last item is already the placeholder,
                // nothing is added, so no second one appears.
                if (pickPhotoList.isEmpty() || !StrUtil.isEmpty(pickPhotoList.get(pickPhotoList.size()-1).getQiNiuPath())) {
                    addAddButton();
                }
                photoImgStrAddGridViewAdapter.notifyDataSetChanged();
            }
        });
        img_gridView.setAdapter(photoImgStrAddGridViewAdapter);
    }

    /**
     * Shared with the adapter. Real photos come first; when there are fewer than nine, an empty
     * placeholder comes last.
     */
    private List<LocalMediaQiNiu> pickPhotoList = new ArrayList<>();
    public int totalPhotoCanPick = 9;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_topic_title:
                // A story that arrived with a topic keeps it, so the click only shows a toast.
                if (isAllowSelectTopic) {
                    TopicPageJumpHelper.jumpTopicPlazaActivity(getMyContext(), true, 11);
                } else {
                    showToastShortTime("当前模式下不能更改话题");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // Only local paths are copied here; qiNiuPath stays empty until the upload
                        // fills it, which is how onFileListUpdateSuccess tells uploaded entries
                        // from failed ones.
                        List<LocalMediaQiNiu> qiniutList = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            LocalMedia localMedia = selectList.get(i);
                            LocalMediaQiNiu mediaQiNiu = new LocalMediaQiNiu();
                            mediaQiNiu.setPath(localMedia.getPath());
                            mediaQiNiu.setCompressPath(localMedia.getCompressPath());
                            mediaQiNiu.setCutPath(localMedia.getCutPath());
                            qiniutList.add(mediaQiNiu);
                        }
                        updateListImgToQiNiuByThread(null, true, qiniutList, 0, false, false);
                    }
                    break;
            }

        }
    }

    @Override
    public void onFileListUpdateSuccess(final List<LocalMediaQiNiu> list) {
        //去除没有qiniuPath的项
        Iterator<LocalMediaQiNiu> iterator = list.iterator();
        // Entries with no qiNiuPath are dropped, so only uploaded images reach the grid.
        while (iterator.hasNext()) {
            LocalMediaQiNiu next = iterator.next();
            if (StrUtil.isEmpty(next.getQiNiuPath()))
                iterator.remove();
        }
        if (list != null && list.size() > 0) {
            // The list update, the adapter refresh and the failure toast are posted through
            // handlerParent instead of being run directly in this callback.
            handlerParent.post(new Runnable() {
                @Override
                public void run() {
                    //去除最后一个加号
                    if(StrUtil.isEmpty(pickPhotoList.get(pickPhotoList.size()-1).getQiNiuPath())){
                        pickPhotoList.remove(pickPhotoList.size()-1);
                    }
                    pickPhotoList.addAll(list);
                    addAddButton();
                    photoImgStrAddGridViewAdapter.notifyDataSetChanged();
                }
            });
        } else {
            handlerParent.post(new Runnable() {
                @Override
                public void run() {
                    // Reached when no entry in the result has a qiNiuPath.
                    showToastShortTime("上传图片失败");
                }
            });

        }
    }

    /**
     * The checks run in order (topic, then text, then user), so only the first missing item is
     * reported.
     */
    private boolean canCommit(){
        if(StrUtil.isEmpty(storyEntity.getTxsg_events_id())) {
            showToastShortTime("说说必须选择话题");
        } else if(StrUtil.isEmpty(desc.getText().toString())) {
            showToastShortTime("请填写说说内容");
        } else if (!userIsNull(true)) {
            return true;
        }
        return false;
    }

    public void goAdd(){
        MyRequest myRequest = new MyRequest("https://api.example/appStory/insertUserStory", HttpMethod.POST, this);
        // The attachment URL joins each entry's qiNiuPath with commas, the form that initEditPhoto
        // splits again. shared_flg is fixed to "1" for new posts.
        myRequest
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("添加说说失败")
                .setProgressMsg("添加说说中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("timeline_id", getUser_2().getTimeline_id())
                .addStringParameter("timeline_attach_url", ListUtil.listToStringWithFlagByField(pickPhotoList, ",", LocalMediaQiNiu.getQiNiuPathFieldName()))
                .addStringParameter("timeline_event_title", desc.getText().toString())
                .addStringParameter("txsg_events_id", storyEntity.getTxsg_events_id())
                .addStringParameter("shared_flg", "1")
                .addStringParameter("type", "1")
                .addStringParameter("create_type", isAllowSelectTopic? "1":"2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String stringResult) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(stringResult, ServerResultEntity.class);
                        // The server message is shown whatever the outcome; the screen closes only
                        // when the result is true and the returned story has an event id.
                        showToastShortTime(serverResultEntity.getMessage());
                        if (serverResultEntity.isResult()) {
                            StoryEntity storyEntity = JSON.parseObject(serverResultEntity.getData(), StoryEntity.class);
                            if (storyEntity != null) {
                                if (!StrUtil.isEmpty(storyEntity.getTimeline_event_id())) {
                                    sendBroadCast(storyEntity);
                                    myFinish();
                                }
                            }
                        }
                    }
                });
    }

    private void sendBroadCast(StoryEntity storyEntity) {
        Intent intent = new Intent();
        // Receivers see either isEdit=true or isAdd=true, never both, along with the saved story
        // under "data".
        intent.putExtra(isEdit? "isEdit" : "isAdd", true);
        intent.putExtra("data", storyEntity);
        intent.setAction("story_broadcast_intentfilter");
        sendMyBroadCast(intent);
    }

    private void goEdit() {
        MyRequest myRequest = new MyRequest("https://api.example/appStory/updateAccountStory", HttpMethod.POST, getMyActivity());
        // Unlike goAdd, this request keeps the story's own shared flag, adds timeline_event_id to
        // name the record to update and sends no create_type.
        myRequest
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("编辑说说失败")
                .setProgressMsg("编辑说说中..")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("timeline_id", getUser_2().getTimeline_id())
                .addStringParameter("timeline_attach_url", ListUtil.listToStringWithFlagByField(pickPhotoList, ",", LocalMediaQiNiu.getQiNiuPathFieldName()))
                .addStringParameter("timeline_event_title", desc.getText().toString())
                .addStringParameter("txsg_events_id", storyEntity.getTxsg_events_id())
                .addStringParameter("shared_flg", storyEntity.getShared_flg())
                .addStringParameter("type", "1")
                .addStringParameter("timeline_event_id", storyEntity.getTimeline_event_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String stringResult) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(stringResult, ServerResultEntity.class);
                        showToastShortTime(serverResultEntity.getMessage());
                        if (serverResultEntity.isResult()) {
                            StoryEntity storyEntity = JSON.parseObject(serverResultEntity.getData(), StoryEntity.class);
                            if (storyEntity != null) {
                                if (!StrUtil.isEmpty(storyEntity.getTimeline_event_id())) {
                                    sendBroadCast(storyEntity);
                                    myFinish();
                                }
                            }
                        }
                    }
                });
    }

    private void setTopicInfo() {
        join_topic_title.setText(StrUtil.getEmptyStrByNoChar(storyEntity.getTxsg_events_name()));
    }

    @Override
    protected void registerBroadCast() {
        addAutoIntentFilterAction(TXSGEventsDetailsEntity.getSimpleName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Action and extra key are both the entity's simple name; only the first topic in
                // the list is used, and its id and name replace the ones on the story.
                if(intent.getAction().equals(TXSGEventsDetailsEntity.getSimpleName())){
                    ArrayList<TXSGEventsDetailsEntity> parcelableArrayListExtra = intent.getParcelableArrayListExtra(TXSGEventsDetailsEntity.getSimpleName());
                    if(parcelableArrayListExtra != null && parcelableArrayListExtra.size()>0){
                        TXSGEventsDetailsEntity txsgEventsDetailsEntity = parcelableArrayListExtra.get(0);
                        storyEntity.setTxsg_events_id(txsgEventsDetailsEntity.getTxsg_events_id());
                        storyEntity.setTxsg_events_name(txsgEventsDetailsEntity.getTxsg_events_name());
                        setTopicInfo();
                    }
                }
            }
        });
    }
}
