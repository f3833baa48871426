/*
 * Lets the user set a six-digit numeric trading password once they confirm a four-digit code sent
 * to the phone bound to their account. addLisener connects two buttons. The code button calls
 * getVerificationCode. The commit button hides the keyboard, then calls commitData only if
 * cancommit passes. Both requests send the phone from getUserPhone rather than anything typed on
 * screen. commitData turns the server's numeric data code into a message and closes the screen
 * only on "1".
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

import org.xutils.http.HttpMethod;

public class EditPayPwdActivity extends BaseAppCompatActivity {

    private TextView phone_tv;//手机号码
    private EditText verify_code_et;//验证码
    private EditText new_pwd;//重置密码
    private EditText confirm_pwd;//确认密码
    private Button commit;//提交
    private TimeButton verification_code_bt;//获取验证码按钮
    private MyTopBar topBar;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_edit_pay_pwd);
    }

    @Override
    protected void initView() {

        phone_tv = (TextView) findViewById(R.id.phone_tv);
        verify_code_et = (EditText) findViewById(R.id.verify_code_et);
        new_pwd = (EditText) findViewById(R.id.new_pwd);
        confirm_pwd = (EditText) findViewById(R.id.confirm_pwd);
        verification_code_bt = (TimeButton) findViewById(R.id.verification_code_bt);
        commit = (Button) findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("设置交易密码");
        String mobile = getUserPhone();
        // The phone is shown masked with "*" through StrUtil.getPhoneSecretNumber, so the raw
        // number never reaches the TextView.
        String secrectWord = StrUtil.getPhoneSecretNumber(mobile, "*");
        phone_tv.setText(secrectWord);
    }

    @Override
    protected void addLisener() {
        //验证码
        verification_code_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerificationCode();
            }
        });

//        提交
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden on every tap, before validation runs, whether or not the
                // input then passes.
                ScreenUtil.hintKbTwo(getMyActivity());
                if (cancommit()) {
                    commitData();
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getVerificationCode() {
        // Posts the bound phone with codeType "10" behind a progress dialog; failures other than a
        // parsed success show "获取验证码失败".
        MyRequest request = new MyRequest("http://www.app-service.example/appregister/getVerification", HttpMethod.POST, this);
        request.setNeedProgressDialog(true).setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", getUserPhone())
                .addStringParameter("codeType", "10")
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        // Only the server's message field is shown; no result flag is checked, so
                        // success and refusal look the same apart from the text.
                        JSONObject json = JSON.parseObject(result);
                        showToastShortTime(json.getString("message"));
                    }
                });
    }

    /**
     * 验证输入是否正确
     */
    private boolean cancommit() {
        // Checks run in a fixed order and stop at the first failure, so exactly one toast appears.
        // For example, code "12a4" fails the numeric test and "123" fails the length test. New
        // "123456" with confirm "123465" passes both length checks but fails the final equality
        // check.
        boolean b = false;
        if (StrUtil.isEmpty(getUserPhone())) {
            showToastShortTime("请先在设置中绑定手机号码");
        } else if (!StrUtil.isNumber(verify_code_et.getText().toString().trim()) || verify_code_et.getText().toString().trim().length() != 4) {
            showToastShortTime("请输入4位数的数字验证码");
        } else if (!StrUtil.isNumber(new_pwd.getText().toString().trim()) || new_pwd.getText().toString().trim().length() != 6) {
            showToastShortTime("请输入6位数纯数字密码");
        } else if (!StrUtil.isNumber(confirm_pwd.getText().toString().trim()) || confirm_pwd.getText().toString().trim().length() != 6) {
            showToastShortTime("请在确认密码输入处输入6位数纯数字密码");
        } else if (!new_pwd.getText().toString().trim().equals(confirm_pwd.getText().toString().trim())) {
            showToastShortTime("两次输入密码不一致");
        } else {
            b = true;
        }
        return b;
    }


    /**
     * 提交数据
     */
    public void commitData() {
        // Expects cancommit to have returned true. numberOne (phone) and numberTwo (new password)
        // go through RSAUtils.createRSAContent, while numberThree carries the trimmed code as
        // typed.
        MyRequest request = new MyRequest("http://www.app-service.example/appHistoriographerOrders/setAccountMessageNumberTwo", HttpMethod.POST, this);
        request.setNeedProgressDialog(true)
                .setOtherErrorShowMsg("提交失败").setProgressMsg("提交中..")
                .addStringParameter("numberOne", RSAUtils.createRSAContent(getUserPhone()))
                .addStringParameter("numberTwo", RSAUtils.createRSAContent(new_pwd.getText().toString().trim()))
                .addStringParameter("numberThree", verify_code_et.getText().toString().trim())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity serverResultEntity = JSONObject.parseObject(result, ServerResultEntity.class);
                        // With result true, data "1" shows success and finishes the screen. Codes
                        // "2" to "7" show a specific message and keep the screen open for
                        // correction. Any other data value, or result false, shows the generic
                        // "修改失败".
                        if (serverResultEntity.isResult()) {
                            if ("1".equals(serverResultEntity.getData())) {
                                showToastShortTime("修改成功");
                                myFinish();
                            } else if ("2".equals(serverResultEntity.getData())) {
                                showToastShortTime("请输入6位数数字密码");
                            } else if ("3".equals(serverResultEntity.getData())) {
                                showToastShortTime("验证码错误");
                            } else if ("4".equals(serverResultEntity.getData())) {
                                showToastShortTime("验证码不存在");
                            } else if ("5".equals(serverResultEntity.getData())) {
                                showToastShortTime("请输入4位验证码");
                            } else if ("6".equals(serverResultEntity.getData())) {
                                showToastShortTime("请输入11位的正确电话号码");
                            } else if ("7".equals(serverResultEntity.getData())) {
                                showToastShortTime("电话号码未注册");
                            }else{
                                showToastShortTime("修改失败");
                            }
                        } else {
                            showToastShortTime("修改失败");
                        }
                    }
                });
    }
}
