/*
 * Runs a two-step form for applying to create an activity, with a cover image, dates, a scope and
 * organizer details on the first scrolling step and the description and rules on the second. The
 * chosen image is uploaded as soon as it is picked, and the stored file name is kept so that it
 * can be sent with the form or deleted if the user backs out. Sponsors are chosen on another
 * screen, and the result comes back by a broadcast whose action is this class's simple name.
 * Saving checks both steps, posts every field in one request, then notifies the screen that opened
 * this one and closes.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.QiNiuHelper;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.viewutils.CountEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.xutils.http.HttpMethod;

public class ApplyActivityInfoActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private ImageView img;
    private ConstraintLayout main;
    /**
     * Stays empty until an image upload succeeds; canToNext rejects the form while it is empty,
     * and onFinish uses it to decide whether a remote file must be deleted.
     */
    private String imgQiNiuUrl;
    private TextView activity_time_start_tv;
    private TextView activity_time_end_tv;
    private TextView activity_sponsor_name_tt;
    private RelativeLayout add_img_info_rl;
    private RelativeLayout activity_time_start_rl;
    private RelativeLayout activity_time_end_rl;
    private RelativeLayout activity_sponsor_name_rl;
    private Button next_step;
    private EditText activity_name_et;
    private EditText activity_sample_name_et;
    private EditText activity_company_name_et;
    private EditText activity_company_url_et;
    private EditText activity_principal_name_et;
    private EditText activity_principal_phone_et;
    private ScrollView previous_step_sv;
    private CheckBox story_cb;
    private CheckBox video_cb;
    private CheckBox photo_cb;
    private CheckBox audio_cb;
    private ScrollView next_step_sv;
    private Button save;
    private CountEditText activity_desc;
    private EditText activity_rule,activity_award_rule,activity_appraise_method;
    private ActivityAdminUserDAOHelper userDAOHelper;
    private ActivityAdminUserEntity user;
    /**
     * Comma-free plain string of the selected sponsor ids; it starts as "" so the first trip to
     * the sponsor screen passes an empty selection, and it is replaced whenever the sponsor
     * broadcast arrives.
     */
    private String sponsorIds = "";

    @Override
    public void setView() {
        setContentView(R.layout.activity_apply_info);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        img = findViewById(R.id.img);
        main = findViewById(R.id.main);
        activity_time_start_tv = findViewById(R.id.activity_time_start_tv);
        activity_time_end_tv = findViewById(R.id.activity_time_end_tv);
        activity_sponsor_name_tt = findViewById(R.id.activity_sponsor_name_tt);
        add_img_info_rl = findViewById(R.id.add_img_info_rl);
        activity_time_start_rl = findViewById(R.id.activity_time_start_rl);
        activity_time_end_rl = findViewById(R.id.activity_time_end_rl);
        activity_sponsor_name_rl = findViewById(R.id.activity_sponsor_name_rl);
        next_step = findViewById(R.id.next_step);
        activity_name_et = findViewById(R.id.activity_name_et);
        activity_sample_name_et = findViewById(R.id.activity_sample_name_et);
        activity_company_name_et = findViewById(R.id.activity_company_name_et);
        activity_company_url_et = findViewById(R.id.activity_company_url_et);
        activity_principal_name_et = findViewById(R.id.activity_principal_name_et);
        activity_principal_phone_et = findViewById(R.id.activity_principal_phone_et);
        previous_step_sv = findViewById(R.id.previous_step_sv);
        story_cb = findViewById(R.id.story_cb);
        video_cb = findViewById(R.id.video_cb);
        photo_cb = findViewById(R.id.photo_cb);
        audio_cb = findViewById(R.id.audio_cb);
        next_step_sv = findViewById(R.id.next_step_sv);
        save = findViewById(R.id.save);
        activity_desc = findViewById(R.id.activity_desc);
        activity_rule = findViewById(R.id.activity_rule);
        activity_award_rule = findViewById(R.id.activity_award_rule);
        activity_appraise_method = findViewById(R.id.activity_appraise_method);
    }

    @Override
    protected void initData() {
        // The helper stays open for the screen's lifetime and is closed in onDestroy; user may be
        // null here, which canToCommit reports as not logged in.
        userDAOHelper = new ActivityAdminUserDAOHelper(this);
        user = userDAOHelper.getUser();
        topBar.setTitle("活动申请");
    }

    @Override
    protected void addLisener() {
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSelectPhoto(1);
            }
        });
        activity_time_start_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date rows write their picked value straight into the matching TextView, so
                // canToNext and addData later read the dates back from the TextViews' text.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        activity_time_start_tv.setText(msg);
                    }
                }, activity_time_start_tv,main);
            }
        });
        activity_time_end_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        activity_time_end_tv.setText(msg);
                    }
                }, activity_time_end_tv,main);
            }
        });
        activity_sponsor_name_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sponsor screen gets the current ids and this class's simple name, which is
                // the action the receiver in registerMusicBroadCast listens on, so its reply can
                // reach this screen.
                Intent intent = new Intent(ApplyActivityInfoActivity.this,SponsorActivity.class);
                intent.putExtra("data",sponsorIds);
                intent.putExtra("BroadcastReceiver",ApplyActivityInfoActivity.class.getSimpleName());
                intent.putExtra("title","赞助商");
                startActivity(intent);
            }
        });
        next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step two is shown only after every step-one field passes.
                if (canToNext()){
                    setStepShowOrHide(next_step_sv);
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step one is checked again because all of its fields are also sent; canToCommit
                // runs second and checks that user is non-null before addData reads its account
                // id.
                if (canToNext()&&canToCommit()){
                    addData();
                }
            }
        });
    }

    /**
     * Checks step one in a fixed order and toasts only the first failing rule, so the user fixes
     * one field at a time.
     */
    private boolean canToNext() {
        boolean result = false;
        if (StrUtil.isEmpty(imgQiNiuUrl)){
            MyToast.makeText(this,"请添加活动图片",Toast.LENGTH_SHORT);
        }else if (StrUtil.isEmpty(activity_name_et.getText().toString())){
            MyToast.makeText(this,"请填写不超过15个字的活动名称",Toast.LENGTH_SHORT);
        }else if (StrUtil.isEmpty(activity_sample_name_et.getText().toString())){
            MyToast.makeText(this,"请填写不超过5个字的活动简称",Toast.LENGTH_SHORT);
        }else if (StrUtil.isEmpty(activity_time_start_tv.getText().toString())){
            MyToast.makeText(this,"请添加开始时间",Toast.LENGTH_SHORT);
        }else if (StrUtil.isEmpty(activity_time_end_tv.getText().toString())){
            MyToast.makeText(this,"请添加结束时间",Toast.LENGTH_SHORT);
        }else if (DateUtils.getDateByNoHour(activity_time_end_tv.getText().toString()).getTime() < DateUtils.getDateByNoHour(activity_time_start_tv.getText().toString()).getTime()){
            MyToast.makeText(this,"结束时间不能小于开始时间",Toast.LENGTH_SHORT);
        }else if (DateUtils.getDate(activity_time_end_tv.getText().toString()+" 23:59:59").getTime() < new Date().getTime()){
            MyToast.makeText(this,"结束时间不能小于现在时间",Toast.LENGTH_SHORT);
        }else if (StrUtil.isEmpty(getActivityScope())){
            MyToast.makeText(this,"请选则活动项目",Toast.LENGTH_SHORT);
        }else if (StrUtil.isEmpty(activity_company_name_et.getText().toString())){
            MyToast.makeText(this,"请填写主办方名称",Toast.LENGTH_SHORT);
        }else if(StrUtil.isEmpty(activity_principal_name_et.getText().toString())){
            MyToast.makeText(this,"请填写负责人名称",Toast.LENGTH_SHORT);
        }else if (StrUtil.isEmpty(activity_principal_phone_et.getText().toString())){
            MyToast.makeText(this,"请填写负责人联系方式",Toast.LENGTH_SHORT);
        }else {
            result = true;
        }
        return  result;
    }

    /**
     * Checks the login state and the step-two text fields, again stopping at the first failure
     * with a toast.
     */
    private boolean canToCommit() {
        boolean result = false;
        if (user==null||StrUtil.isEmpty(user.getActivity_account_id())){
            MyToast.makeText(this,"请先登录",Toast.LENGTH_SHORT);
        }else if(StrUtil.isEmpty(activity_desc.getText().toString())){
            MyToast.makeText(this,"请输入活动简介",Toast.LENGTH_SHORT);
        }else if(StrUtil.isEmpty(activity_rule.getText().toString())){
            MyToast.makeText(this,"请输入活动规则",Toast.LENGTH_SHORT);
        }else if (StrUtil.isEmpty(activity_award_rule.getText().toString())){
            MyToast.makeText(this,"请输入奖励方法",Toast.LENGTH_SHORT);
        }else if (StrUtil.isEmpty(activity_appraise_method.getText().toString())){
            MyToast.makeText(this,"请输入评比方法",Toast.LENGTH_SHORT);
        }else {
            result = true;
        }
        return result;
    }

    /**
     * Builds a comma-separated code list from the checkboxes in a fixed order: story 1, photo 2,
     * video 3, audio 4. For example, story and video checked gives "1,3," and the trailing comma
     * is removed to give "1,3"; with nothing checked it returns "", which canToNext rejects.
     */
    private String getActivityScope(){
        StringBuffer scope = new StringBuffer();
        if (story_cb.isChecked()){
            scope.append("1").append(",");
        }
        if (photo_cb.isChecked()){
            scope.append("2").append(",");
        }
        if (video_cb.isChecked()){
            scope.append("3").append(",");
        }
        if (audio_cb.isChecked()){
            scope.append("4").append(",");
        }
        if (scope.length() > 0){
            scope.deleteCharAt(scope.length()-1);
        }
        return scope.toString();
    }

    /**
     * Sends all fields in one POST with a progress dialog; the name, short name and website pass
     * through StrUtil.getEmptyStrByNoEnter, while the long text fields are sent as typed.
     */
    private void addData() {
        new MyRequest("http://api.example/appActivity/insertActivity", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("添加中..")
                .setOtherErrorShowMsg("添加失败")
                .addStringParameter("activity_account_id",user.getActivity_account_id())
                .addStringParameter("activity_name", StrUtil.getEmptyStrByNoEnter(activity_name_et.getText().toString()))
                .addStringParameter("activities_for_short",StrUtil.getEmptyStrByNoEnter(activity_sample_name_et.getText().toString()))
                .addStringParameter("activity_desc",activity_desc.getText().toString())
                .addStringParameter("activity_rule",activity_rule.getText().toString())
                .addStringParameter("sponsor_website",StrUtil.getEmptyStrByNoEnter(activity_company_url_et.getText().toString()))
                .addStringParameter("activity_picture",imgQiNiuUrl)
                .addStringParameter("reward_rule",activity_award_rule.getText().toString())
                .addStringParameter("activity_scope",getActivityScope())
                .addStringParameter("start_time",activity_time_start_tv.getText().toString()+" 00:00:00")
                .addStringParameter("end_time",activity_time_end_tv.getText().toString()+" 23:59:59")
                .addStringParameter("appraise_rule",activity_appraise_method.getText().toString())
                .addStringParameter("activity_contact",activity_principal_name_et.getText().toString())
                .addStringParameter("activity_contact_phone",activity_principal_phone_et.getText().toString())
                .addStringParameter("organizer",activity_company_name_et.getText().toString())
                .addStringParameter("sponsor_id",sponsorIds)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The server message is shown whether or not the insert worked; only a
                        // true "result" notifies the opener and closes this screen.
                        JSONObject object = JSON.parseObject(s);
                        MyToast.makeText(ApplyActivityInfoActivity.this,object.getString("message"),Toast.LENGTH_SHORT);
                        if (object.getBoolean("result")){
                            sendMyBroadcast();
                            finish();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                })
        ;

    }

    @Override
    protected void executeMoreMethod() {
        // Registers the sponsor receiver and shows step one, hiding step two.
        registerMusicBroadCast();
        setStepShowOrHide(previous_step_sv);
    }

    /**
     * Broadcasts need_refresh to the action that the opening screen passed as the
     * "BroadcastReceiver" extra, the same protocol this screen uses with the sponsor screen;
     * nothing is sent if no action was given.
     */
    public void sendMyBroadcast(){
        String text = getIntent().getStringExtra("BroadcastReceiver");
        if (!StrUtil.isEmpty(text)){
            Intent intent = new Intent();
            intent.setAction(text);
            intent.putExtra("need_refresh",true);
            sendBroadcast(intent);
        }

    }

    LabelBroadcastReceiver labelBroadcastReceiver;
    /**
     * Listens for the sponsor screen's reply; a broadcast with need_refresh true replaces
     * sponsorIds with the "id" extra and shows the "data" extra as the sponsor names. It is
     * unregistered in onDestroy.
     */
    public void registerMusicBroadCast() {
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                //自己的界面刷新
                if (intent.getBooleanExtra("need_refresh",false)){
                    sponsorIds = intent.getStringExtra("id");//id的获取
                    activity_sponsor_name_tt.setText(intent.getStringExtra("data"));
                }
            }
        },ApplyActivityInfoActivity.this);
        IntentFilter labelFilter = new IntentFilter();
        labelFilter.addAction(ApplyActivityInfoActivity.class.getSimpleName());
        registerReceiver(labelBroadcastReceiver,labelFilter);
    }

    /**
     * Keeps exactly one step visible: passing previous_step_sv shows step one, and any other view
     * shows step two.
     */
    private void setStepShowOrHide(ScrollView showView){
        if (previous_step_sv==showView){
            previous_step_sv.setVisibility(View.VISIBLE);
            next_step_sv.setVisibility(View.GONE);
        }else {
            previous_step_sv.setVisibility(View.GONE);
            next_step_sv.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picture selector is handled; other request codes and
        // cancelled picks are ignored.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia>  mHeadSculpture = PictureSelector.obtainMultipleResult(data);
                    if (mHeadSculpture != null&&mHeadSculpture.size() > 0) {
                        // Only the first picked item is used, by its compressed path; the
                        // inherited helper shows it in img with the banner drawable as the
                        // fallback and starts the upload.
                        setViewImgAndUpdateImgToQiNiu(imgQiNiuUrl,mHeadSculpture.get(0).getCompressPath(),img,null,R.drawable.activity_banner_1080);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String fileName,View view) {
        add_img_info_rl.setVisibility(View.GONE);
        imgQiNiuUrl = fileName;

    }

    @Override
    public void onFileUpdateFalse(String fileName) {
        if (StrUtil.isEmpty(imgQiNiuUrl)){
            add_img_info_rl.setVisibility(View.GONE);
        }else {
            add_img_info_rl.setVisibility(View.VISIBLE);
        }
        super.onFileUpdateFalse(fileName);
    }

    /**
     * Back is routed through onFinish so that it steps back through the form and cleans up any
     * upload instead of just closing.
     */
    @Override
    public void onBackPressed() {
        onFinish();
    }
    /**
     * On step two, back returns to step one. On step one, an uploaded image is first deleted from
     * remote storage and the screen closes whether the delete succeeds or fails; with no upload it
     * closes at once.
     */
    public void onFinish() {
        if (next_step_sv.getVisibility() == View.VISIBLE){
            setStepShowOrHide(previous_step_sv);
        }else if (!StrUtil.isEmpty(imgQiNiuUrl)){
            QiNiuHelper qiNiuHelper = new QiNiuHelper(this);
            qiNiuHelper.goToDeleteFile(Objects.requireNonNull(qiNiuHelper).new QiNiuLisener() {
                @Override
                public void deleteFileSuccess(String fileName) {
                    ScreenUtil.finishActivity(ApplyActivityInfoActivity.this, true);

                }

                @Override
                public void deleteFileFalse(String fileName) {
                    ScreenUtil.finishActivity(ApplyActivityInfoActivity.this, true);

                }
            },imgQiNiuUrl);
        }else {
            ScreenUtil.finishActivity(this, true);

        }
    }
    /**
     * Closes the database helper and unregisters the receiver, each only if it was created, so a
     * screen destroyed before they were set up does not fail here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userDAOHelper!=null){
            userDAOHelper.closeDB();
        }
        if (labelBroadcastReceiver != null)
            unregisterReceiver(labelBroadcastReceiver);
    }
}
