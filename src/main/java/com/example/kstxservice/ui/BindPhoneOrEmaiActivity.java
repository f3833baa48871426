/*
 * Lets a signed-in user attach a phone number or an email address to the account, choosing the
 * mode from the intent's type extra. In phone mode the user first asks the server for an SMS code,
 * then submits the phone number together with a four-character code; in email mode only the
 * address is sent. Input is checked locally before any request goes out. A successful reply that
 * carries a user with an account id is handed to UserEntity.sendLogin, and then the screen closes.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 绑定手机号(type 1，短信验证)或邮箱(type 2)
 */
public class BindPhoneOrEmaiActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private EditText account_et;
    private EditText code_et;
    private TimeButton verification_code;
    private Button bind;
    /**
     * True unless the type extra is exactly "2", so a missing or unknown type means phone mode.
     */
    private boolean isPhone;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_bind_phone_or_email);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        account_et = (EditText) findViewById(R.id.account_et);
        code_et = (EditText) findViewById(R.id.code_et);
        verification_code = (TimeButton) findViewById(R.id.verification_code);
        bind = (Button) findViewById(R.id.bind);
    }

    @Override
    protected void initData() {
        isPhone = !"2".equals(getIntent().getStringExtra("type"));
        topBar.setTitle(isPhone ? "绑定手机号" : "绑定邮箱");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        account_et.setHint(isPhone ? "手机号" : "邮箱");
        // The code field and the get-code button only serve SMS verification, so email mode hides
        // both.
        code_et.setVisibility(isPhone ? View.VISIBLE : View.GONE);
        verification_code.setVisibility(isPhone ? View.VISIBLE : View.GONE);
        // With no signed-in user there is no account id to bind to, so the screen closes.
        if (userIsNull(true)) {
            myFinish();
        }
    }

    @Override
    protected void addLisener() {
        verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked first, so no request is sent for an invalid phone.
                if (!StrUtil.isPhoneNumber(getAccount())) {
                    showToastShortTime("请填写正确的11位手机号！");
                    return;
                }
                // codeType "3" is sent along with the phone number; the reply's message field is
                // toasted without checking any result flag.
                new MyRequest("http://www.service.example/appregister/getVerification", HttpMethod.POST, getMyActivity())
                        .setNeedProgressDialog(true).setProgressMsg("正在获取验证码..").setOtherErrorShowMsg("获取验证码失败")
                        .addStringParameter("phone", getAccount())
                        .addStringParameter("codeType", "3")
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String response) {
                                showToastShortTime(JSON.parseObject(response).getString("message"));
                            }
                        });
            }
        });
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: the phone format, then a code
                // of exactly four characters after trimming, then the email format in email mode.
                if (isPhone && !StrUtil.isPhoneNumber(getAccount())) {
                    showToastShortTime("请填写正确的11位手机号！");
                } else if (isPhone && code_et.getText().toString().trim().length() != 4) {
                    showToastShortTime("请输入4位验证码");
                } else if (!isPhone && !StrUtil.isEmail(getAccount())) {
                    showToastShortTime("请填写正确的邮箱");
                } else {
                    bind();
                }
            }
        });
    }

    private String getAccount() {
        return account_et.getText().toString().trim();
    }

    private void bind() {
        // Phone mode posts the user id as sys_account_id together with the phone and code to the
        // phone-binding endpoint; email mode posts it as account_id with sys_account_email to the
        // general user-edit endpoint, so the two requests name the same id differently.
        MyRequest request = isPhone
                ? new MyRequest("http://www.service-host.example/appuseredit/WXBoundPhone", HttpMethod.POST, this)
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("phone", getAccount())
                .addStringParameter("code", code_et.getText().toString().trim())
                : new MyRequest("http://www.service-host.example/appuseredit/useredit", HttpMethod.POST, this)
                .addStringParameter("account_id", getUserID())
                .addStringParameter("sys_account_email", getAccount());
        request.setNeedProgressDialog(true).setProgressMsg("绑定中..").setOtherErrorShowMsg("绑定失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity entity = JSON.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(entity.getMessage());
                        // The user is parsed only when the result flag is true; sendLogin and the
                        // close happen only when that user also has a non-empty sys_account_id,
                        // otherwise the screen stays open after the toast.
                        UserEntity user = entity.isResult() ? JSON.parseObject(entity.getData(), UserEntity.class) : null;
                        if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
                            UserEntity.sendLogin(user, getMyContext());
                            myFinish();
                        }
                    }
                });
    }
}
