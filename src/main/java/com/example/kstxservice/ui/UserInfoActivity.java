/*
 * Edits the signed-in personal user's profile. initData copies the stored UserEntity into the form
 * and keeps the avatar URL and address codes in fields. The avatar, birthday and address pickers
 * update those fields; the address page replies through a broadcast whose action is this class's
 * name. Saving posts the form together with stored values that the form does not edit. When a user
 * comes back, it calls UserEntity.sendLogin and closes.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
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

import org.xutils.http.HttpMethod;

import java.util.List;

/**
 * 个人用户资料编辑(企业用户见 CompanyUserInfoEditActivity)
 */
public class UserInfoActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private ImageView img;
    private TextView change_img;
    private EditText nickname_et;
    private EditText name_et;
    private RadioButton sex_man;
    private RadioButton sex_woman;
    private TextView birthday;
    private TextView address;
    private EditText desc;

    /**
     * Starts as the stored avatar, is replaced in onFileUpdateSuccess once a new picture is
     * uploaded, and is sent as user_img on save.
     */
    private String userImgUrl;
    /**
     * Built from the stored user's codes in initData and replaced as a whole by the address
     * broadcast; only its codes are sent on save.
     */
    private AddressCodeEntity addressCodeEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        img = (ImageView) findViewById(R.id.img);
        change_img = (TextView) findViewById(R.id.change_img);
        nickname_et = (EditText) findViewById(R.id.nickname_et);
        name_et = (EditText) findViewById(R.id.name_et);
        sex_man = (RadioButton) findViewById(R.id.sex_man);
        sex_woman = (RadioButton) findViewById(R.id.sex_woman);
        birthday = (TextView) findViewById(R.id.birthday);
        address = (TextView) findViewById(R.id.address);
        desc = (EditText) findViewById(R.id.desc);
    }

    @Override
    protected void initData() {
        topBar.setTitle("个人信息");
        topBar.setRightTitleStr("保存");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                goSaveUser();
            }
        });
        // Leaves before getUser_2 is read when no user is signed in.
        if (userIsNull(true)) {
            myFinish();
            return;
        }
        UserEntity user = getUser_2();
        userImgUrl = user.getUser_img();
        GlideUtil.setImgCircle(img, getMyContext(), getQiNiuUrl(userImgUrl), R.drawable.user_img);
        nickname_et.setText(user.getNickname());
        name_et.setText(user.getUsername());
        // "2" checks woman and any other value, null included, checks man; save maps the choice
        // back to "2" or "1".
        sex_woman.setChecked("2".equals(user.getSex()));
        sex_man.setChecked(!"2".equals(user.getSex()));
        birthday.setText(user.getBirthday());
        address.setText(user.getBirth_place());
        desc.setText(user.getSys_desc());
        addressCodeEntity = new AddressCodeEntity();
        addressCodeEntity.setProvince_code(user.getProvince_code());
        addressCodeEntity.setCity_code(user.getCity_code());
        addressCodeEntity.setCounty_code(user.getCounty_code());
    }

    @Override
    protected void addLisener() {
        change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cropping is switched on, and set to circular, before the picker opens; the pick
                // returns through onActivityResult with PictureConfig.CHOOSE_REQUEST.
                setNeedCrop(true);
                setCircleCrop(true);
                goToSelectPhoto(1);
            }
        });
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen date arrives as a string and is written to birthday as is; save sends
                // that text.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        birthday.setText(msg);
                    }
                }, birthday, v);
            }
        });
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before another page covers the form.
                closeKeyBoard();
                Intent intent = new Intent(getMyContext(), SelectAddressActivity.class);
                // Opens at province level with code "0" and the current codes. It passes this
                // class's name as the action to answer on, which matches the filter added in
                // registerBroadCast.
                intent.putExtra("type", "1");
                intent.putExtra("code", "0");
                intent.putExtra("title", "选择省份");
                intent.putExtra("data", addressCodeEntity);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                myStartActivity(intent);
            }
        });
    }

    public void goSaveUser() {
        // Only the nickname is required; input that is all spaces trims to empty and is refused.
        if (StrUtil.isEmpty(nickname_et.getText().toString().trim())) {
            showToastShortTime("昵称不能为空");
            return;
        }
        UserEntity user = getUser_2();
        // sex is sent as "2" for woman and "1" otherwise, and livenow falls back to "0" when
        // empty. livenow, dday, dpostion, email and addr are not on this form, so they are resent
        // from the stored user.
        new MyRequest("http://www.service-host.example/appuseredit/useredit", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("保存中..").setOtherErrorShowMsg("保存失败")
                .addStringParameter("account_id", getUserID())
                .addStringParameter("nickname", nickname_et.getText().toString().trim())
                .addStringParameter("username", name_et.getText().toString().trim())
                .addStringParameter("sex", sex_woman.isChecked() ? "2" : "1")
                .addStringParameter("birthday", birthday.getText().toString())
                .addStringParameter("birth_place", address.getText().toString())
                .addStringParameter("sys_desc", desc.getText().toString())
                .addStringParameter("user_img", userImgUrl)
                .addStringParameter("livenow", StrUtil.isEmpty(user.getLivenow()) ? "0" : user.getLivenow())
                .addStringParameter("dday", user.getDday())
                .addStringParameter("dpostion", user.getDpostion())
                .addStringParameter("sys_account_email", user.getSys_account_email())
                .addStringParameter("sys_account_addr", user.getSys_account_addr())
                .addStringParameter("province_code", addressCodeEntity.getProvince_code())
                .addStringParameter("city_code", addressCodeEntity.getCity_code())
                .addStringParameter("county_code", addressCodeEntity.getCounty_code())
                .addStringParameter("user_type", getUserTypeStr())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(entity.getMessage());
                        // A user is parsed only when result is true. Only then is the stored login
                        // updated and the page closed; otherwise it stays open, showing the
                        // server's message.
                        UserEntity userEntity = entity.isResult() ? JSON.parseObject(entity.getData(), UserEntity.class) : null;
                        if (userEntity != null) {
                            UserEntity.sendLogin(userEntity, getMyContext());
                            myFinish();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the picture selector are handled; other request codes and
        // cancels are ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // The compressed path of the first pick is handed on with the current URL and the
                // default drawable; the new URL arrives later in onFileUpdateSuccess.
                setViewImgAndUpdateImgToQiNiu(userImgUrl, selectList.get(0).getCompressPath(), img, null, R.drawable.user_img);
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String qiNiuPath, View view) {
        // A save made before this callback still sends the previous avatar URL.
        userImgUrl = qiNiuPath;
    }

    @Override
    protected void registerBroadCast() {
        addAutoIntentFilterAction(getMyClassName());
        registerMyBroadCastByAutoIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                AddressCodeEntity entity = intent.getParcelableExtra("data");
                // The reply is accepted only with need_refresh true and a province code. The three
                // names are joined with no separator to form the shown address.
                if (intent.getBooleanExtra("need_refresh", false) && entity != null && !StrUtil.isEmpty(entity.getProvince_code())) {
                    addressCodeEntity = entity;
                    address.setText(entity.getProvince_name() + entity.getCity_name() + entity.getCounty_name());
                }
            }
        });
    }
}
