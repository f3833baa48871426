/*
 * Sets the user's transaction password after SMS verification to the phone number bound to the
 * account. The bound number is shown masked; the code button asks the server to text a code to it;
 * commit first runs canCommit and only then posts. The request sends the encrypted phone and
 * password plus the plain code, and the server reports the outcome as a code in data. On success
 * the cached user is marked as having a payment code, saved, and the account-money screen opens
 * while this one closes.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.custviews.PwdEditText;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

import org.xutils.http.HttpMethod;

public class SetPayPwdActivity extends BaseAppCompatActivity {
    private TextView phone_msg;
    private EditText verification_code;
    private TimeButton verification_code_bt;
    private PwdEditText pwd, pwd_agin;
    private Button commit;

    private MyTopBar topBar;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_set_pay_pwd);
    }

    @Override
    protected void initView() {
        phone_msg = ((TextView) findViewById(R.id.phone_msg));
        verification_code = ((EditText) findViewById(R.id.verification_code));
        verification_code_bt = ((TimeButton) findViewById(R.id.verification_code_bt));
        pwd = ((PwdEditText) findViewById(R.id.pwd));
        pwd_agin = ((PwdEditText) findViewById(R.id.pwd_agin));
        commit = ((Button) findViewById(R.id.commit));
    }

    @Override
    protected void initData() {
        resolveKeyBoard(0xfff54343);

        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("设置交易密码");

        // The bound phone is shown with part of it replaced by "*".
        String numStr = StrUtil.getPhoneSecretNumber(getUserPhone(), "*");
        phone_msg.setText("账号已绑定手机号:" + numStr);
    }

    @Override
    protected void addLisener() {
        verification_code_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有填写正确的电话号码
                if (!StrUtil.isPhoneNumber(getUserPhone())) {
                    showToastShortTime("请在 我的-设置 里绑定11位正确的电话号码");
                    return;
                }
                getVerificationCode();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canCommit()) {
                    commitData();
                }
            }
        });
    }

    public void getVerificationCode() {
        // The phone is sent in plain text here, while commitData sends it encrypted.
        MyRequest request = new MyRequest("http://www.history-app.example/appregister/getVerification", HttpMethod.POST, this);
        request.setNeedProgressDialog(true).setProgressMsg("正在获取验证码..").setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", getUserPhone())//手机号
                .addStringParameter("codeType", "8")//验证类型
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject result = JSON.parseObject(s);
                        // The server's message is shown whatever the outcome, so success and
                        // refusal look the same here.
                        showToastShortTime(result.getString("message"));
                    }
                });
    }


    /**
     * Checks run in order and the first failure shows its toast and returns false; every field is
     * trimmed first. For example, a code typed as "123 " trims to length 3 and gets the 4-digit
     * prompt without the passwords being checked.
     */
    private boolean canCommit() {
        //没有填写正确的电话号码
        if (!StrUtil.isPhoneNumber(getUserPhone())) {
            showToastShortTime("请在 我的-设置 里绑定11位正确的电话号码");
        } else if (verification_code.getText().toString().trim().length() != 4) {
            showToastShortTime("请输入4位验证码");
        } else if (pwd.getText().toString().trim().length() != 6) {
            showToastShortTime("请输入6位数密码");
        } else if (pwd_agin.getText().toString().trim().length() != 6) {
            showToastShortTime("请在确认密码输入处输入6位数密码");
        } else if (!pwd_agin.getText().toString().trim().equals(pwd.getText().toString().trim())) {
            showToastShortTime("两次输入密码不一致");
        } else {
            return true;
        }
        return false;
    }

    private void commitData() {
        // Phone and password are encrypted with RSAUtils.createRSAContent before sending. The
        // password comes from the confirm field, which canCommit has checked is equal to the first
        // field.
        MyRequest request = new MyRequest("http://www.history-app.example/appHistoriographerOrders/setAccountMessageNumberOne", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true).setProgressMsg("设置中．．").setOtherErrorShowMsg("设置失败")
                .addStringParameter("numberOne", RSAUtils.createRSAContent(getUserPhone()))//手机号
                .addStringParameter("numberTwo", RSAUtils.createRSAContent(pwd_agin.getText().toString().trim()))//交易密码
                .addStringParameter("numberThree", verification_code.getText().toString().trim())//验证码
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ServerResultEntity result = JSONObject.parseObject(s, ServerResultEntity.class);
                        if (result.isResult()) {
                            // Data codes: "1" wrong code, "2" phone not registered, "3" success,
                            // "4" bad password length; anything else counts as failure.
                            if ("1".equals(result.getData())) {
                                showToastShortTime("验证码错误");
                            } else if ("2".equals(result.getData())) {
                                showToastShortTime("手机号没有注册");
                            } else if ("3".equals(result.getData())) {
                                showToastShortTime("设置成功");
                                // The account-money screen is started before the cached user is
                                // updated, then this screen finishes.
                                myStartActivity(AccountMoneyActivity.class);
                                UserEntity user = getUser_2();
                                // Marks the cached user as having a payment code and saves it, so
                                // other screens can read that flag without asking the server
                                // again.
                                user.setIsPaymentCode("1");
                                UserDataCache.setAndSaveUser(user, getMyContext());
                                myFinish();
                            } else if ("4".equals(result.getData())) {
                                showToastShortTime("请输入6位数交易密码");
                            } else {
                                showToastShortTime("设置失败");
                            }
                        } else {
                            // A false result is reported with the same generic message as an
                            // unknown data code.
                            showToastShortTime("设置失败");
                        }
                    }
                });
    }

}
