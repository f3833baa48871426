/*
 * Registers a user by phone number, SMS code and password. addLisener checks the inputs before
 * either request is sent. getVerificationCode only asks the server to send a code and shows its
 * message. register, on a successful reply that includes an account id, clears the cached family
 * data, stores the new user, tells OneKeyLoginActivity to close, opens CompleteUserInfoActivity
 * and finishes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 手机号+短信验证码注册
 */
public class RegisterActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private EditText phone;
    private EditText code_et;
    private TimeButton verification_code;
    private EditText password;
    private Button register;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        phone = (EditText) findViewById(R.id.phone);
        code_et = (EditText) findViewById(R.id.code_et);
        verification_code = (TimeButton) findViewById(R.id.verification_code);
        password = (EditText) findViewById(R.id.password);
        register = (Button) findViewById(R.id.register);
    }

    @Override
    protected void initData() {
        topBar.setTitle("注册");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
    }

    @Override
    protected void addLisener() {
        verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number must pass StrUtil.isPhoneNumber before a code is requested,
                // so no request goes out for bad input.
                if (!StrUtil.isPhoneNumber(phone.getText().toString().trim())) {
                    showToastShortTime("请填写正确的11位手机号！");
                } else {
                    getVerificationCode();
                }
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StrUtil.isPhoneNumber(phone.getText().toString().trim())) {
                    showToastShortTime("请填写正确的11位手机号！");
                } else if (code_et.getText().toString().trim().length() != 4) {
                    showToastShortTime("请输入4位验证码");
                } else if (password.getText().toString().trim().length() < 6) {
                    showToastShortTime("登录密码不能少于6位");
                } else {
                    register();
                }
            }
        });
    }

    public void getVerificationCode() {
        new MyRequest("http://www.service.example/appregister/getVerification", HttpMethod.POST, this).setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone.getText().toString().trim())
                .addStringParameter("codeType", "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The server's message is shown whether or not the code was sent; no
                        // result flag is checked.
                        showToastShortTime(JSON.parseObject(response).getString("message"));
                    }
                });
    }

    public void register() {
        new MyRequest("https://www.service.example/appregister/register", HttpMethod.POST, this).setNeedProgressDialog(true)
                .setProgressMsg("注册中..")
                .setOtherErrorShowMsg("注册失败")
                .addStringParameter("phone", phone.getText().toString().trim())
                .addStringParameter("code", code_et.getText().toString().trim())
                .addStringParameter("password", password.getText().toString().trim())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        // The message is shown first, so a failed registration still reports the
                        // server's reason.
                        showToastShortTime(json.getString("message"));
                        // data is parsed only when result is true; otherwise userInfo stays null
                        // and the method returns below.
                        UserEntity userInfo = json.getBooleanValue("result") ? JSON.parseObject(json.getString("data"), UserEntity.class) : null;
                        if (userInfo == null || StrUtil.isEmpty(userInfo.getSys_account_id())) {
                            return;
                        }
                        // 与登录相同：清空旧家族缓存，保存新用户
                        FamilyLiteOrm familyOrm = new FamilyLiteOrm(getMyContext());
                        familyOrm.deleteTable();
                        // The database is closed right after the table is dropped.
                        familyOrm.closeDB();
                        // Both refresh flags are set before the new family tree id is stored.
                        MyApplication.FamilyTreeRefresh = true;
                        MyApplication.FamilyTreeNeedRefresh = true;
                        MyApplication.familyTreeId = userInfo.getFamily_tree_id();
                        MyApplication.star = userInfo.getStar();
                        UserEntity.sendLogin(userInfo, getMyContext());
                        Intent intent = new Intent();
                        intent.putExtra("need_finish", true);
                        // The action is OneKeyLoginActivity's simple name, and need_finish true
                        // tells that screen to close.
                        intent.setAction(OneKeyLoginActivity.class.getSimpleName());
                        sendMyBroadCast(intent);
                        CompleteUserInfoActivity.startMyActitvity(getMyActivity());
                        // This screen finishes after CompleteUserInfoActivity is started, so back
                        // does not return to registration.
                        myFinish();
                    }
                });
    }
}
