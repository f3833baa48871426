/*
 * Collects a user's application to become a historiographer. It fills the form from the cached
 * user and lets the user pick a portrait and both ID-card photos, an area and one or more museum
 * types, then checks the form and posts everything in one request. A picked photo comes back
 * through onActivityResult, is uploaded, and its stored URL returns through onFileUpdateSuccess,
 * matched by the tapped view's id. The area and type pickers are separate screens that answer by
 * broadcast to the receiver registered here. initData relies on the views found by initView, and
 * it creates the address holder before prefilling writes codes into it.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Screen state lives in fields. The three image URL strings start empty and are filled only by
 * prefill (portrait) or by a finished upload, and canCommit treats an empty string as missing.
 */
public class ApplyHistoriographerActivity extends BaseAppCompatActivity {
    private Button commit;
    private ImageView header_img, id_card_front, id_card_back;
    private EditText real_name_et, phone_et, desc_et, verification_code_et;
    private TextView address_tv, deft_hitory_huseum_type_tv, appHistoriographer_rank_agreement_tv, appHistoriographer_service_tv;
    private TimeButton get_verification_code_bt;
    private CheckBox appHistoriographer_rank_agreement_cb, appHistoriographer_service_cb;
    String userImgUrl = "";
    String idCardFrontUrl = "";
    String idCardBackUrl = "";
    private RelativeLayout header_rl, appHistoriographer_rank_rl, appHistoriographer_service_rl;
    private ConstraintLayout verification_cl, address_cl, deft_hitory_huseum_type_cl;
    private NestedScrollView scroll;
    private MyTopBar topBar;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_apply_historiographer);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        header_rl = findViewById(R.id.header_rl);
        scroll = findViewById(R.id.scroll);
        appHistoriographer_rank_rl = findViewById(R.id.appHistoriographer_rank_rl);
        appHistoriographer_rank_rl = findViewById(R.id.appHistoriographer_rank_rl);
        appHistoriographer_service_rl = findViewById(R.id.appHistoriographer_service_rl);
        verification_cl = findViewById(R.id.verification_cl);
        address_cl = findViewById(R.id.address_cl);
        deft_hitory_huseum_type_cl = findViewById(R.id.deft_hitory_huseum_type_cl);
        header_img = findViewById(R.id.header_img);
        id_card_front = findViewById(R.id.id_card_front);
        id_card_back = findViewById(R.id.id_card_back);
        real_name_et = findViewById(R.id.real_name_et);
        phone_et = findViewById(R.id.phone_et);
        verification_code_et = findViewById(R.id.verification_code_et);
        desc_et = findViewById(R.id.desc_et);
        get_verification_code_bt = findViewById(R.id.get_verification_code_bt);
        address_tv = findViewById(R.id.address_tv);
        deft_hitory_huseum_type_tv = findViewById(R.id.deft_hitory_huseum_type_tv);
        appHistoriographer_rank_agreement_tv = findViewById(R.id.appHistoriographer_rank_agreement_tv);
        appHistoriographer_service_tv = findViewById(R.id.appHistoriographer_service_tv);
        appHistoriographer_rank_agreement_cb = findViewById(R.id.appHistoriographer_rank_agreement_cb);
        appHistoriographer_service_cb = findViewById(R.id.appHistoriographer_service_cb);
        commit = findViewById(R.id.commit);

    }

    @Override
    protected void initData() {
        // When no user is cached the method returns at once, so no prefill, address holder or type
        // list is set up.
        if (userIsNull(true)) {
            return;
        }
        ScreenUtil.invasionStatusBar(getMyActivity());
        setFirstStatusBarBackgroundNoRest();
        topBar.setTitle("史官权益");
        // Created before initMyViewData because that method copies the cached province, city and
        // county codes into it.
        addressCodeEntity = new AddressCodeEntity();
        initMyViewData();
        initSelectHistoryHuseumTypeList();
    }

    AddressCodeEntity addressCodeEntity;

    /**
     * Copies the cached user's profile into the form. A user with a phone number gets it locked
     * and the verification row hidden; a user without one can type a number and request a code.
     * The cached portrait path is taken as already uploaded, so a user who has one passes the
     * portrait check without picking again.
     */
    protected void initMyViewData() {
        UserEntity user = UserDataCache.getUser(getMyContext());
        // With no stored portrait an upload placeholder is shown; otherwise the app's image domain
        // plus the stored path is loaded as a circle.
        if (StrUtil.isEmpty(user.getUser_img())) {
            GlideUtil.setResourceWithGlide(header_img, getMyContext(), R.drawable.up_header_img_210);
        } else {
            // 获取用户头像
            GlideUtil.setImgCircle(header_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + user.getUser_img(), R.drawable.user_img);
        }
        real_name_et.setText(user.getUsername());
        if (StrUtil.isEmpty(user.getPhone())) {
            phone_et.setEnabled(true);
            verification_cl.setVisibility(View.VISIBLE);
        } else {
            phone_et.setText(user.getPhone());
            phone_et.setEnabled(false);
            verification_cl.setVisibility(View.GONE);
        }
        userImgUrl = user.getUser_img();
        address_tv.setText(user.getBirth_place());
        addressCodeEntity.setProvince_code(user.getProvince_code());
        addressCodeEntity.setCity_code(user.getCity_code());
        addressCodeEntity.setCounty_code(user.getCounty_code());
        deft_hitory_huseum_type_tv.setText(user.getUserGoodHistoryTypeName());
        desc_et.setText(user.getSys_desc());
        // The ID-card images always start as placeholders and their URLs stay empty, so both cards
        // must be uploaded in every session.
        GlideUtil.setResourceWithGlide(id_card_front, getMyContext(), R.drawable.id_card_front);
        GlideUtil.setResourceWithGlide(id_card_back, getMyContext(), R.drawable.id_card_back);
    }

    /**
     * Turns the cached comma-separated type ids into entities marked selected, so the type picker
     * opens with them preselected. For example, "2,4" gives two entities with ids "2" and "4". The
     * entities carry only ids, not titles. An empty value leaves the list empty.
     */
    public void initSelectHistoryHuseumTypeList() {
        String userGoodHistoryType = UserDataCache.getUser(getMyContext()).getUserGoodHistoryType();
        if (StrUtil.isEmpty(userGoodHistoryType)) {
            return;
        }
        String[] split = userGoodHistoryType.split(",");
        if (split!=null&&split.length>0) {
            for (int i = 0; i < split.length; i++) {
                HistoryHuseumTypeEntity entity=new HistoryHuseumTypeEntity();
                entity.setHistory_type_id(split[i]);
                entity.setSelect(true);
                selectHistoryHuseumTypeList.add(entity);
            }
        }
    }

    /**
     * Rejoins the comma-split parts with commas. String.split drops trailing empty parts, so
     * "a,b," becomes "a,b", and empty input returns "".
     */
    public String getDeftHistoryTypeName(String userGoodHistoryType) {
        StringBuffer sb = new StringBuffer("");
        if (StrUtil.isEmpty(userGoodHistoryType)) {
            return sb.toString();
        }
        String[] split = userGoodHistoryType.split(",");
        if (split!=null&&split.length>0) {
            for (int i = 0; i < split.length; i++) {
                sb.append(split[i]).append(",");
            }
            if (sb.length()>0)return sb.deleteCharAt(sb.length() - 1).toString();
        }
        return sb.toString();
    }

    @Override
    protected void addLisener() {
        // Each photo target first records which view and current URL the picker result belongs to,
        // because onActivityResult reads these shared fields and not the request.
        header_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImagView = header_img;
                currentViewImgUrl = userImgUrl;
                goToSelectPhoto(1);
            }
        });
        id_card_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImagView = id_card_front;
                currentViewImgUrl = idCardFrontUrl;
                goToSelectPhoto(1);
            }
        });
        id_card_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImagView = id_card_back;
                currentViewImgUrl = idCardBackUrl;
                goToSelectPhoto(1);
            }
        });
        // Opens the area picker at the top level with a blank entity. The receiver name tells the
        // picker where to broadcast its result, which labelOnReceive below handles.
        address_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), SelectAddressActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("code", "0");
                intent.putExtra("title", "选择省份");
                intent.putExtra("data", new AddressCodeEntity());
                intent.putExtra("BroadcastReceiver", getMyActivity().getClass().getSimpleName());
                myStartActivity(intent);
            }
        });
        // Passes the current selection so the picker can mark it; the answer comes back by
        // broadcast with history_huseum_type_select set.
        deft_hitory_huseum_type_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), HistoryMuseumTypeActivity.class);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putParcelableArrayListExtra("data", selectHistoryHuseumTypeList);
                intent.putExtra("is_multiple_choice", true);
                intent.putExtra("title", "选择馆类型");
                myStartActivity(intent);
            }
        });
        // Both agreement links open a story detail screen by a fixed story id.
        appHistoriographer_rank_agreement_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                intent.putExtra("story_id", "9229");
                intent.putExtra("title", "史官等级与权益");
                myStartActivity(intent);
            }
        });
        appHistoriographer_service_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                intent.putExtra("story_id", "9237");
                intent.putExtra("title", "史官服务协议");
                myStartActivity(intent);
            }
        });
        get_verification_code_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number must pass StrUtil.isPhoneNumber before any request is sent.
                if(!StrUtil.isPhoneNumber(phone_et.getText().toString().trim())){
                    showToastShortTime("请填写正确的11位手机号！");
                    return;
                }
                getVerificationCode();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canCommit()) {
                    goSaveData();
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and toasts only the first failure, returning false; it
     * returns true only when every check passes. The verification code field is not checked here.
     * The area and type checks read the displayed text, so they pass once prefill or a picker has
     * put any text there.
     */
    private boolean canCommit() {
        if (StrUtil.isEmpty(userImgUrl)) {
            showToastShortTime("请上传头像");
        } else if (StrUtil.isEmpty(real_name_et.getText().toString())) {
            showToastShortTime("请填写真实姓名");
        } else if (!StrUtil.isPhoneNumber(phone_et.getText().toString())) {
            showToastShortTime("请填写11位电话号码");
        } else if (StrUtil.isEmpty(address_tv.getText().toString())) {
            showToastShortTime("请选择所在区域");
        } else if (StrUtil.isEmpty(deft_hitory_huseum_type_tv.getText().toString())) {
            showToastShortTime("请选择擅长馆类型");
        } else if (StrUtil.isEmpty(desc_et.getText().toString())) {
            showToastShortTime("请填写个人简介");
        } else if (StrUtil.isEmpty(idCardFrontUrl)) {
            showToastShortTime("请上传身份证正面清晰照");
        } else if (StrUtil.isEmpty(idCardBackUrl)) {
            showToastShortTime("请上传身份证背面清晰照");
        } else if (!appHistoriographer_rank_agreement_cb.isChecked()) {
            showToastShortTime("请认真阅读《天下史馆服务条款》，并在前面框处打上勾");
        } else if (!appHistoriographer_service_cb.isChecked()) {
            showToastShortTime("请认真阅读《史官服务协议》，并在前面框处打上勾");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Asks the server to send a code to the typed number; on success only the server's "message"
     * field is toasted.
     */
    public void getVerificationCode() {
        new MyRequest("http://www.service.example/appregister/getVerification", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone_et.getText().toString().trim())
                .addStringParameter("codeType", "7")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jSONObject = JSON.parseObject(result);
                        showToastShortTime(jSONObject.getString("message"));
                    }
                });
    }

    /**
     * Submits the whole form in one POST. The area codes come from addressCodeEntity rather than
     * the displayed text, and history_type is the comma-joined id list. The code field is sent as
     * typed, which is empty when the verification row was hidden.
     */
    private void goSaveData() {
        new MyRequest("https://www.service.example/appHistoriographer/applyHistoriographer", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("提交中..")
                .setOtherErrorShowMsg("提交失败")
                .addStringParameter("sys_account_id", UserDataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("birth_place", address_tv.getText().toString())
                .addStringParameter("user_img", userImgUrl)
                .addStringParameter("username", real_name_et.getText().toString())
                .addStringParameter("sys_desc", desc_et .getText().toString())
                .addStringParameter("identity_card_front", idCardFrontUrl)
                .addStringParameter("identity_card_side", idCardBackUrl)
                .addStringParameter("province_code", addressCodeEntity.getProvince_code())
                .addStringParameter("city_code", addressCodeEntity.getCity_code())
                .addStringParameter("county_code", addressCodeEntity.getCounty_code())
                .addStringParameter("phone", phone_et.getText().toString())
                .addStringParameter("code", verification_code_et.getText().toString())
                .addStringParameter("history_type",getSelectHistoryHuseumType())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {

                        JSONObject jSONObject = JSON.parseObject(result);
                        showToastShortTime(jSONObject.getString("message"));
                        // Stays on the screen unless the response's "result" is true, so a
                        // rejected application can be corrected and sent again.
                        if (jSONObject.getBoolean("result")) {
                            myFinish();
                        }
                    }
                });
    }

    /**
     * Set by the photo click handlers and read when the picker returns; it is null until a photo
     * target is tapped.
     */
    String currentViewImgUrl = null;
    ImageView currentImagView = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results with the picker's request code. Only the first picked item's
        // compressed path is uploaded into the recorded view, with a loading placeholder shown
        // meanwhile.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (list != null && list.size() > 0) {
                        setViewImgAndUpdateImgToQiNiu(currentViewImgUrl, list.get(0).getCompressPath(), currentImagView, null, R.drawable.id_card_load);
                    }
                    break;
            }
        }

    }

    @Override
    public void onFileUpdateSuccess(String viewAccessoryShowUrl, View view) {
        // Routes the stored URL by the view's id, which is how canCommit later sees an uploaded
        // portrait or card; other ids are ignored.
        switch (view.getId()) {
            case R.id.header_img:
                userImgUrl = viewAccessoryShowUrl;
                break;
            case R.id.id_card_front:
                idCardFrontUrl = viewAccessoryShowUrl;
                break;
            case R.id.id_card_back:
                idCardBackUrl = viewAccessoryShowUrl;
                break;
        }
    }

    @Override
    protected void registerBroadCast() {
        //注册一个带回调的广播
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                //处理接到的结果
                if (intent.getBooleanExtra("need_refresh", false)) {
                    // The address is replaced only when a county code came back, so a selection
                    // that stopped at province or city level keeps the previous area and codes.
                    AddressCodeEntity receiveData = intent.getParcelableExtra("data");
                    if (receiveData != null && !StrUtil.isEmpty(receiveData.getCounty_code())) {
                        addressCodeEntity = receiveData;
                        address_tv.setText(addressCodeEntity.getProvince_name() + addressCodeEntity.getCity_name() + addressCodeEntity.getCounty_name());
                    }
                }
                if (intent.getBooleanExtra("history_huseum_type_select", false)) {
                    // An empty or missing list clears the selection, which empties the displayed
                    // text and makes canCommit ask for a type again.
                    ArrayList<HistoryHuseumTypeEntity> receiveData = intent.getParcelableArrayListExtra("data");
                    if (receiveData != null && receiveData.size() > 0) {
                        selectHistoryHuseumTypeList = receiveData;
                    } else {
                        selectHistoryHuseumTypeList.clear();
                    }
                    deft_hitory_huseum_type_tv.setText(getSelectHistoryHuseumTypeName());
                }
            }
        });
    }

    /**
     * Holds the chosen museum types; it feeds the picker, the displayed names and the submitted
     * ids.
     */
    ArrayList<HistoryHuseumTypeEntity> selectHistoryHuseumTypeList = new ArrayList<>();

    /**
     * Joins the titles with "、" and drops the last separator. Two entities titled A and B give
     * "A、B", and an empty list gives "".
     */
    public String getSelectHistoryHuseumTypeName() {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < selectHistoryHuseumTypeList.size(); i++) {
            sb.append(selectHistoryHuseumTypeList.get(i).getTitle()).append("、");
        }
        if (sb.length() > 0) return sb.deleteCharAt(sb.length() - 1).toString();
        return sb.toString();
    }

    /**
     * Joins the ids with commas in the same way: ids 3 and 5 build "3,5,", and deleting the last
     * character leaves "3,5".
     */
    public String getSelectHistoryHuseumType() {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < selectHistoryHuseumTypeList.size(); i++) {
            sb.append(selectHistoryHuseumTypeList.get(i).getHistory_type_id()).append(",");
        }
        if (sb.length() > 0) return sb.deleteCharAt(sb.length() - 1).toString();
        return sb.toString();
    }
}
