/*
 * Resets an account password using a phone number, an SMS verification code and a new password
 * typed twice. The verification button asks the server to send a code to the entered phone. The
 * confirm button validates every field in a fixed order, shows only the first failure, and then
 * posts the reset together with the scene string from the "type" extra. Each text field has a
 * clear button that stays hidden while the field is empty, kept in step by text watchers, and a
 * successful reset closes the screen.
 */
package com.example.kstxservice.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.constans.MyColorConstans;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class ForgetPwdActivity extends BaseAppCompatActivity {


    private MyTopBar topBar;
    private EditText phone;//手机号
    private EditText password;//密码
    private EditText password2;//确认密码
    private TimeButton verification_code;//获取验证码
    private EditText code_et;//验证码
    private Button find_pwd;//确定按钮
    private ImageButton delete_phone_ib, delete_password_ib, delete_password2_ib;
    //删除按钮
    private String type;//场景

    @Override
    protected void onPreSuperOnCreate() {
        // Runs before the base onCreate and passes the red theme colour.
        inputJackingPage(MyColorConstans.RED_FFF54343);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        password2 = (EditText) findViewById(R.id.password2);
        verification_code = (TimeButton) findViewById(R.id.verification_code);
        code_et = (EditText) findViewById(R.id.code_et);
        find_pwd = (Button) findViewById(R.id.find_pwd);
        delete_phone_ib = (ImageButton) findViewById(R.id.delete_phone_ib);
        delete_password_ib = (ImageButton) findViewById(R.id.delete_password_ib);
        delete_password2_ib = (ImageButton) findViewById(R.id.delete_password2_ib);
        // The clear buttons start hidden, and the watchers added in addWatchListener show each one
        // once its field holds text.
        delete_phone_ib.setVisibility(View.GONE);
        delete_password_ib.setVisibility(View.GONE);
        delete_password2_ib.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        // Scene string from the launching intent, sent unchanged as the type parameter of the
        // reset request.
        type = getIntent().getStringExtra("type");//场景
        topBar.setTitle("忘记密码");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(ForgetPwdActivity.this, true);
            }
        });
    }


    @Override
    protected void addLisener() {
        find_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run top to bottom and stop at the first failure. The phone must match
                // the pattern and be exactly 11 characters. "13812345678" passes, "1381234567"
                // matches but fails the length test, and "12812345678" fails because its second
                // digit is 2.
                if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    showToastShortTime("手机号码不能为空！");
                } else if (!(phone.getText().toString().matches("^1[345789][0-9]\\d{4,8}$")) || phone.getText().toString().length() != 11) {
                    showToastShortTime("手机号码格式不正确！");
                } else if (TextUtils.isEmpty(code_et.getText().toString())) {
                    showToastShortTime("验证码不能为空");
                } else if (code_et.getText().toString().length() != 4) {
                    showToastShortTime("请输入4位验证码");
                } else if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    showToastShortTime("登录密码不能为空！");
                } else if (TextUtils.isEmpty(password2.getText().toString().trim())) {
                    showToastShortTime("二次输入密码不能为空！");
                } else if (password.getText().length() < 6) {
                    showToastShortTime("登录密码不能少于6位");
                } else if (password2.getText().length() < 6) {
                    showToastShortTime("二次输入密码不能少于6位");
                } else if (!password.getText().toString().equals(password2.getText().toString())) {
                    showToastShortTime("两次输入密码不一致");
                } else {
                    editPassword();
                }
            }
        });

        verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证手机号
                if (!StrUtil.isPhoneNumber(phone.getText().toString().trim())) {
                    showToastShortTime("请填写正确的11位手机号！");
                } else {
                    getVerificationCode();
                }
            }
        });

        delete_phone_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone.setText("");
            }
        });
        delete_password_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password.setText("");
            }
        });
        delete_password2_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password2.setText("");
            }
        });

        // Watchers are attached after the clear buttons get their listeners, and they only change
        // visibility.
        addWatchListener();
    }


    public void addWatchListener() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the field holds text; the two password
                // watchers below do the same for their own fields.
                String text = s.toString();
                if (!StrUtil.isEmpty(text)) {
                    delete_phone_ib.setVisibility(View.VISIBLE);
                } else {
                    delete_phone_ib.setVisibility(View.GONE);
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!StrUtil.isEmpty(text)) {
                    delete_password_ib.setVisibility(View.VISIBLE);
                } else {
                    delete_password_ib.setVisibility(View.GONE);
                }
            }
        });
        password2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!StrUtil.isEmpty(text)) {
                    delete_password2_ib.setVisibility(View.VISIBLE);
                } else {
                    delete_password2_ib.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 修改密码
     */
    public void editPassword() {
        // Posts the untrimmed phone, the code, the first password and the scene type. The server's
        // message is shown either way, and only a true result closes the screen.
        new MyRequest("https://www.service.example/applogin/updatepassword", HttpMethod.POST, this).setNeedProgressDialog(true)
                .setProgressMsg("修改中.请稍后..")
                .setOtherErrorShowMsg("修改密码失败")
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("code", code_et.getText().toString())
                .addStringParameter("password", password.getText().toString())
                .addStringParameter("type", type)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response);
                        showToastShortTime(object.getString("message"));
                        if (object.getBoolean("result")) {
                            ScreenUtil.finishActivity(ForgetPwdActivity.this, true);
                        }
                    }
                });
    }


    /**
     * 请求获取验证码
     */
    public void getVerificationCode() {
        // Sends the trimmed phone with the fixed codeType "2". Only the server's message is shown,
        // and no field or button state changes here.
        new MyRequest("http://www.service.example/appregister/getVerification", HttpMethod.POST, this).setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone.getText().toString().trim())
                .addStringParameter("codeType", "2")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = JSON.parseObject(response);
                        showToastShortTime(object.getString("message"));
                    }
                });
    }
}
