/*
 * Drives one story form in three modes: a new story, an edit of a story already on the server, or
 * a local draft that holds only a UUID_DB and is posted as new. Intent extras decide whether the
 * form can be edited, whether it is in member mode, and which ids are used; in edit mode the full
 * story is fetched after setup and loaded back into the form. Images live in pickPhotoList, whose
 * last entry is an empty placeholder acting as the add button while fewer than totalPhotoCanPick
 * images are held. Picked images are uploaded by the base class and merged back through
 * onFileListUpdateSuccess. Save validates the form, posts to one of four endpoints, deletes a
 * saved draft and broadcasts the result.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.PhotoImgStrAddGridViewAdapter;
import com.example.kstxservice.dbhelper.StoryDBHelper;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.GridviewAddImgI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.StrUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 新建或编辑记事（标题、日期、地点、内容、图片、公开或私密）。保存后以 story_broadcast_intentfilter
 * 广播（isAdd 或 isEdit，data，type）通知来源页面；家庭成员的记事走成员记事接口。
 */
public class CreateAndEditStoryActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private EditText story_name_et;
    private TextView date_tv;
    private EditText location_et;
    private EditText description_et;
    private RadioButton share_rb;
    private RadioButton secret_rb;
    private MyGridView img_gridView;
    private View main;

    /**
     * Chooses the update endpoints and the isEdit broadcast key; it is forced to false for drafts.
     */
    private boolean isEdit;
    /**
     * When false, the text fields, radios, date picker, save item and add placeholder are all
     * disabled or absent, giving a read-only view.
     */
    private boolean canEdit;
    private boolean isMember;
    private boolean isDraft;
    private StoryEntity storyEntity;
    /**
     * Holds images as LocalMediaQiNiu entries with a qiNiuPath; an entry with an empty path is the
     * add placeholder and belongs only at the end.
     */
    private List<LocalMediaQiNiu> pickPhotoList = new ArrayList<>();
    /**
     * Cap on real images per story; the placeholder does not count toward it.
     */
    public int totalPhotoCanPick = 12;
    private PhotoImgStrAddGridViewAdapter photoImgStrAddGridViewAdapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_and_edit_story);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        story_name_et = findViewById(R.id.story_name_et);
        date_tv = findViewById(R.id.date_tv);
        location_et = findViewById(R.id.location_et);
        description_et = findViewById(R.id.description_et);
        share_rb = findViewById(R.id.share_rb);
        secret_rb = findViewById(R.id.secret_rb);
        img_gridView = findViewById(R.id.img_gridView);
        main = findViewById(R.id.main);
    }

    @Override
    protected void initData() {
        isEdit = getMyIntent().getBooleanExtra("isEdit", false);
        canEdit = getMyIntent().getBooleanExtra("canEdit", true);
        isMember = getMyIntent().getBooleanExtra("isMember", false);
        storyEntity = getMyIntent().getParcelableExtra("data");
        // A missing data extra means a brand-new story, so later code can read storyEntity without
        // null checks.
        if (storyEntity == null) {
            storyEntity = new StoryEntity();
        }
        //本地草稿（只有 UUID_DB）保存时新建到服务器，并删除草稿
        isDraft = StrUtil.isEmpty(storyEntity.getTimeline_event_id()) && !StrUtil.isEmpty(storyEntity.getUUID_DB())
                && StrUtil.isEmpty(getMyIntent().getStringExtra("story_id"));
        // A draft must go through the insert endpoint, so edit mode is switched off even if the
        // caller passed isEdit; for example, a draft with UUID_DB set, no timeline_event_id and no
        // story_id extra saves as new.
        if (isDraft)
            isEdit = false;
        topBar.setTitle(StrUtil.getEmptyStrByNoChar(getMyIntent().getStringExtra("title")));
        topBar.setRightTitleStr("保存");
        topBar.setRightLayoutVisibility(canEdit ? View.VISIBLE : View.GONE);
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                if (canCommit()) {
                    save();
                }
            }
        });
        story_name_et.setEnabled(canEdit);
        location_et.setEnabled(canEdit);
        description_et.setEnabled(canEdit);
        share_rb.setEnabled(canEdit);
        secret_rb.setEnabled(canEdit);
        setStoryInfo();
        photoImgStrAddGridViewAdapter = new PhotoImgStrAddGridViewAdapter(this, pickPhotoList);
        photoImgStrAddGridViewAdapter.setGridviewAddViewImgI(new GridviewAddImgI() {
            @Override
            public void add() {
                // Free slots are the cap minus the real images; with 12 allowed and 9 held, the
                // picker is asked for up to 3.
                int nowCanAddTotal = totalPhotoCanPick - getNowHadPhotoSize();
                if (nowCanAddTotal <= 0) {
                    showToastShortTime("每个记事只能最大上传" + totalPhotoCanPick + "张图片");
                } else {
                    goToSelectPhoto(nowCanAddTotal);
                }
            }

            @Override
            public void delete(int position) {
                // The entry's stored path goes to the base goToDeleteQiuNiuFiles helper before the
                // entry leaves the list; addAddButton then restores the placeholder if the removal
                // made room.
                goToDeleteQiuNiuFiles(pickPhotoList.get(position).getQiNiuPath(), null);
                pickPhotoList.remove(position);
                addAddButton();
                photoImgStrAddGridViewAdapter.notifyDataSetChanged();
            }
        });
        img_gridView.setAdapter(photoImgStrAddGridViewAdapter);
    }

    @Override
    protected void addLisener() {
        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A read-only story ignores taps on the date.
                if (!canEdit)
                    return;
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        date_tv.setText(msg);
                    }
                }, date_tv, main);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        String story_id = getMyIntent().getStringExtra("story_id");
        if (StrUtil.isEmpty(story_id))
            story_id = storyEntity.getTimeline_event_id();
        // Only edit mode fetches, using the story_id extra first and the passed story's
        // timeline_event_id as the fallback; new stories and drafts keep what the intent gave.
        if (isEdit && !StrUtil.isEmpty(story_id))
            getData(story_id);
    }

    private void getData(String story_id) {
        new MyRequest("http://app.example/appStory/selectStoryContent", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取失败..")
                .addStringParameter("timeline_event_id", story_id)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        // A false result flag, or a story without timeline_event_id, leaves the
                        // form untouched and shows a failure toast.
                        StoryEntity entity = serverResultEntity.isResult() ? JSON.parseObject(serverResultEntity.getData(), StoryEntity.class) : null;
                        if (entity != null && !StrUtil.isEmpty(entity.getTimeline_event_id())) {
                            storyEntity = entity;
                            setStoryInfo();
                            // setStoryInfo rebuilds pickPhotoList in place, so the adapter only
                            // needs a refresh.
                            photoImgStrAddGridViewAdapter.notifyDataSetChanged();
                        } else {
                            showToastShortTime("获取失败..");
                        }
                    }
                });
    }

    private void setStoryInfo() {
        story_name_et.setText(StrUtil.getEmptyStrByNoChar(storyEntity.getTimeline_event_title()));
        // An empty stored time is shown as today's date from DateUtils, so a new story defaults to
        // today.
        date_tv.setText(StrUtil.isEmpty(storyEntity.getTimeline_event_time()) ? DateUtils.getNewDateOfYearMD() : storyEntity.getTimeline_event_time());
        location_et.setText(StrUtil.getEmptyStrByNoChar(storyEntity.getTimeline_event_location()));
        description_et.setText(StrUtil.getEmptyStrByNoChar(storyEntity.getTimeline_event_desc()));
        // Here a shared flag of "1" means public, the reverse of the book edit screen; null or any
        // other value shows private.
        if ("1".equals(storyEntity.getShared_flg())) {
            share_rb.setChecked(true);
        } else {
            secret_rb.setChecked(true);
        }
        // The list is rebuilt from the comma-separated timeline_attach_url, so "a.jpg,b.jpg" gives
        // two entries; the placeholder is then appended only when editing is allowed.
        pickPhotoList.clear();
        String url = storyEntity.getTimeline_attach_url();
        if (!StrUtil.isEmpty(url)) {
            for (String path : url.split(",")) {
                LocalMediaQiNiu mediaQiNiu = new LocalMediaQiNiu();
                mediaQiNiu.setQiNiuPath(path);
                pickPhotoList.add(mediaQiNiu);
            }
        }
        if (canEdit)
            addAddButton();
    }

    /**
     * Counts real images by leaving out a trailing empty-path entry; both [a, b, placeholder] and
     * [a, b] give 2.
     */
    private int getNowHadPhotoSize() {
        if (pickPhotoList.size() == 0)
            return 0;
        return StrUtil.isEmpty(pickPhotoList.get(pickPhotoList.size() - 1).getQiNiuPath()) ? pickPhotoList.size() - 1 : pickPhotoList.size();
    }

    private void addAddButton() {
        // Adds the placeholder only when none is present and the list is below the cap; with 12
        // real images none is added, so the add button disappears.
        if (getNowHadPhotoSize() == pickPhotoList.size() && pickPhotoList.size() < totalPhotoCanPick) {
            pickPhotoList.add(new LocalMediaQiNiu());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // Each pick is copied into a LocalMediaQiNiu with its original, compressed and
                // cropped paths, and the whole batch then goes to the base upload helper, which
                // reports back through onFileListUpdateSuccess.
                List<LocalMediaQiNiu> qiniuList = new ArrayList<>();
                for (LocalMedia localMedia : selectList) {
                    LocalMediaQiNiu mediaQiNiu = new LocalMediaQiNiu();
                    mediaQiNiu.setPath(localMedia.getPath());
                    mediaQiNiu.setCompressPath(localMedia.getCompressPath());
                    mediaQiNiu.setCutPath(localMedia.getCutPath());
                    qiniuList.add(mediaQiNiu);
                }
                updateListImgToQiNiuByThread(null, true, qiniuList, 0, false, false);
            }
        }
    }

    @Override
    public void onFileListUpdateSuccess(final List<LocalMediaQiNiu> list) {
        // Entries whose upload produced no path are dropped; if none remain, the user sees a
        // failure toast and the form is unchanged.
        Iterator<LocalMediaQiNiu> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (StrUtil.isEmpty(iterator.next().getQiNiuPath()))
                iterator.remove();
        }
        final boolean hadUpload = list.size() > 0;
        // The list and adapter changes are posted to handlerParent rather than made directly in
        // this callback.
        handlerParent.post(new Runnable() {
            @Override
            public void run() {
                if (hadUpload) {
                    // The placeholder is removed first so that new images land before it;
                    // addAddButton then puts it back at the end if there is still room.
                    if (pickPhotoList.size() > 0 && StrUtil.isEmpty(pickPhotoList.get(pickPhotoList.size() - 1).getQiNiuPath())) {
                        pickPhotoList.remove(pickPhotoList.size() - 1);
                    }
                    pickPhotoList.addAll(list);
                    addAddButton();
                    photoImgStrAddGridViewAdapter.notifyDataSetChanged();
                } else {
                    showToastShortTime("上传图片失败");
                }
            }
        });
    }

    private boolean canCommit() {
        String time = date_tv.getText().toString().trim();
        if (StrUtil.isEmpty(story_name_et.getText().toString().trim())) {
            showToastShortTime("请填写记事名字");
        } else if (!StrUtil.isEmpty(time) && !DateUtils.idDate(time)) {
            showToastShortTime("记事日期格式错误，不清楚部分可以输入00");
        } else if (!userIsNull(true)) {
            return true;
        }
        return false;
    }

    private void save() {
        // The timeline id comes from the intent when given, otherwise from the story being edited,
        // otherwise from getUser_2()'s own timeline.
        String timeline_id = getMyIntent().getStringExtra("timeline_id");
        if (StrUtil.isEmpty(timeline_id))
            timeline_id = isEdit && !StrUtil.isEmpty(storyEntity.getTimeline_id()) ? storyEntity.getTimeline_id() : getUser_2().getTimeline_id();
        // Member mode and edit mode together choose one of four endpoint paths on the same host.
        String path = isMember ? (isEdit ? "/appStory/updateMemberStory" : "/appStory/insertMemberStory")
                : (isEdit ? "/appStory/updateAccountStory" : "/appStory/insertUserStory");
        // Joins each entry's qiNiuPath field with commas through ListUtil, the same comma format
        // that setStoryInfo splits when loading.
        String attachUrl = ListUtil.listToStringWithFlagByField(pickPhotoList, ",", LocalMediaQiNiu.getQiNiuPathFieldName());
        MyRequest myRequest = new MyRequest("http://app.example" + path, HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg(isEdit ? "修改记事中.." : "添加记事中..")
                .setOtherErrorShowMsg(isEdit ? "修改记事失败" : "添加记事失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("timeline_id", timeline_id)
                .addStringParameter("timeline_attach_url", attachUrl)
                .addStringParameter("timeline_event_title", story_name_et.getText().toString().trim())
                .addStringParameter("timeline_event_desc", description_et.getText().toString())
                .addStringParameter("timeline_event_location", location_et.getText().toString())
                .addStringParameter("timeline_event_time", date_tv.getText().toString().trim())
                .addStringParameter("shared_flg", share_rb.isChecked() ? "1" : "0");
        // Only updates carry timeline_event_id; inserts send no event id.
        if (isEdit)
            myRequest.addStringParameter("timeline_event_id", storyEntity.getTimeline_event_id());
        // Member stories carry the member's timeline, family tree and account ids from the intent.
        // The user's own stories instead send the story type, plus the first image path as
        // upload_file_path, or an empty string when there are no images.
        if (isMember) {
            myRequest.addStringParameter("info_timeline_id", getMyIntent().getStringExtra("info_timeline_id"))
                    .addStringParameter("family_tree_id", getMyIntent().getStringExtra("family_tree_id"))
                    .addStringParameter("info_account_id", getMyIntent().getStringExtra("info_account_id"));
        } else {
            myRequest.addStringParameter("type", String.valueOf(StoryEntity.type_story))
                    .addStringParameter("upload_file_path", StrUtil.isEmpty(attachUrl) ? "" : attachUrl.split(",")[0]);
        }
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ServerResultEntity serverResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                showToastShortTime(serverResultEntity.getMessage());
                if (!serverResultEntity.isResult())
                    return;
                // A draft that reached the server is deleted from StoryDBHelper's store and
                // announced on story_db_broadcast_intentfilter with isDelete.
                if (isDraft) {
                    new StoryDBHelper(getMyContext()).deleteByUUID_DB(storyEntity);
                    Intent intent = new Intent();
                    intent.setAction("story_db_broadcast_intentfilter");
                    intent.putExtra("isDelete", true);
                    intent.putExtra("data", storyEntity);
                    sendMyBroadCast(intent);
                }
                if (isMember) {
                    // Member saves also set result code 27 for an edit or 28 for an add; the
                    // user's own stories set no result.
                    setResult(isEdit ? 27 : 28);
                }
                StoryEntity entity = null;
                // The reply's data is parsed as a story only when it starts like a JSON object.
                // Otherwise, or when the parsed story lacks an event id, the local storyEntity is
                // filled from the form and broadcast instead, so listeners always receive the
                // saved values.
                if (!StrUtil.isEmpty(serverResultEntity.getData()) && serverResultEntity.getData().startsWith("{"))
                    entity = JSON.parseObject(serverResultEntity.getData(), StoryEntity.class);
                if (entity == null || StrUtil.isEmpty(entity.getTimeline_event_id())) {
                    entity = storyEntity;
                    entity.setTimeline_event_title(story_name_et.getText().toString().trim());
                    entity.setTimeline_event_desc(description_et.getText().toString());
                    entity.setTimeline_event_location(location_et.getText().toString());
                    entity.setTimeline_event_time(date_tv.getText().toString().trim());
                    entity.setTimeline_attach_url(attachUrl);
                    entity.setShared_flg(share_rb.isChecked() ? "1" : "0");
                }
                sendBroadCast(entity);
                myFinish();
            }
        });
    }

    private void sendBroadCast(StoryEntity entity) {
        Intent intent = new Intent();
        intent.setAction("story_broadcast_intentfilter");
        // Listeners tell adds from edits by which boolean key is present, and they receive the
        // caller's type extra, or 0 when it is missing.
        intent.putExtra(isEdit ? "isEdit" : "isAdd", true);
        intent.putExtra("data", entity);
        intent.putExtra("type", getMyIntent().getIntExtra("type", 0));
        sendMyBroadCast(intent);
        // New stories started from an event or from a label picker are also announced on those
        // extra actions; edits are not.
        if (!isEdit && getMyIntent().getBooleanExtra("is_txsg_events_add_works", false)) {
            Intent eventIntent = new Intent();
            eventIntent.setAction("txsg_events_add_works_broadcast_intentfilter");
            eventIntent.putExtra("data", entity);
            sendMyBroadCast(eventIntent);
        }
        if (!isEdit && getMyIntent().getBooleanExtra("is_label_select", false)) {
            Intent labelIntent = new Intent();
            labelIntent.setAction("label_content_add_works_broadcast_intentfilter");
            labelIntent.putExtra("data", entity);
            sendMyBroadCast(labelIntent);
        }
    }
}
