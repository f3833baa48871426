/*
 * An Android screen for creating a new story entry or editing an existing one, with a title, date,
 * location, description, share flag and up to twelve photos. In edit mode it first fetches the
 * story from the server and fills the form in the response callback; in add mode it fills the form
 * straight away. Each picked photo goes through three asynchronous steps: an upload-token request,
 * a Handler message, then a compressed upload to Qiniu. The hash Qiniu returns is added both to
 * the submitted photo list and to the grid's list. The top bar's right button posts the form to
 * either the update or the insert endpoint, and the count of reserved photo slots is shared by all
 * the callbacks and checked before each new pick.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.ImgAddGridViewAdapter;
import com.example.kstxservice.constans.MyColorConstans;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.CorrelationServiceTypeEnum;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.AddViewImgI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.timepicker.ChangeDatePopwindow2;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.CompressHelper30080;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.http.HttpMethod;

public class StoryAddctivity extends Activity {

    // 照片选择相关
    public int photoPickNum = 0; // 计数
    /**
     * Cap on photos per story; it bounds the picker's selection count and decides whether the grid
     * keeps a trailing empty "add" cell.
     */
    public int totalPhotoCanPick = 12; // 每个记事最多可添加的图片数
    /**
     * Flags passed to getQiNiuToken; ADD_PHOTO leads to Handler message 1 (upload) and
     * DELETE_PHOTO to message 2 (delete), so the flag values are not the message codes.
     */
    private static final int DELETE_PHOTO = 1;
    private static final int ADD_PHOTO = 2;
    /**
     * Qiniu hashes of the story's uploaded photos, in order; this is what gets joined with commas
     * and submitted as timeline_attach_url.
     */
    private List<String> pickPhotoList = new ArrayList<>();
    private StoryEntity storyEntity;
    private RadioGroup is_share_rg;
    private RadioButton share_rb;
    private RadioButton secret;
    /**
     * "0" means private and "1" means shared; an empty value is turned into "0" in initData.
     */
    private String shared_flg;
    /**
     * Upload token from the most recent token response; every pending upload reads this single
     * field, so each new token response overwrites it.
     */
    String token = "";
    public ImgAddGridViewAdapter imgAddGridViewAdapter;
    public UserEntity user;
    FamilyLiteOrm mDatabase;
    private MyTopBar topBar;
    public LinearLayout main;
    public EditText story_name_et;
    public EditText date_tv;
    public EditText location_rt;
    public EditText description_et;
    public MyGridView myGridView;
    public ImageButton date;
    /**
     * Backing list of the photo grid adapter: the photo hashes plus one trailing "" entry that the
     * adapter shows as the add cell whenever there are fewer than totalPhotoCanPick photos.
     */
    public List<String> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_addctivity);
        // Views must be bound first, because initTopBar and addListener dereference these fields.
        initView();
        initTopBar();
        addListener();
        ScreenUtil.setStatusBarBackground(MyColorConstans.RED_FFF54343, false, this);
    }

    private void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        story_name_et = (EditText) findViewById(R.id.story_name_et);
        date_tv = (EditText) findViewById(R.id.date_tv);
        location_rt = (EditText) findViewById(R.id.location_rt);
        description_et = (EditText) findViewById(R.id.description_et);
        date = (ImageButton) findViewById(R.id.date);
        main = (LinearLayout) findViewById(R.id.main);
        myGridView = (MyGridView) findViewById(R.id.img_gridView);
        share_rb = (RadioButton) findViewById(R.id.share_rb);
        secret = (RadioButton) findViewById(R.id.secret);
        is_share_rg = (RadioGroup) findViewById(R.id.is_share_rg);

    }

    public void initTopBar(){
        // Final so the click listener below can read the edit flag when the button is pressed.
        final Intent intent = getIntent();
        mDatabase = new FamilyLiteOrm(this, "User.db");
        // The locally stored user supplies sys_account_id for both submissions and timeline_id for
        // new stories.
        user = mDatabase.getUser(UserEntity.class);

        topBar.setTitle(intent.getStringExtra("title"));
        topBar.setRightTitleStr("提交");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){

            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(StoryAddctivity.this, true);
            }

            @Override
            public void rightLayoutClick() {
                if (intent.getBooleanExtra("isEdit", false)) {
                    goEdit();
                } else {
                    goAdd();
                }
            }
        });
        // The grid list must exist before initData runs, whether that call happens directly or
        // later from getData's success callback.
        list = new ArrayList<>();
        // In edit mode the passed story is only used for its id; the form is filled from the
        // server's copy once getData returns.
        if (intent.getBooleanExtra("isEdit",false)) {
            storyEntity = intent.getParcelableExtra("story");
          getData(storyEntity);
        } else {
            initData();
        }

    }

    private void initData() {
        if (getIntent().getBooleanExtra("isEdit",false) ) {
            // In edit mode storyEntity here is the server copy assigned in getData, so fields
            // reflect the latest saved state.
            story_name_et.setText(storyEntity.getTimeline_event_title());
            date_tv.setText(storyEntity.getTimeline_event_time());
            location_rt.setText(storyEntity.getTimeline_event_location());
            description_et.setText(storyEntity.getTimeline_event_desc());

            shared_flg = storyEntity.getShared_flg();
            // 照片处理
            pickPhotoList = strToList(storyEntity.getTimeline_attach_url());
            // Existing photos count against the cap, so a story loaded with 5 photos leaves 12 - 5
            // = 7 picks.
            photoPickNum = pickPhotoList.size();
            // The grid list starts with the same hashes as pickPhotoList; later uploads and
            // deletes keep the two in step.
            list.addAll(pickPhotoList);
        }
        // A missing flag defaults to private; the setChecked calls below also fire the RadioGroup
        // listener, which writes the same value back.
        if (StrUtil.isEmpty(shared_flg)) {
            shared_flg =  "0";
        }
        if ("0".equals(shared_flg)) {
            secret.setChecked(true);
        }
        if ("1".equals(shared_flg)) {
            share_rb.setChecked(true);
        }

        // Adds the add-cell placeholder only below the cap; a story already holding 12 photos
        // shows no add cell.
        if (list.size()<totalPhotoCanPick) {
            list.add("");
        }
        imgAddGridViewAdapter = new ImgAddGridViewAdapter(this, list);
        imgAddGridViewAdapter.setAddViewImgI(new AddViewImgI() {
            @Override
            public void add() {
                // photoPickNum includes uploads still in flight, so photos being uploaded already
                // reduce the allowance.
                int leftPickNum = totalPhotoCanPick - photoPickNum;
                if (leftPickNum <= 0) {
                    MyToast.makeText(StoryAddctivity.this, "每个记事只能最大上传" + totalPhotoCanPick + "张图片", Toast.LENGTH_SHORT);
                } else {
                    goToSelectPhoto(leftPickNum);
                }
            }

            @Override
            public void delete(String url) {
                // A delete also fetches a token first; the delete request is sent only after a
                // non-empty token arrives.
                getQiNiuToken(url, DELETE_PHOTO);
            }
        });
        myGridView.setAdapter(imgAddGridViewAdapter);
    }

    /**
     * Loads the full story by event id. On success it stores the parsed story and calls initData;
     * on a false result or a network error it only shows a toast, so initData never runs and the
     * grid gets no adapter.
     */
    private void getData(StoryEntity storyEntity) {
        new MyRequest("http://app.example/appStory/selectStoryContent", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("timeline_event_id", storyEntity.getTimeline_event_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        if (jsonObject.getBooleanValue("result")) {
                            StoryEntity storyEntity  = JSON.parseObject(jsonObject.getString("data"), StoryEntity.class);
                            StoryAddctivity.this.storyEntity = storyEntity;
                            initData();
                        } else {
                            MyToast.makeText(StoryAddctivity.this , "获取失败..",Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, final boolean b) {
                        super.onError(throwable, b);
                        MyToast.makeText(StoryAddctivity.this , "获取失败..",Toast.LENGTH_SHORT);
                    }

                });
    }

    public void addListener() {
        // Opens a bottom date picker seeded from the current field text and writes the chosen date
        // back as a zero-padded year-month-day string.
        date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String[] data = new String[10];
                final ChangeDatePopwindow2 popwindow = new ChangeDatePopwindow2(StoryAddctivity.this);
                popwindow.isFirstScroll = 0;
                popwindow.setAnimationStyle(R.style.PopupDataAnimation);
                Calendar calendar = Calendar.getInstance();
                String initDate = date_tv.getText().toString();
                // A 10-character value is read by position as year (characters 0–3), month (5–6)
                // and day (8–9); anything else falls back to today.
                if (!StrUtil.isEmpty(initDate) && initDate.length() == 10) {
                    popwindow.setDate(initDate.substring(0, 4), initDate.substring(5, 7), initDate.substring(8, 10));
                } else {
                    // Calendar.MONTH is zero-based, hence the +1.
                    popwindow.setDate(calendar.get(Calendar.YEAR) + "", (1 + calendar.get(Calendar.MONTH)) + "", calendar.get(Calendar.DAY_OF_MONTH) + "");
                }
                // 设置layout在PopupWindow中显示的位置
                popwindow.showAtLocation(main, Gravity.BOTTOM, 0, 0);
                popwindow.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        StringBuilder sb = new StringBuilder();
                        // The picker returns each part with one trailing character, which is
                        // dropped before parsing; month and day are then padded, so a month of "3"
                        // plus its suffix becomes "03".
                        String month_ = String.format("%02d", Integer.parseInt(month.substring(0, month.length() - 1)));
                        String day_ = String.format("%02d", Integer.parseInt(day.substring(0, day.length() - 1)));
                        // The year is also stripped of its last character, giving a year-MM-dd
                        // string in the field.
                        sb.append((year.substring(0, year.length() - 1))).append("-").append(month_).append("-").append(day_);
                        data[0] =   year + "-" + month + "-" + day;
                        data[1] = sb.toString();
                        date_tv.setText(data[1]);
                    }
                });
                // Hides the soft keyboard so it does not cover the picker.
                ScreenUtil.hintKbTwo(StoryAddctivity.this);
            }
        });

        // Keeps shared_flg in step with the radio selection; this flag is what both submissions
        // send.
        is_share_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.share_rb) {
                    shared_flg = "1";
                }
                if (checkedId == R.id.secret) {
                    shared_flg = "0";
                }
            }
        });
    }
    /**
     * Splits a comma-separated hash string without trimming; null or empty input gives an empty
     * list, and "a,b" gives [a, b]. String.split drops trailing empty pieces, so "a,b," also gives
     * [a, b].
     */
    public List<String> strToList(String imgStr) {
        List<String> list = new ArrayList<>();
        if (!StrUtil.isEmpty(imgStr)) {
            String[] split = imgStr.split(",");
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    list.add(split[i]);
                }
            }
        }
        return list;
    }
    /**
     * Joins with commas and removes the last comma, so [a, b] becomes "a,b"; a null or empty list
     * gives null, which is then sent as the attach parameter.
     */
    public String listToStringWithFlag(List<String> sourceUrlList) {
        String toStr = null;
        if (sourceUrlList != null && sourceUrlList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String sourceUrl : sourceUrlList) {
                sb.append(sourceUrl).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            toStr = sb.toString().trim();
        }
        return toStr;
    }

    // 修改记事接口
    public void goEdit(){
        // An empty date is accepted; a non-empty one must pass DateUtils.idDate. The title is
        // required, and nothing is sent when either check fails.
        String time = date_tv.getText().toString().trim();
        if(!StrUtil.isEmpty(time) && !DateUtils.idDate(time)){
            MyToast.makeText(this ,"记事日期格式错误，不清楚部分可以输入00",Toast.LENGTH_SHORT);
            return;
        }
        if(StrUtil.isEmpty(story_name_et.getText().toString())) {
            MyToast.makeText(this, "请填写记事名字",Toast.LENGTH_SHORT);
            return;
        }
        // The timeline and event ids come from the story loaded in getData.
        new MyRequest("http://app.example/appStory/updateAccountStory", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("修改记事失败")
                .setProgressMsg("修改记事中..")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("timeline_id", storyEntity.getTimeline_id())
                .addStringParameter("timeline_attach_url", listToStringWithFlag(pickPhotoList))
                .addStringParameter("timeline_event_title", story_name_et.getText().toString())
                .addStringParameter("timeline_event_desc", description_et.getText().toString())
                .addStringParameter("timeline_event_location", location_rt.getText().toString())
                .addStringParameter("timeline_event_time", date_tv.getText().toString())
                .addStringParameter("timeline_event_id", storyEntity.getTimeline_event_id())
                .addStringParameter("shared_flg", shared_flg)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        MyToast.makeText(StoryAddctivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT);
                        // The server's message is shown in every case; only a true result sets
                        // result code 25 for the caller and closes the screen.
                        if(jsonObject.getBoolean("result")){
                            StoryAddctivity.this.setResult(25);
                            ScreenUtil.finishActivity(StoryAddctivity.this, true);
                        }
                    }
                });
    }

    // 添加记事接口
    public void goAdd() {
        // The same validation as goEdit runs before the insert request.
        String time = date_tv.getText().toString().trim();
        if(!StrUtil.isEmpty(time) && !DateUtils.idDate(time)){
            MyToast.makeText(this ,"记事日期格式错误，不清楚部分可以输入00",Toast.LENGTH_SHORT);
            return;
        }
        if(StrUtil.isEmpty(story_name_et.getText().toString())) {
            MyToast.makeText(this, "请填写记事名字",Toast.LENGTH_SHORT);
            return;
        }
        // Unlike the edit request, timeline_id comes from the stored user, and no event id is sent
        // because the server creates it.
        new MyRequest("http://app.example/appStory/insertUserStory", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("添加记事失败")
                .setProgressMsg("添加记事中..")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("timeline_id", user.getTimeline_id())
                .addStringParameter("timeline_attach_url", listToStringWithFlag(pickPhotoList))
                .addStringParameter("timeline_event_title", story_name_et.getText().toString())
                .addStringParameter("timeline_event_desc", description_et.getText().toString())
                .addStringParameter("timeline_event_location", location_rt.getText().toString())
                .addStringParameter("timeline_event_time", date_tv.getText().toString())
                .addStringParameter("shared_flg", shared_flg)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        MyToast.makeText(StoryAddctivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT);
                        if(jsonObject.getBoolean("result")){
                            // The new story's settings (cover, sharing, reward) follow on from here.
                            StoryEntity added = JSON.parseObject(jsonObject.getString("data"), StoryEntity.class);
                            // The follow-up settings screen opens only if the response returns an
                            // event id; this screen still sets its result and finishes either way.
                            if (added != null && !StrUtil.isEmpty(added.getTimeline_event_id())) {
                                Intent set = new Intent(StoryAddctivity.this, CreateStorySetActivity.class);
                                set.putExtra("event_type", CorrelationServiceTypeEnum.SERVICE_TYPE_STORY.getType());
                                set.putExtra("event_id", added.getTimeline_event_id());
                                set.putExtra("title", added.getTimeline_event_title());
                                set.putExtra("share_baseurl", ServerInterface.STORY_SHARE_URL);
                                startActivity(set);
                            }
                            StoryAddctivity.this.setResult(25);
                            ScreenUtil.finishActivity(StoryAddctivity.this, true);
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the photo picker request is handled; other request codes
        // and cancellations are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // Reserves slots for the whole selection before any upload starts; each
                        // later failure gives one back. With 3 photos held and 4 picked, the count
                        // is 7 at once and add() allows only 5 more.
                        photoPickNum += selectList.size();
                        MyToast.makeText(StoryAddctivity.this, "上传图片中..", Toast.LENGTH_SHORT);
                        for (LocalMedia localMedia : selectList
                                ) {
                            // One token request per photo; all of them run concurrently and share
                            // the token field.
                            getQiNiuToken(localMedia.getPath(), ADD_PHOTO);
                        }
                    }
                    break;
            }
        }
    }

    // 消息 1：上传图片，消息 2：删除图片
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    goToUpdateImg((String) msg.obj);
                    break;
                case 2:
                    goToDeleteFile((String) msg.obj);
                    break;
            }

        }
    };
    /**
     * Requests a Qiniu token and stores it in the token field before posting the url to the
     * Handler. For ADD_PHOTO, a false result, an empty token or a network error each release the
     * slot reserved in onActivityResult.
     */
    public void getQiNiuToken(final String url, final int flag) {
        new MyRequest("http://app.example/appsavephoto/getQiNiuToken", HttpMethod.POST,this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("上传图片失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if(jsonObject.getBoolean("result")){
                            token = jsonObject.getString("data");
                            if(!StrUtil.isEmpty(token)){
                                if(flag == ADD_PHOTO) {
                                    handler.sendMessage(handler.obtainMessage(1, url));
                                }
                                if(flag == DELETE_PHOTO) {
                                    handler.sendMessage(handler.obtainMessage(2, url));
                                }
                                // Returning here skips the slot release below, since the upload
                                // step will now account for this photo.
                                return;
                            }
                        }
                        if(flag == ADD_PHOTO) {
                            photoPickNum--;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, final boolean b) {
                        if(flag == ADD_PHOTO) {
                            photoPickNum--;
                        }
                    }
                });
    }
    /*
      * 删除文件
      * */
    public void goToDeleteFile(final String url) {
        // Deletes the photo from Qiniu by its hash. Only when the server confirms does it remove
        // the hash from both lists, restore the add cell and free the slot; on failure the lists
        // stay unchanged.
        new MyRequest("http://app.example/appsavephoto/deleteFileQiNiu", HttpMethod.POST,this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("删除图片失败")
                .addStringParameter("fileName", url)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (!jsonObject.getBooleanValue("result")) {
                            MyToast.makeText(StoryAddctivity.this, "删除图片失败", Toast.LENGTH_SHORT);
                            return;
                        }
                        MyToast.makeText(StoryAddctivity.this, "删除成功", Toast.LENGTH_SHORT);
                        pickPhotoList.remove(url);
                        list.remove(url);
                        if (list.size() < totalPhotoCanPick) {
                            // Adds a placeholder only if the list does not already end with one:
                            // deleting from 12 photos (no add cell) gives 11 photos plus "", while
                            // deleting from [a, b, ""] gives [a, ""] with no second placeholder.
                            if (!StrUtil.isEmpty(list.get(list.size() - 1))) {
                                list.add("");
                            }
                        }
                        photoPickNum--;
                        imgAddGridViewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable throwable, final boolean b) {
                        MyToast.makeText(StoryAddctivity.this, "删除图片失败", Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Compresses the local file and uploads it with a null key, using whatever token is currently
     * stored. Nothing is uploaded if the compressed file does not exist.
     */
    public void goToUpdateImg(String url) {
        //压缩图片
        File compressFile = CompressHelper30080.getDefault(getApplicationContext()).compressToFile(new File(url));
        if (compressFile.exists()) {
            //创建配置对象，设置zone
            Configuration config = new Configuration.Builder().zone(FixedZone.zone2).build();
            //创建上传对象
            UploadManager uploadManager = new UploadManager(config);
            uploadManager.put(
                    compressFile, //上传文件
                    null, //上传文件key为null
                    token, //七牛云上传凭证
                    new UpCompletionHandler() {
                        //上传完成回调
                        @Override
                        public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                            // The response's "hash" becomes the photo's identifier for the grid,
                            // for deletes and for submission.
                            if (info.isOK()) {
                                String hash = "";
                                try {
                                    //对返回response解析，获取hash字段值
                                    hash = info.response.getString("hash");
                                    pickPhotoList.add(hash);

                                } catch (Exception e) {
                                    // Parsing the hash failed, so the slot is released and hash
                                    // stays empty, which leaves the grid unchanged.
                                    photoPickNum--;
                                    e.printStackTrace();
                                }
                                if (!StrUtil.isEmpty(hash)) {
                                    // Replaces the trailing placeholder with the new hash and
                                    // re-adds a placeholder below the cap: [a, ""] becomes [a, b,
                                    // ""], while an 11th-to-12th upload leaves 12 photos and no
                                    // add cell.
                                    list.remove(list.size() - 1);
                                    list.add(hash);
                                    if (list.size() < totalPhotoCanPick) {
                                        list.add("");
                                    }
                                    imgAddGridViewAdapter.notifyDataSetChanged();
                                }
                                // The compressed copy is removed only after a successful upload; a
                                // failed upload leaves it in place.
                                if (compressFile != null) {
                                    compressFile.delete();
                                }
                                Log.i("qiniu", "Upload Success");
                            } else {
                                // A failed upload releases its reserved slot.
                                photoPickNum--;
                                Log.i("qiniu", info.error);
                            }

                        }
                    }, null
            );
        }
    }

    /**
     * Opens the multi-select gallery with the camera option, allowing between 1 and leftPickNum
     * images. The picker's own compression is off because goToUpdateImg compresses each file
     * before upload, and the result returns to onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    public void goToSelectPhoto(int leftPickNum) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)//主题样式配置 具体参考 xml
                .maxSelectNum(leftPickNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形截图时候设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形截图时候设为false
                .openClickSound(false)// 是否开启点击声音
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调 onActivityResult code
    }

}
