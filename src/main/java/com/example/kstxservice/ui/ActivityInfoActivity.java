/*
 * Shows the details of one activity, fetched from the server by the id of the entity passed in the
 * "data" extra. It also reads the logged-in user from the local "User.db" database. getData needs
 * the fields set in initView and initData, and runs only when a user account id exists. On success
 * it stores the server entity in activityInfoEntity and fills the views and sponsor text, and it
 * posts CREATE2DCODE so the handler draws a QR code for the activity id. The database is closed,
 * and the broadcast receiver registered in executeMoreMethod is unregistered, in onDestroy.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.textviewexpandable.ExpandableTextView;
import com.example.kstxservice.ui.textviewexpandable.TextViewExpandableAnimation;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 活动信息页
 */
public class ActivityInfoActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private LabelImageView img;
    TextViewExpandableAnimation activity_desc;
    private TextView activity_title, activity_name_tv, activity_sample_name_tv, activity_time_tv,
            activity_project_tv, activity_principal_name_tv, principal_phone, activity_organizer_name_tv,
            activity_organizer_url_tv, soinsor;
    private ExpandableTextView activity_rule_tv, activity_award_rule_tv, activity_appraise_rule_tv;
    /**
     * activityEntityPrePage only supplies the activity_id for the request. activityInfoEntity
     * stays null until a request succeeds with a non-null "activityMessage", and every later
     * rendering and QR step reads from it.
     */
    private ActivityEntity activityInfoEntity, activityEntityPrePage;
    private ImageView qr_code_img, activity_sponsor_more;
    private ConstraintLayout activity_qr_code_cl;
    /**
     * Starts empty in initData and is replaced only when "sponsorMessage" parses to a non-null
     * list, so a failed or empty response keeps the previous list.
     */
    private List<SponsorEntity> listSponsor;
    public UserEntity user;
    FamilyLiteOrm mDatabase;
    LabelBroadcastReceiver labelBroadcastReceiver;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_info);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        img = findViewById(R.id.img);
        activity_desc = findViewById(R.id.activity_desc);
        activity_title = findViewById(R.id.activity_title);
        activity_name_tv = findViewById(R.id.activity_name_tv);
        activity_sample_name_tv = findViewById(R.id.activity_sample_name_tv);
        activity_time_tv = findViewById(R.id.activity_time_tv);
        activity_project_tv = findViewById(R.id.activity_project_tv);
        activity_principal_name_tv = findViewById(R.id.activity_principal_name_tv);
        principal_phone = findViewById(R.id.principal_phone);
        activity_organizer_name_tv = findViewById(R.id.activity_organizer_name_tv);
        activity_organizer_url_tv = findViewById(R.id.activity_organizer_url_tv);
        soinsor = findViewById(R.id.soinsor);

        activity_rule_tv = findViewById(R.id.activity_rule_tv);
        activity_award_rule_tv = findViewById(R.id.activity_award_rule_tv);
        activity_appraise_rule_tv = findViewById(R.id.activity_appraise_rule_tv);
        qr_code_img = findViewById(R.id.qr_code_img);
        activity_sponsor_more = findViewById(R.id.activity_sponsor_more);
        activity_qr_code_cl = findViewById(R.id.activity_qr_code_cl);
    }

    @Override
    protected void initData() {
        listSponsor = new ArrayList<>();
        Intent intent = getIntent();
        activityEntityPrePage = intent.getParcelableExtra("data");
        // The database opened here stays open for the activity's lifetime and is closed in
        // onDestroy.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        //是否需要右侧菜单图标显示
        topBar.setTitle("活动信息");
        // The right layout is shown only when the extra is true. INVISIBLE, unlike GONE, keeps its
        // space in the top bar.
        topBar.setRightLayoutVisibility((intent.getBooleanExtra("isNeedRightnTitleNvigationButton", false)) ?
                View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void addLisener() {
        principal_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever text the view shows, which setBaseData sets from the contact
                // phone. ACTION_DIAL only opens the dialer with the number filled in.
                String phoneNumber = principal_phone.getText().toString();
                if (!StrUtil.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        activity_organizer_url_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL comes from the view text set in setBaseData, and the organizer name
                // shown beside it becomes the page title.
                String url = activity_organizer_url_tv.getText().toString();
                if (!StrUtil.isEmpty(url)) {
                    Intent intent = new Intent(ActivityInfoActivity.this, com.example.kstxservice.ui.BannerUrlActivity.class);
                    intent.putExtra("title", activity_organizer_name_tv.getText().toString());
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        soinsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityToSponsorListActivity();
            }
        });
        activity_sponsor_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityToSponsorListActivity();
            }
        });
    }

    /**
     * Both the sponsor text and the "more" icon open the sponsor list only when at least one
     * sponsor was loaded and the loaded entity has an id. Otherwise a toast is shown.
     */
    private void startActivityToSponsorListActivity() {
        if (listSponsor != null && listSponsor.size() > 0
                && activityInfoEntity != null && !StrUtil.isEmpty(activityInfoEntity.getActivity_id())) {
            Intent intent = new Intent(ActivityInfoActivity.this, QuerySponsorListActivity.class);
            intent.putExtra("id", activityInfoEntity.getActivity_id());
            startActivity(intent);
        } else {
            MyToast.makeText(this, "赞无赞助商", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void executeMoreMethod() {
        getData();
        registerMusicBroadCast();
    }

    /**
     * Encodes the RSA content built from the activity id into a square code 135 dp wide, converted
     * to pixels. A WriterException is only logged and leaves the image as it was. This needs
     * activityInfoEntity to be non-null, and it is only reached through the handler after that
     * field is set.
     */
    private void createQRCode() {
        try {
            Bitmap bitmap = BitmapUtil.create2DCode(RSAUtils.createRSAContent(activityInfoEntity.getActivity_id()), ScreenUtil.dp2px(135.0f, this));
            qr_code_img.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * The message code the handler dispatches to QR creation.
     */
    final int CREATE2DCODE = 1;
    /**
     * Created with the no-argument constructor during construction, so messages are handled on
     * that thread's looper and QR creation runs on a later turn of the loop, not inside the
     * caller.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CREATE2DCODE:
                    createQRCode();
                    break;
            }
        }
    };

    /**
     * Joins sponsor names with commas and skips null entries. For example, names "A" and "B" give
     * "A,B". If nothing is appended, the fallback text is shown instead.
     */
    private void setSponsorText() {
        StringBuffer sb = new StringBuffer();
        for (SponsorEntity sponsorEntity : listSponsor) {
            if (sponsorEntity != null) {
                sb.append(StrUtil.getEmptyStr(sponsorEntity.getSponsor_name())).append(",");
            }
        }
        // Removes the trailing comma left by the loop.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        soinsor.setText(StrUtil.isEmpty(sb.toString()) ? "暂无赞助商" : sb.toString());
    }

    /**
     * GONE removes the whole QR block from the layout, so the following views move up.
     */
    private void setStatusQrcode(boolean isShow) {
        if (isShow) {
            activity_qr_code_cl.setVisibility(View.VISIBLE);
        } else {
            activity_qr_code_cl.setVisibility(View.GONE);
        }
    }

    /**
     * Listens for broadcasts whose action equals this class's simple name, "ActivityInfoActivity".
     * The callback only reads the "need_refresh" extra.
     */
    public void registerMusicBroadCast() {
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean isRefresh1 = intent.getBooleanExtra("need_refresh", false);
            }
        }, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getClass().getSimpleName());
        // Paired with unregisterReceiver in onDestroy, which runs only when this method has
        // created the receiver.
        registerReceiver(labelBroadcastReceiver, intentFilter);
    }

    /**
     * 接口请求相关调用
     */
    private void getData() {
        // Without a logged-in account no request is sent, and the page keeps its empty layout.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
            return;
        }
        // POSTs the previous page's activity_id with limit and type both "0", and shows a progress
        // dialog with a custom failure message.
        new MyRequest("http://www.service.example/appActivity/selectActivityMessage", HttpMethod.POST, this).setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("activity_id", activityEntityPrePage.getActivity_id())
                .addStringParameter("limit", "0")
                .addStringParameter("type", "0")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject object = JSON.parseObject(result);
                        // "data" is read as a string and parsed again. Both "activityMessage" and
                        // "sponsorMessage" are nested JSON inside it.
                        JSONObject dataObject = JSON.parseObject(object.getString("data"));
                        // Nothing is updated unless the response's "result" flag is true.
                        if (object.getBoolean("result")) {
                            ActivityEntity activityEntity = JSON.parseObject(dataObject.getString("activityMessage"), ActivityEntity.class);
                            if (activityEntity != null) {
                                activityInfoEntity = activityEntity;
                                // This posts the QR message before the status check in
                                // setBaseData, so an activity that is in progress gets a second
                                // CREATE2DCODE posted from case 3.
                                handler.sendEmptyMessage(CREATE2DCODE);
                                setBaseData();
                            }
                            List<SponsorEntity> listSponsorBeanTemp = JSON.parseArray(dataObject.getString("sponsorMessage"),
                                    SponsorEntity.class);
                            if (listSponsorBeanTemp != null) {
                                listSponsor = listSponsorBeanTemp;
                                setSponsorText();
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    private void setBaseData() {
        // The image URL is the application's domain prefix plus the picture path. The drawable is
        // passed as the image used in place of the picture.
        GlideUtil.setImg(img, ActivityInfoActivity.this, MyApplication.getInstance().getQiNiuDamainStr() +
                activityInfoEntity.getActivity_picture(), R.drawable.activity_banner_1080);

        activity_title.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_name()));
        activity_desc.setText(StrUtil.getEmptyStr(activityInfoEntity.getActivity_desc()));

        // Scales the corner label's top offset at 75 per 1080 of screen width. For example, a
        // width of 720 gives 50.
        float width = MyApplication.screenWidth * 75 / 1080;
        img.setLabelTopDistance(width);
        Date dateEnd = DateUtils.getDate(activityInfoEntity.getEnd_time());
        Date dateNow = new Date();
        // Only status "1" goes on to the date check. Any other status, including null, is labelled
        // as invalid, and the QR block is hidden.
        if ("1".equals(activityInfoEntity.getActivity_status())) {
            //校验活动结束日期
            if (dateEnd != null && dateEnd.getTime() > dateNow.getTime()) {
                // Audit status 3 is the only case that shows "in progress" and the QR block.
                // Values 0 to 2 show "not effective", in red only for 1, and any other value shows
                // the error label.
                switch (StrUtil.getZeroInt(activityInfoEntity.getAudit_status())) {
                    case 0:
                        img.setTextContent("未生效");
                        img.setLabelBackGroundColor(0xFF999999);
                        setStatusQrcode(false);
                        break;
                    case 1:
                        img.setTextContent("未生效");
                        img.setLabelBackGroundColor(0xFFF54343);
                        setStatusQrcode(false);
                        break;
                    case 2:
                        img.setTextContent("未生效");
                        img.setLabelBackGroundColor(0xFF999999);
                        setStatusQrcode(false);
                        break;
                    case 3:
                        img.setTextContent("进行中");
                        img.setLabelBackGroundColor(0xFFF54343);
                        handler.sendEmptyMessage(CREATE2DCODE);
                        setStatusQrcode(true);
                        break;
                    default:
                        img.setTextContent("活动有误");
                        img.setLabelBackGroundColor(0xFF999999);
                        setStatusQrcode(false);
                        break;
                }
            } else {
                img.setTextContent("活动已结束");
                img.setLabelBackGroundColor(0xFF999999);
                setStatusQrcode(false);
            }
        } else {
            img.setTextContent("活动已无效");
            img.setLabelBackGroundColor(0xFF999999);
            setStatusQrcode(false);
        }
        activity_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_name()));
        activity_sample_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivities_for_short()));
        // Keeps the first 11 characters of the start and end timestamps, joined by "至".
        activity_time_tv.setText(StrUtil.subStrFromStartByCount(activityInfoEntity.getStart_time(), 11)+
                        "至"+StrUtil.subStrFromStartByCount(activityInfoEntity.getEnd_time(), 11));
        StringBuffer sb = new StringBuffer();
        // The scope is a comma-separated list of type codes. Codes 1 to 4 map to labels, and
        // unknown or empty codes are skipped. For example, "1,3" becomes "记事,视频".
        String contests[] = StrUtil.isEmpty(activityInfoEntity.getActivity_scope()) ? null :
                activityInfoEntity.getActivity_scope().split(",");
        if (contests != null && contests.length > 0) {
            for (String str : contests) {
                if (!StrUtil.isEmpty(str)) {
                    switch (StrUtil.getZeroInt(str)) {
                        case 1:
                            sb.append("记事").append(",");
                            break;
                        case 2:
                            sb.append("相册").append(",");
                            break;
                        case 3:
                            sb.append("视频").append(",");
                            break;
                        case 4:
                            sb.append("音频").append(",");
                            break;
                    }
                }
            }
        }
        // Removes the trailing comma, as in setSponsorText.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        activity_project_tv.setText(StrUtil.getEmptyStrByNoEnter(sb.toString()));
        activity_principal_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_contact()));
        principal_phone.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_contact_phone()));
        activity_organizer_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getOrganizer()));
        activity_organizer_url_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getSponsor_website()));

        activity_rule_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_rule()));
        // Unlike its two siblings, this field uses the two-argument setText with
        // BufferType.NORMAL.
        activity_award_rule_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getReward_rule()), TextView.BufferType.NORMAL);
        activity_appraise_rule_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getAppraise_rule()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the cases where initData or registerMusicBroadCast never ran
        // before destruction.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
        if (labelBroadcastReceiver != null) {
            unregisterReceiver(labelBroadcastReceiver);
        }
    }
}
