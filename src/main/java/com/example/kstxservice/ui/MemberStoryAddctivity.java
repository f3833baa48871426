/*
 * Lets a user add a new member story or edit an existing one, including its title, date, location,
 * description, sharing flag and up to totalPhotoCanPick photos. initTopBar reads ids and an isEdit
 * flag from the launching intent and loads the current user from the local database. In edit mode
 * it first fetches the stored story from the server, and initData then fills the form. A picked
 * photo path goes through getQiNiuToken, then the handler, then goToUpdateImg, which uploads it to
 * Qiniu and adds the returned hash to pickPhotoList (sent to the server) and to list (the grid
 * data). Deletes take the same token route and then call goToDeleteFile. The top bar's right
 * button checks the date and title and posts to the insert or update endpoint, then finishes the
 * screen on success.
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
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.ImgAddGridViewAdapter;
import com.example.kstxservice.constans.Constants;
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

public class MemberStoryAddctivity extends Activity {

    /**
     * Intent extra keys that callers use for the ids and that initTopBar reads back; the keys
     * "title", "isEdit" and "story" are read as literals instead.
     */
    public static final String TIMELINE_ID = "timeline_id";
    public static final String FAMILY_TREE_ID ="family_tree_id";
    public static final String INFO_TIMELINE_ID = "info_timeline_id";
    public static final String INFO_ACCOUNT_ID = "info_account_id";
    private MyTopBar topBar;
    public EditText story_name_et;
    public EditText date_tv;
    public EditText location_rt;
    public EditText description_et;
    public ImageButton date;
    private RadioButton share_rb;
    private RadioButton secret;
    public LinearLayout main;
    private RadioGroup is_share_rg;
    private StoryEntity storyEntity;
    public String info_timeline_id;
    public String family_tree_id;
    public String info_account_id;
    /**
     * Counts photos already attached plus those picked and still uploading. onActivityResult
     * raises it by the whole selection, and it drops by one on each failed token, compression or
     * upload and on each successful delete. With 12 allowed and 9 counted, the picker is limited
     * to 3.
     */
    public int photoPickNum = 0;
    public int totalPhotoCanPick = 12;
    FamilyLiteOrm mDatabase;
    public UserEntity user;
    /**
     * Holds only the photo identifiers that are joined and sent to the server: Qiniu hashes from
     * uploads, or the stored values split from the story in edit mode.
     */
    private List<String> pickPhotoList = new ArrayList<>();
    /**
     * Written by each successful token request and read later by goToUpdateImg, so an upload uses
     * whichever token was stored last.
     */
    String token = "";
    public String timeline_id;
    /**
     * Adapter data for the grid: the same photo entries as pickPhotoList, plus a trailing "" entry
     * that the adapter shows as the add tile while there is room.
     */
    public List<String> list;
    public MyGridView myGridView;
    public ImgAddGridViewAdapter imgAddGridViewAdapter;
    /**
     * Used both as handler message codes and as the optPhoto argument of getQiNiuToken, which
     * forwards the matching code.
     */
    private static final int DELETE_PHOTO = 1;
    private static final int ADD_PHOTO = 2;

    /**
     * Starts null, becomes "0" in initData when empty, and is then kept in step with the radio
     * group by addListener.
     */
    private String shared_flg; //0不开放 1开放

    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread's looper. This lets network callbacks start the upload or delete there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_PHOTO:
                    //上传到图片服务器
                    goToUpdateImg((String) msg.obj);
                    break;
                case DELETE_PHOTO:
                    //删除图片服务器上的照片
                    goToDeleteFile((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * initView must run before initTopBar, because initTopBar sets the top bar title and may call
     * initData, which both use the found views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_addctivity);
        initView();//初始化view
        initTopBar();//初始化topBar
        addListener();//事件监听
        //设置沉浸式状态栏背景
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    private void initView(){
        topBar = (MyTopBar) findViewById(R.id.topBar);
        story_name_et = (EditText) findViewById(R.id.story_name_et);
        date_tv = (EditText) findViewById(R.id.date_tv);
        location_rt = (EditText) findViewById(R.id.location_rt);
        description_et = (EditText) findViewById(R.id.description_et);
        date = (ImageButton) findViewById(R.id.date);
        main = (LinearLayout) findViewById(R.id.main);
        myGridView = (MyGridView) findViewById(R.id.img_gridView);
        share_rb = (RadioButton)findViewById(R.id.share_rb);
        secret = (RadioButton)findViewById(R.id.secret);
        is_share_rg = (RadioGroup)findViewById(R.id.is_share_rg);
    }

    /**
     * Besides setting up the top bar, this reads every intent extra, loads the user whose
     * sys_account_id goAdd and goEdit send, and chooses between the edit path and the add path.
     */
    private void initTopBar(){
        final Intent intent = getIntent();
        info_timeline_id = intent.getStringExtra(INFO_TIMELINE_ID);
        family_tree_id = intent.getStringExtra(FAMILY_TREE_ID);
        info_account_id = intent.getStringExtra(INFO_ACCOUNT_ID);
        timeline_id = intent.getStringExtra(TIMELINE_ID);
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        topBar.setTitle(intent.getStringExtra("title"));
        topBar.setRightTitleStr("提交");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(MemberStoryAddctivity.this, true);
            }

            @Override
            public void rightLayoutClick() {
                // The same captured intent is checked at click time, so the button submits through
                // the update endpoint exactly when the screen was opened in edit mode.
                if (intent.getBooleanExtra("isEdit", false)) {//进行编辑状态 调用另一个借口
                    goEdit();
                } else {
                    goAdd();
                }
            }
        });
        // list must exist before initData runs; in edit mode that happens only later, after the
        // fetch in getData succeeds.
        list = new ArrayList<>();
        if (intent.getBooleanExtra("isEdit", false)) {
            //编辑 需请求修改后的数据
            storyEntity = intent.getParcelableExtra("story");
            getData(storyEntity);
        } else {
            //添加
            initData();
        }
    }

    /**
     * Posts the event id with a progress dialog. When "result" is true it parses "data" into a new
     * StoryEntity, stores it in the field and calls initData. Otherwise, or on a network error, it
     * shows a toast, and the form and photo grid are never set up.
     */
    private void getData(final StoryEntity storyEntity){
        MyRequest request = new MyRequest("http://www.story-app.example/appStory/selectStoryContent", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取失败..")
                .setProgressMsg("获取数据中..")
                .addStringParameter("timeline_event_id", storyEntity.getTimeline_event_id());
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getBooleanValue("result")) {
                    MemberStoryAddctivity.this.storyEntity = JSON.parseObject(jsonObject.getString("data"), StoryEntity.class);
                    initData();
                } else {
                    MyToast.makeText(MemberStoryAddctivity.this, "获取失败..", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                MyToast.makeText(MemberStoryAddctivity.this, "获取失败..", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * In edit mode it copies the story fields into the form and splits the attachment string into
     * pickPhotoList. It sets photoPickNum to the photo count and mirrors the photos into list. For
     * both modes it then sets the sharing radio button and builds the grid adapter.
     */
    private void initData(){

        if (getIntent().getBooleanExtra("isEdit", false)) {
            //编辑
            story_name_et.setText(storyEntity.getTimeline_event_title());
            date_tv.setText(storyEntity.getTimeline_event_time());
            location_rt.setText(storyEntity.getTimeline_event_location());
            description_et.setText(storyEntity.getTimeline_event_desc());
            shared_flg = storyEntity.getShared_flg();
            pickPhotoList = strToList(storyEntity.getTimeline_attach_url());
            photoPickNum = pickPhotoList.size();
            list.addAll(pickPhotoList);
        }

        // With an empty flag, a new story defaults to "0", which checks the secret button.
        if(StrUtil.isEmpty(shared_flg)){
            shared_flg="0";
        }
        if("0".equals(shared_flg)){
            secret.setChecked(true);
        }
        if("1".equals(shared_flg)){
            share_rb.setChecked(true);
        }
        // The add tile is appended only below the limit. For example, 5 stored photos give 6 grid
        // entries, while 12 give 12 entries and no tile.
        if (list.size() < totalPhotoCanPick) {
            list.add("");
        }
        //显示添加图片..
        imgAddGridViewAdapter = new ImgAddGridViewAdapter(this, list);
        // add() limits the picker to the remaining slots, for example 12 - 9 = 3, and shows a
        // toast at 0 or below. delete() first requests a token and lets the handler run
        // goToDeleteFile.
        imgAddGridViewAdapter.setAddViewImgI(new AddViewImgI() {
            @Override
            public void add() {
                int leftPhoto = totalPhotoCanPick - photoPickNum;
                if (leftPhoto <= 0) {
                    MyToast.makeText(MemberStoryAddctivity.this, "每个记事只能最大上传" + totalPhotoCanPick +"张图片",Toast.LENGTH_SHORT);
                    return;
                }
                goToSelectPhoto(leftPhoto);
            }

            @Override
            public void delete(String imgUrl) {
                //先获取token 再删除服务器上对应的图片
                getQiNiuToken(imgUrl, DELETE_PHOTO);
            }
        });
        myGridView.setAdapter(imgAddGridViewAdapter);
    }
    //事件监听
    public void addListener(){
        // Opens the date popup. If date_tv holds exactly 10 characters, it is treated as
        // yyyy-MM-dd and cut at positions 0-4, 5-7 and 8-10 to preset the popup. Otherwise the
        // popup starts at today.
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] birthday = new String[10];
                final ChangeDatePopwindow2 popwindow = new ChangeDatePopwindow2(MemberStoryAddctivity.this);
                popwindow.isFirstScroll = 0;

                popwindow.setAnimationStyle(R.style.PopupDataAnimation);
                //设置默认时间
                Calendar calendar = Calendar.getInstance();
                String defaultTime = date_tv.getText().toString();
                if (!StrUtil.isEmpty(defaultTime) && defaultTime.length() == 10) {
                    String defaultYear = defaultTime.substring(0, 4);
                    String defaultMonth = defaultTime.substring(5, 7);
                    String defaultDay = defaultTime.substring(8, 10);
                    popwindow.setDate(defaultYear, defaultMonth, defaultDay);
                } else {
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar months are zero-based, so one is added to match the month numbers
                    // written into date_tv.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    //设置年月日
                    popwindow.setDate(year + "", month + "", day + "");
                }
                popwindow.showAtLocation(main, Gravity.BOTTOM, 0, 0);
                //监听选择点击事件及返回结果
                popwindow.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String date) {
                        StringBuilder sb = new StringBuilder();
                        // Each value from the popup ends with one extra character, which is
                        // removed before parsing. Month and day are then zero-padded to two
                        // digits, so a month of 3 plus its suffix becomes "03", and the field
                        // reads year-03-day.
                        String monthStr = String.format("%02d", Integer.parseInt(month.substring(0, month.length() - 1)));
                        String dateStr = String.format("%02d", Integer.parseInt(date.substring(0, date.length() - 1)));
                        sb.append(year.substring(0, year.length() - 1)).append("-").append(monthStr).append("-").append(dateStr);
                        birthday[0] = year + "-" + month + "-" + date;
                        // Only birthday[1], the formatted string, reaches the date field;
                        // birthday[0] keeps the raw joined values.
                        birthday[1] = sb.toString();
                        date_tv.setText(birthday[1]);
                    }
                });
                ScreenUtil.hintKbTwo(MemberStoryAddctivity.this);

            }
        });
        is_share_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking the share button sets "1" and checking secret sets "0"; any other id
                // leaves the flag unchanged.
                if(checkedId == R.id.share_rb){
                    shared_flg = "1";
                }
                if(checkedId == R.id.secret){
                    shared_flg = "0";
                }
            }
        });
    }

    /**
     * Splits the stored attachment string on commas, and null or empty input gives an empty list.
     * String.split drops trailing empty parts, so "a,b," gives [a, b], while "a,,b" keeps an empty
     * middle entry.
     */
    public List<String> strToList(String memberStr){
        List<String> result = new ArrayList<>();
        if (StrUtil.isEmpty(memberStr)) {
            return result;
        }
        String[] members = memberStr.split(",");
        if (members == null || members.length <= 0)
            return result;
        for (int i = 0; i < members.length; i++) {
            result.add(members[i]);
        }
        return result;
    }

    /**
     * Joins the entries with commas and drops the last comma, so [h1, h2] becomes "h1,h2". A null
     * or empty list returns null, and that null is what goAdd and goEdit pass as
     * timeline_attach_url.
     */
    public String listToStringWithFlag(List<String> list){
        if (list == null ||list.size()<=0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (String str : list) {
            sb.append(str).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString().trim();
    }

    /**
     * An empty date is accepted, but a non-empty one must pass DateUtils.idDate (the toast says
     * unknown parts may be 00), and a title is required. The ids come from the server copy of the
     * story. The server's message is shown in all cases, and the screen closes with
     * Constants.MEMBERSTORYADDCTIVITY only when "result" is true.
     */
    public void goEdit(){
        String timeStr = date_tv.getText().toString().trim();
        if(!StrUtil.isEmpty(timeStr) && !DateUtils.idDate(timeStr)){
            MyToast.makeText(this, "记事日期格式错误，不清楚部分可以输入00",Toast.LENGTH_SHORT);
            return;
        }
        if(StrUtil.isEmpty(story_name_et.getText().toString())){
            MyToast.makeText(this, "请填写记事名字",Toast.LENGTH_SHORT);
            return;
        }
        MyRequest request = new MyRequest("http://www.story-app.example/appStory/updateMemberStory", HttpMethod.POST, this)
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
                .addStringParameter("info_timeline_id", info_timeline_id)
                .addStringParameter("family_tree_id", family_tree_id)
                .addStringParameter("info_account_id", info_account_id)
                .addStringParameter("shared_flg",shared_flg);
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                MyToast.makeText(MemberStoryAddctivity.this, jsonObject.getString("message"),Toast.LENGTH_SHORT);
                if (jsonObject.getBoolean("result")) {
                    //修改成功
                    setResult(Constants.MEMBERSTORYADDCTIVITY);
                    ScreenUtil.finishActivity(MemberStoryAddctivity.this, true);
                }
            }
        });
    }
    /**
     * Applies the same date and title checks as goEdit. It differs in taking timeline_id from the
     * intent, sending no event id, and setting result code 28 on success.
     */
    public void goAdd(){
        String timeStr = date_tv.getText().toString().trim();//用数据日期的部分可以输入00 例如2000-00-00
        if(!StrUtil.isEmpty(timeStr) && !DateUtils.idDate(timeStr)){
            MyToast.makeText(this, "记事日期格式错误，不清楚部分可以输入00",Toast.LENGTH_SHORT);
            return;
        }
        if(StrUtil.isEmpty(story_name_et.getText().toString())){
            MyToast.makeText(this, "请填写记事名字",Toast.LENGTH_SHORT);
            return;
        }
        MyRequest request = new MyRequest("http://www.story-app.example/appStory/insertMemberStory", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("添加记事失败")
                .setProgressMsg("添加记事中..")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("timeline_id", timeline_id)
                .addStringParameter("timeline_attach_url", listToStringWithFlag(pickPhotoList))
                .addStringParameter("timeline_event_title", story_name_et.getText().toString())
                .addStringParameter("timeline_event_desc", description_et.getText().toString())
                .addStringParameter("timeline_event_location", location_rt.getText().toString())
                .addStringParameter("timeline_event_time", date_tv.getText().toString())
                .addStringParameter("info_timeline_id", info_timeline_id)
                .addStringParameter("family_tree_id", family_tree_id)
                .addStringParameter("info_account_id", info_account_id)
                .addStringParameter("shared_flg",shared_flg);
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                MyToast.makeText(MemberStoryAddctivity.this, jsonObject.getString("message"),
                        Toast.LENGTH_SHORT);
                if (jsonObject.getBoolean("result")) {
                    //添加成功
                    setResult(28);
                    ScreenUtil.finishActivity(MemberStoryAddctivity.this, true);
                }
            }
        });
    }

    /**
     * Acts only on RESULT_OK for the picker's CHOOSE_REQUEST, so a cancelled pick or an empty
     * selection changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if(selectList==null || selectList.size()<=0){
                            return;
                        }
                        // Reserves slots for the whole selection before any upload finishes, so
                        // opening the picker again meanwhile cannot go past the limit. Each
                        // failure later returns its slot.
                        photoPickNum += selectList.size();
                        MyToast.makeText(this, "上传图片中..", Toast.LENGTH_SHORT);

                        for (LocalMedia media : selectList) {
                            //得到七牛云token =>上传 =>存储到图片列表中
                            getQiNiuToken(media.getPath(), ADD_PHOTO);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Asks the server for an upload token without a progress dialog. On result true with non-empty
     * data it stores the token and posts the path or url to the handler under optPhoto's code. For
     * ADD_PHOTO, a false result, an empty token or a network error each release the reserved slot;
     * delete failures change no state.
     */
    public void getQiNiuToken(final String filePath, final int optPhoto) {
        MyRequest request = new MyRequest("http://www.story-app.example/appsavephoto/getQiNiuToken", HttpMethod.POST, this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("上传图片失败");

        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.getBoolean("result")) {
                    token = jsonObject.getString("data");
                    if (!StrUtil.isEmpty(token)) {
                        if (optPhoto == ADD_PHOTO) {
                            //上传到七牛云服务器
                            handler.sendMessage(handler.obtainMessage(ADD_PHOTO, filePath));
                        }
                        if (optPhoto == DELETE_PHOTO) {
                            //删除七牛云图片服务器
                            handler.sendMessage(handler.obtainMessage(DELETE_PHOTO, filePath));
                        }

                    } else if (optPhoto == ADD_PHOTO) {
                        photoPickNum--;
                    }
                } else if (optPhoto == ADD_PHOTO) {
                    photoPickNum--;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (optPhoto == ADD_PHOTO) {
                    photoPickNum--;
                }
            }
        });
    }
    //从七牛云服务器上删除图片
    public void goToDeleteFile(final String fileUrl){
        MyRequest request = new MyRequest("http://www.story-app.example/appsavephoto/deleteFileQiNiu", HttpMethod.POST, this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("删除图片失败")
                .addStringParameter("fileName", fileUrl);
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (!jsonObject.getBooleanValue("result")) {
                    MyToast.makeText(MemberStoryAddctivity.this, "删除图片失败", Toast.LENGTH_SHORT);
                    return;
                }
                MyToast.makeText(MemberStoryAddctivity.this, "删除成功", Toast.LENGTH_SHORT);
                //删除本地的数据
                pickPhotoList.remove(fileUrl);
                list.remove(fileUrl);
                // The tile is re-added only when the last entry is a real photo and there is room.
                // For example, a full grid of 12 photos loses one and becomes 11 photos plus "".
                if (list.size() < totalPhotoCanPick && !StrUtil.isEmpty(list.get(list.size() - 1))) {
                    //在最后一个位置增加添加图标
                    list.add("");
                }
                photoPickNum --;
                imgAddGridViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                MyToast.makeText(MemberStoryAddctivity.this, "删除图片失败", Toast.LENGTH_SHORT);
            }
        });
    }

    //上传图片 七牛云sdk
    public void goToUpdateImg(String filePath) {
        //先压缩 再进行上传
        final File file = CompressHelper30080.getDefault(getApplicationContext()).compressToFile(new File(filePath));
        if (file.exists()) {
            //空间所在区域
            Configuration config = new Configuration.Builder().zone(FixedZone.zone2).build();
            //新建一个上传对象
            UploadManager uploadManager = new UploadManager(config);
            //put方法参数：文件、文件名(null由七牛生成)、上传token、上传完成回调、上传选项
            uploadManager.put(file, null, token, new UpCompletionHandler() {
                //上传完成后执行的方法
                @Override
                public void complete(String k, ResponseInfo info, org.json.JSONObject response) {
                    //上传完成回调
                    if (info.isOK()) {
                        //上传成功
                        String hash = "";
                        try {
                            // The "hash" field of the upload response becomes the photo's stored
                            // identifier. If reading it throws, the catch releases the slot and
                            // the grid is left untouched.
                            hash = info.response.getString("hash");
                            pickPhotoList.add(hash);
                        } catch (Exception e) {
                            photoPickNum--;
                            e.printStackTrace();
                        }
                        if (!StrUtil.isEmpty(hash)) {
                            // The last entry removed here is the add tile whenever there is room.
                            // The hash takes its place and the tile comes back while below the
                            // limit, so [h1, ""] becomes [h1, h2, ""].
                            list.remove(list.size() - 1); //移除最后一个图标
                            list.add(hash);
                            if (list.size() < totalPhotoCanPick) {
                                list.add("");
                            }
                            imgAddGridViewAdapter.notifyDataSetChanged();
                        }
                        if(file!=null){
                            // The compressed copy is deleted after the upload in both the success
                            // and the failure branch.
                            file.delete();
                        }
                        Log.i("qiniu", "Upload Success");
                    } else {

                        photoPickNum--;
                        file.delete();
                        Log.i("qiniu", info.error);
                    }
                }
            }, null);
        } else {
            photoPickNum--;
        }

    }

    /**
     * Opens the gallery for images only, with multiple selection between 1 and maxPickPhotoNum and
     * a camera button shown. Cropping and the picker's own compression are off, because
     * goToUpdateImg compresses each file before upload. The result comes back to onActivityResult
     * under CHOOSE_REQUEST.
     */
    public void goToSelectPhoto(int maxPickPhotoNum) {
        PictureSelector.create(MemberStoryAddctivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)//主题样式设置
                .maxSelectNum(maxPickPhotoNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


}
