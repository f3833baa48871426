/*
 * Shows one activity's details to an admin user: the activity passed in the intent supplies an id,
 * which is posted to a server endpoint, and the JSON reply fills the banner, status label, text
 * fields, rules and sponsor line. The activity and end-time status pick which panel is shown: a QR
 * code built from an RSA-derived string of the activity id, or a status message. Tapping the
 * sponsor line or its arrow opens a sponsor list screen, passing the comma-joined sponsor ids and
 * this class's simple name. A broadcast on that name carrying need_refresh true reloads the data,
 * and onDestroy closes the database helper and unregisters the receiver.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.entity.ActivityEntity;
import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.textviewexpandable.ExpandableTextView;
import com.example.kstxservice.ui.textviewexpandable.TextViewExpandableAnimation;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.HttpMethod;

public class AdminActivityInfoAndEditActivity extends BaseAppCompatActivity {

    /**
     * Entity received from the previous screen under the "data" extra; only its activity id is
     * read, for the request and for the sponsor screen.
     */
    private ActivityEntity activityEntityPrePage;
    /**
     * Admin user read from the local database helper in initData.
     */
    private ActivityAdminUserEntity user;

    /**
     * Server copy of the activity, replaced on each successful load; setBaseData and createQRCode
     * read it, so they only make sense after a parse has succeeded.
     */
    private ActivityEntity activityInfoEntity;
    private MyTopBar topBar;
    private LabelImageView img;
    TextViewExpandableAnimation activity_desc;


    /**
     * Starts empty in initData and is swapped for the server list; its ids feed the sponsor screen
     * and its names feed the sponsor text.
     */
    private List<SponsorEntity> listSponsor;


    private TextView activity_title;

    private TextView activity_name_tv;
    private TextView activity_sample_name_tv;
    private TextView activity_time_tv;
    private TextView activity_project_tv;
    private TextView activity_principal_name_tv;
    private TextView principal_phone;
    private TextView activity_organizer_name_tv;
    private TextView activity_organizer_url_tv;

    private TextView status_msg;
    private TextView soinsor;
    private ExpandableTextView activity_rule_tv;
    private ExpandableTextView activity_award_rule_tv;
    private ExpandableTextView activity_appraise_rule_tv;


    private ImageView qr_code_img;
    private ImageView activity_sponsor_more;

    private ConstraintLayout activity_qr_code_cl;
    private ConstraintLayout activity_status_cl;


    /**
     * Kept as a field so onDestroy can close the database it opened.
     */
    private ActivityAdminUserDAOHelper userDAOHelper;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_admin_info_and_edit);
    }

    @Override
    protected void initView() {
        // These lookups must run before initData, which sets the title on topBar.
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
        status_msg = findViewById(R.id.status_msg);
        activity_rule_tv = findViewById(R.id.activity_rule_tv);
        activity_award_rule_tv = findViewById(R.id.activity_award_rule_tv);
        activity_appraise_rule_tv = findViewById(R.id.activity_appraise_rule_tv);
        qr_code_img = findViewById(R.id.qr_code_img);
        activity_sponsor_more = findViewById(R.id.activity_sponsor_more);
        activity_qr_code_cl = findViewById(R.id.activity_qr_code_cl);
        activity_status_cl = findViewById(R.id.activity_status_cl);

    }

    @Override
    protected void initData() {
        listSponsor = new ArrayList<>();
        Intent intent = getIntent();
        // Only the activity id is later taken from this object.
        activityEntityPrePage = intent.getParcelableExtra("data");
        userDAOHelper = new ActivityAdminUserDAOHelper(this);
        user = userDAOHelper.getUser();
        topBar.setTitle("活动信息");
        // The right-hand part of the top bar is shown only when the caller sets this extra to
        // true; INVISIBLE still keeps its space in the layout.
        topBar.setRightLayoutVisibility(intent.getBooleanExtra("isNeedRightnTitleNvigationButton", false) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void addLisener() {
        principal_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is taken from the displayed text, so it is whatever setBaseData wrote
                // there; ACTION_DIAL only opens the dialer with the number filled in and does not
                // place the call.
                String phone_number = AdminActivityInfoAndEditActivity.this.principal_phone.getText().toString();
                if (!StrUtil.isEmpty(phone_number)) {
                    Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_number));
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }
            }
        });
        activity_organizer_url_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed website text is opened in BannerUrlActivity, with the organizer
                // name shown as its title.
                String url = activity_organizer_url_tv.getText().toString();
                if (!StrUtil.isEmpty(url)) {
                    Intent intent = new Intent(AdminActivityInfoAndEditActivity.this, BannerUrlActivity.class);
                    intent.putExtra("title", activity_organizer_name_tv.getText().toString());
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });

        //赞助商列表
        soinsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityToSponsorListActivity();

            }
        });
        activity_sponsor_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityToSponsorListActivity();
            }
        });
    }

    /**
     * The BroadcastReceiver extra carries this class's simple name, the same string
     * registerBroadCast uses as its filter action, so the sponsor screen can send a refresh back
     * to this screen.
     */
    private void startActivityToSponsorListActivity() {
        Intent intent = new Intent(this, SponsorActivity.class);
        intent.putExtra("data", getSponsorIds());
        intent.putExtra("is_need_commit", true);
        intent.putExtra("BroadcastReceiver", AdminActivityInfoAndEditActivity.this.getClass().getSimpleName());
        intent.putExtra("title", "赞助商");
        intent.putExtra("id", activityEntityPrePage.getActivity_id());
        startActivity(intent);
    }

    /**
     * Joins the ids of non-null sponsors with commas, skipping empty ids; for ids "a", a null item
     * and "b" it builds "a,b," and returns "a,b", and an empty list returns an empty string.
     */
    private String getSponsorIds() {
        StringBuffer sb = new StringBuffer();
        for (SponsorEntity item : listSponsor) {
            if (item != null && !StrUtil.isEmpty(item.getSponsor_id())) {
                sb.append(item.getSponsor_id()).append(",");
            }
        }
        // The trailing comma is removed only when at least one id was appended.
        if (!StrUtil.isEmpty(sb.toString())) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    protected void executeMoreMethod() {
        // Data is loaded first, then the refresh receiver is registered.
        getData();
        registerBroadCast();
    }

    /**
     * Message code that asks the handler to build the QR image.
     */
    final int CREATE2DCODE = 1;
    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity;
     * setBaseData posts to it so the QR is built in a later pass of that thread's message loop.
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

    private void createQRCode() {
        try {
            // The QR content is the RSA-derived string for the activity id, drawn at 135 dp
            // converted to pixels; on a WriterException the trace is printed and the image is left
            // as it was.
            Bitmap bitmap = BitmapUtil.create2DCode(RSAUtils.createRSAContent(activityInfoEntity.getActivity_id()), ScreenUtil.dp2px(135,this));
            qr_code_img.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }


    /**
     * Joins the names of non-null sponsors with commas, for example "A" and "B" give "A,B", and
     * shows "暂无赞助商" when the joined text is empty.
     */
    private void setSponsorText() {
        StringBuffer sb = new StringBuffer();
        for (SponsorEntity item : listSponsor) {
            if (item != null) {
                sb.append(StrUtil.getEmptyStr(item.getSponsor_name())).append(",");
            }
        }
        // The trailing comma is dropped only when something was appended.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        soinsor.setText(StrUtil.isEmpty(sb.toString()) ? "暂无赞助商" : sb.toString());
    }

    LabelBroadcastReceiver labelBroadcastReceiver;

    @Override
    public void registerBroadCast() {
        // Only broadcasts whose need_refresh extra is true trigger a reload; any other broadcast
        // on this action is ignored.
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                boolean need_refresh = intent.getBooleanExtra("need_refresh", false);
                if (need_refresh) {
                    getData();
                }
            }
        }, this);
        IntentFilter filter = new IntentFilter();
        // The action is this class's simple name, matching the extra sent to the sponsor screen.
        filter.addAction(this.getClass().getSimpleName());
        registerReceiver(labelBroadcastReceiver, filter);
    }

    private void getData() {


        // Posts the activity id together with limit "0" and type "0", behind a progress dialog
        // with the failure text "加载失败".
        MyRequest request = new MyRequest("http://www.appservice.example/appActivity/selectActivityMessage", HttpMethod.POST, this);
        request.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败").addStringParameter("activity_id", activityEntityPrePage.getActivity_id()).addStringParameter("limit", "0").addStringParameter("type", "0").execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {

                // The "data" member is itself read as a string and parsed a second time; when
                // result is false nothing on screen changes.
                JSONObject jsonObject = JSON.parseObject(s);
                JSONObject jsonObject_data = JSON.parseObject(jsonObject.getString("data"));
                boolean result = jsonObject.getBoolean("result");
                if (result) {

                    String activityMessage = jsonObject_data.getString("activityMessage");
                    String sponsorMessage = jsonObject_data.getString("sponsorMessage");
                    // The activity and sponsor halves are applied separately; a half that parses
                    // to null leaves the previous entity or list and its views untouched.
                    ActivityEntity activityEntity = JSON.parseObject(activityMessage, ActivityEntity.class);
                    if (activityEntity != null) {
                        activityInfoEntity = activityEntity;
                        setBaseData();
                    }
                    List<SponsorEntity> sponsorList = JSON.parseArray(sponsorMessage, SponsorEntity.class);
                    if (sponsorList != null) {
                        listSponsor = sponsorList;
                        setSponsorText();
                    }


                }
            }

            // Adds nothing beyond the base callback.
            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private void setBaseData() {

        // The picture URL is the application's domain prefix plus the stored picture path, with
        // the local banner drawable as the placeholder.
        GlideUtil.setImg(img, this, MyApplication.getInstance().getQiNiuDamainStr() + activityInfoEntity.getActivity_picture(), R.drawable.activity_banner_1080);
        activity_title.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_name()));
        activity_desc.setText(StrUtil.getEmptyStr(activityInfoEntity.getActivity_desc()));
        // Scales a 75-pixel offset from a 1080-wide design to this screen; a width of 720 gives 75
        // * 720 / 1080 = 50.
        float textHeight = (75 * MyApplication.screenWidth) / 1080;
        img.setLabelTopDistance(textHeight);
        Date dateEnd = DateUtils.getDate(activityInfoEntity.getEnd_time());
        Date dateNow = new Date();
        // Status "1" with an end time still in the future goes to the audit switch; status "1"
        // with a past or unparseable end time shows "活动已结束", and any other status shows "活动已无效".
        if ("1".equals(activityInfoEntity.getActivity_status())
        ) {
            // A null end date counts as ended.
            if (dateEnd != null && dateEnd.getTime() > dateNow.getTime()) {
                // Audit codes 0 to 3 map to four labels, and any other code shows "活动有误"; only
                // code 3 shows the QR panel instead of a status message.
                switch (StrUtil.getZeroInt(activityInfoEntity.getAudit_status())) {
                    case 0:
                        img.setTextContent("待审核");
                        img.setLabelBackGroundColor(0xff999999);
                        setStatusQrcode(false, "待审核");
                        break;
                    case 1:
                        img.setTextContent("待支付");
                        img.setLabelBackGroundColor(0xfff54343);
                        setStatusQrcode(false, "待支付");
                        break;
                    case 2:
                        img.setTextContent("生效中");
                        img.setLabelBackGroundColor(0xff999999);
                        setStatusQrcode(false, "生效中");
                        break;
                    case 3:
                        img.setTextContent("进行中");
                        img.setLabelBackGroundColor(0xfff54343);
                        // Queues QR generation, then switches the panels so the QR area is
                        // visible.
                        handler.sendEmptyMessage(CREATE2DCODE);
                        setStatusQrcode(true, null);
                        break;
                    default:
                        img.setTextContent("活动有误");
                        img.setLabelBackGroundColor(0xff999999);
                        setStatusQrcode(false, "活动有误");
                        break;
                }
            } else {
                img.setTextContent("活动已结束");
                img.setLabelBackGroundColor(0xff999999);
                setStatusQrcode(false, "活动已结束");
            }
        } else {
            img.setTextContent("活动已无效");
            img.setLabelBackGroundColor(0xff999999);
            setStatusQrcode(false, "活动已无效");
        }
        activity_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_name()));
        activity_sample_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivities_for_short()));
        // Shows the first 11 characters of the start and end times joined by "至".
        activity_time_tv.setText(StrUtil.subStrFromStartByCount(activityInfoEntity.getStart_time(), 11) + "至" + StrUtil.subStrFromStartByCount(activityInfoEntity.getEnd_time(), 11));
        StringBuffer sb = new StringBuffer();
        String[] arr = null;
        // Each comma-separated scope code maps to a project name; "1,,5,4" gives "记事,音频", because
        // empty pieces and unknown codes add nothing.
        if (!StrUtil.isEmpty(activityInfoEntity.getActivity_scope())) {
            arr = activityInfoEntity.getActivity_scope().split(",");
        }
        if (arr != null && arr.length > 0) {
            for (String item : arr) {
                if (StrUtil.isEmpty(item)) {
                    continue;
                }
                switch (StrUtil.getZeroInt(item)) {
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
        // Drops the trailing comma left by the loop.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        activity_project_tv.setText(StrUtil.getEmptyStrByNoEnter(sb.toString()));
        activity_principal_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_contact()));
        principal_phone.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_contact_phone()));

        activity_organizer_name_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getOrganizer()));
        activity_organizer_url_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getSponsor_website()));

        activity_rule_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getActivity_rule()));
        // Uses the two-argument setText with BufferType.NORMAL, unlike the other two rule fields.
        activity_award_rule_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getReward_rule()), TextView.BufferType.NORMAL);
        activity_appraise_rule_tv.setText(StrUtil.getEmptyStrByNoEnter(activityInfoEntity.getAppraise_rule()));
    }

    /**
     * Toggles between the QR area and the status area; in the QR branch msg is null, so the status
     * text is filled through getEmptyStrByNoChar instead of directly.
     */
    private void setStatusQrcode(boolean isQrCode, String msg) {
        if (isQrCode) {
            activity_qr_code_cl.setVisibility(View.VISIBLE);
            activity_status_cl.setVisibility(View.GONE);
            status_msg.setText(StrUtil.getEmptyStrByNoChar(msg));
        } else {
            activity_qr_code_cl.setVisibility(View.GONE);
            activity_status_cl.setVisibility(View.VISIBLE);
            status_msg.setText(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Both cleanups are null-checked because the helper and receiver exist only once initData
        // and registerBroadCast have run.
        super.onDestroy();
        if (userDAOHelper != null) {
            userDAOHelper.closeDB();
        }
        if (labelBroadcastReceiver != null) {
            unregisterReceiver(labelBroadcastReceiver);
        }
    }
}
