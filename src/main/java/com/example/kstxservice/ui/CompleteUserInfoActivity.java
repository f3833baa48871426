/*
 * Lets a signed-in user fill in a missing avatar, phone number and region, then posts them to the
 * server and logs the returned account in. setBaseData seeds the fields from the cached user and
 * hides the phone and region inputs that already have values. The avatar goes through the photo
 * picker and an upload whose path lands in imgUrl through onFileUpdateSuccess. The region comes
 * back by broadcast from SelectAddressActivity. The commit button runs checkData and then
 * commitData, which share type, imgUrl, address and addressCodeEntity, while startMyActitvity
 * decides from the cached user and a stored flag whether to open the screen at all.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 完善用户资料
 */

public class CompleteUserInfoActivity extends BaseAppCompatActivity {

    /**
     * Sent as the request's type. It stays "2" until a code is requested; after that, "1" makes
     * checkData demand a code of at least four characters.
     */
    String type = "2";
    private Button commit;
    private TextView nick_name;
    private EditText phone_et;
    private ImageView user_img;
    private MyTopBar topBar;
    private EditText verification_et;
    private TimeButton get_verification_code;
    private TextView select_address;
    private ImageView select_address_next;
    /**
     * Sent as birth_place. It starts as the user's stored birth place and is replaced by the
     * joined province, city and county names when a region arrives by broadcast.
     */
    String address;
    /**
     * Region codes sent on commit. It is created in setBaseData and replaced as a whole by the
     * address broadcast.
     */
    AddressCodeEntity addressCodeEntity;
    /**
     * Relative image path, prefixed with the Qiniu domain only for display. An empty value means
     * there is no avatar yet, and checkData then refuses to commit.
     */
    String imgUrl;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_complete_user_info);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        user_img = (ImageView) findViewById(R.id.user_img);
        select_address_next = (ImageView) findViewById(R.id.select_address_next);
        nick_name = (TextView) findViewById(R.id.nick_name);
        select_address = (TextView) findViewById(R.id.select_address);
        phone_et = (EditText) findViewById(R.id.phone_et);
        verification_et = (EditText) findViewById(R.id.verification_et);
        get_verification_code = (TimeButton) findViewById(R.id.get_verification_code);
        commit = (Button) findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        topBar.setTitle("完善资料");
        // Skip and back both just finish. setBaseData has already stored its "1" flag by then, so
        // leaving without committing still counts as shown.
        topBar.setRightTitleStr("跳过");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                myFinish();
            }
        });
        setBaseData();
    }

    /***
     * 关联基础数据
     */
    private void setBaseData() {
        // The fields below, including addressCodeEntity, are seeded only when a user is present.
        if (!userIsNull(true)) {
            UserEntity user = getUser_2();
            addressCodeEntity = new AddressCodeEntity();
            addressCodeEntity.setProvince_code(user.getProvince_code());//地址
            addressCodeEntity.setCity_code(user.getCity_code());//地址
            addressCodeEntity.setCounty_code(user.getCounty_code());//地址
            // Stores "1" under a key made of the account id plus getMyClassName().
            // startMyActitvity reads a flag built from the user id and this class's simple name,
            // and skips the screen when it finds "1".
            AppUtil.saveSPMsgString(getMyContext(), UserEntity.class.getSimpleName(), user.getSys_account_id() + getMyClassName(), "1");
            imgUrl = user.getUser_img();
            // With no stored avatar the add-user placeholder is shown. Otherwise the stored path
            // is prefixed with the Qiniu domain, with user_img as the fallback drawable.
            if (StrUtil.isEmpty(imgUrl)) {
                GlideUtil.setCircleResourceWithGlide(user_img, getMyContext(), R.drawable.add_user_240);
            } else {
                GlideUtil.setImgCircle(user_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + user.getUser_img(),R.drawable.user_img);
            }
            nick_name.setText(user.getNickname());
            // The stored phone is written into phone_et even when the field is then hidden, so
            // checkData still validates it. The phone and code inputs are shown only when the
            // stored phone is empty.
            phone_et.setText(user.getPhone());
            if (StrUtil.isEmpty(user.getPhone())) {
                phone_et.setVisibility(View.VISIBLE);
                verification_et.setVisibility(View.VISIBLE);
                get_verification_code.setVisibility(View.VISIBLE);
            } else {
                phone_et.setVisibility(View.GONE);
                verification_et.setVisibility(View.GONE);
                get_verification_code.setVisibility(View.GONE);
            }
            // The region picker is shown only when no province code is stored; otherwise the
            // stored codes are submitted unchanged.
            if (StrUtil.isEmpty(user.getProvince_code())) {
                select_address.setVisibility(View.VISIBLE);
                select_address_next.setVisibility(View.VISIBLE);
            } else {
                select_address.setVisibility(View.GONE);
                select_address_next.setVisibility(View.GONE);
            }
            address = user.getBirth_place();
        }
    }

    @Override
    protected void addLisener() {
        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Circle crop is set before the photo picker opens; the picked image comes back in
                // onActivityResult.
                setCircleCrop(true);
                goToSelectPhoto(1);
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    commitData();
                }
            }
        });
        get_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type is set before getVerificationCode checks the phone, so it stays "1" even if
                // no code is sent. From then on checkData requires a code.
                type = "1";
                getVerificationCode();
            }
        });
        select_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), SelectAddressActivity.class);
                // The picker starts at province level (type "1", parent code "0") with the current
                // codes. It receives this class's simple name as the broadcast receiver name, and
                // the chosen region returns through registerBroadCast.
                intent.putExtra("type", "1");
                intent.putExtra("code", "0");
                intent.putExtra("title", "选择省份");
                intent.putExtra("data", addressCodeEntity);
                intent.putExtra("BroadcastReceiver", getMyActivity().getClass().getSimpleName());
                myStartActivity(intent);
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode() {
        // The phone is checked with StrUtil.isPhoneNumber on the trimmed text. codeType "15" is
        // sent as is, and the server's message is shown whatever the result.
        if (!StrUtil.isPhoneNumber(phone_et.getText().toString().trim())) {
            showToastShortTime("请输入正确的11位手机号码");
            return;
        }
        new MyRequest("https://www.server.example/appregister/getVerification", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone_et.getText().toString().trim())
                .addStringParameter("codeType", "15")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        ServerResultEntity resultEntity = JSON.parseObject(responseInfo, ServerResultEntity.class);
                        showToastShortTime(resultEntity.getMessage());
                    }
                });
    }

    /**
     * Checks run in order and only the first failure is shown: user, avatar, phone, code when type
     * is "1", then province code. Example: with an avatar and a valid phone, but type "1" and code
     * "12", the toast asks for a four-digit code and false is returned.
     */
    private boolean checkData() {
        boolean flag = false;
        if (userIsNull(false)) {
            showToastShortTime("数据有误");
        } else if (StrUtil.isEmpty(imgUrl)) {
            showToastShortTime("请选择用户头像");
        } else if (!StrUtil.isPhoneNumber(phone_et.getText().toString().trim())) {
            showToastShortTime("请输入正确的11位手机号码");
        } else if ("1".equals(type) && verification_et.getText().toString().trim().length() < 4) {
            showToastShortTime("请输入4位数的验证码");
        } else if (StrUtil.isEmpty(addressCodeEntity.getProvince_code())) {
            showToastShortTime("请选择所在区域");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK picker result is handled. The first item's compressed path is uploaded
        // along with the current imgUrl, and the new path arrives in onFileUpdateSuccess.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        setViewImgAndUpdateImgToQiNiu(imgUrl, result.get(0).getCompressPath(), user_img, null,R.drawable.user_img);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判断是否需要启动这个界面
     */
    public static void startMyActitvity(Context context){
        // Opens the screen only under three conditions. A user must be cached, and the per-account
        // flag must not be "1" (the default is "0"). The avatar must also be empty, or the phone
        // must fail isPhoneNumber, or the province code must be empty.
        if(!UserDataCache.userIsNull(context)){
            UserEntity user = UserDataCache.getUser(context);
            String flag = AppUtil.getSPStringByKey(context, UserEntity.class.getSimpleName(), UserDataCache.getUserID(context) + CompleteUserInfoActivity.class.getSimpleName(), "0");
            if(!"1".equals(flag)){
                if(StrUtil.isEmpty(user.getUser_img())||
                        !StrUtil.isPhoneNumber(user.getPhone())|| StrUtil.isEmpty(user.getProvince_code())){
                    context.startActivity(new Intent(context,CompleteUserInfoActivity.class));
                }
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String url, View view) {
        // Stores the uploaded path, which checkData requires and commitData sends, and shows it as
        // a circle.
        imgUrl = url;
        GlideUtil.setImgCircle(user_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + imgUrl,R.drawable.user_img);
    }

    public void commitData(){
        // Sends every collected field. The code is sent even when empty, and type tells the server
        // whether a code was requested.
        new MyRequest("https://www.server.example/appuseredit/accountCompleteMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone_et.getText().toString().trim())
                .addStringParameter("code", verification_et.getText().toString().trim())
                .addStringParameter("type",type)
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("user_img", imgUrl)
                .addStringParameter("province_code", addressCodeEntity.getProvince_code())
                .addStringParameter("city_code", addressCodeEntity.getCity_code())
                .addStringParameter("county_code", addressCodeEntity.getCounty_code())
                .addStringParameter("birth_place", address)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        ServerResultEntity resultEntity = JSON.parseObject(responseInfo, ServerResultEntity.class);
                        // Success needs both a true result and returned data with an account id.
                        // Then the user is sent as a login, and MyApplication's family-tree
                        // refresh flags, tree id and star are set from it before the screen
                        // closes.
                        if(resultEntity.isResult()){
                            UserEntity user = JSON.parseObject(resultEntity.getData(),UserEntity.class);
                            if(user!=null&&!StrUtil.isEmpty(user.getSys_account_id())){
                                showToastShortTime(resultEntity.getMessage());
                                UserEntity.sendLogin(user,getMyContext());
                                MyApplication.FamilyTreeRefresh = true;
                                MyApplication.FamilyTreeNeedRefresh = true;
                                MyApplication.familyTreeId = user.getFamily_tree_id();
                                MyApplication.star = user.getStar();
                                CompleteUserInfoActivity.this.myFinish();
                            }else{
                                showToastShortTime("保存失败");
                            }
                        }else{
                            showToastShortTime(resultEntity.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only broadcasts flagged need_refresh that carry a province code are taken. The
                // joined names become both the displayed text and address, which is sent as
                // birth_place.
                if(intent.getBooleanExtra("need_refresh",false)){
                    AddressCodeEntity address = intent.getParcelableExtra("data");
                    if(address!=null&&!StrUtil.isEmpty(address.getProvince_code())){
                        addressCodeEntity = address;
                        select_address.setText(address.getProvince_name()+address.getCity_name()+address.getCounty_name());
                        CompleteUserInfoActivity.this.address = select_address.getText().toString();
                    }
                }
            }
        });
    }
}
