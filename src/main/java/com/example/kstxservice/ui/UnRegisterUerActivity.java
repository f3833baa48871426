/*
 * Closes the signed-in account after an SMS code check. initData leaves the page if no user is
 * signed in, and otherwise shows the user's phone. The code button asks the server to send a code
 * to that phone. The unregister button, once four characters are entered, posts the account id,
 * phone and code. On a true result it calls UserEntity.sendCancelLogin, resets shared family-tree
 * state on MyApplication and closes.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TimeButton;

import org.xutils.http.HttpMethod;

/**
 * 账号注销：短信验证后注销当前账号并退出登录
 */
public class UnRegisterUerActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private TextView phone;
    private EditText code_et;
    private TimeButton verification_code;
    private Button unregister;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_unregister_user);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        phone = (TextView) findViewById(R.id.phone);
        code_et = (EditText) findViewById(R.id.code_et);
        verification_code = (TimeButton) findViewById(R.id.verification_code);
        unregister = (Button) findViewById(R.id.unregister);
    }

    @Override
    protected void initData() {
        topBar.setTitle("账号注销");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        // The top bar listener is set before this check, so back still works; with no user the
        // page closes before getUserPhone is read.
        if (userIsNull(true)) {
            myFinish();
            return;
        }
        // Display only: both requests read getUserPhone again rather than this view.
        phone.setText(getUserPhone());
    }

    @Override
    protected void addLisener() {
        verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyRequest("http://www.service.example/appregister/getVerification", HttpMethod.POST, getMyActivity())
                        .setNeedProgressDialog(true).setProgressMsg("正在获取验证码..").setOtherErrorShowMsg("获取验证码失败")
                        .addStringParameter("phone", getUserPhone())
                        .addStringParameter("codeType", "11")
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String response) {
                                // The server's message is shown whatever the outcome, so success
                                // and failure text both come from the response.
                                showToastShortTime(JSON.parseObject(response).getString("message"));
                            }
                        });
            }
        });
        unregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed length is checked: "12ab" passes and "123" is refused with a
                // toast. Whether the code is correct is left to the server.
                if (code_et.getText().toString().trim().length() != 4) {
                    showToastShortTime("请输入4位验证码");
                } else {
                    unRegister();
                }
            }
        });
    }

    private void unRegister() {
        new MyRequest("http://www.service.example/applogin/unRegisterUesr", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("注销中..").setOtherErrorShowMsg("注销失败")
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("phone", getUserPhone())
                .addStringParameter("code", code_et.getText().toString().trim())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        // The message is shown before checking result, so a wrong code leaves the
                        // user on this page with the server's reason and able to retry.
                        showToastShortTime(json.getString("message"));
                        if (json.getBooleanValue("result")) {
                            // These steps run only when result is true.
                            UserEntity.sendCancelLogin(getMyContext());
                            // These are static fields on MyApplication read by other screens;
                            // flagging a refresh and blanking familyTreeId and star drops the
                            // closed account's family tree selection.
                            MyApplication.FamilyTreeRefresh = true;
                            MyApplication.FamilyTreeNeedRefresh = true;
                            MyApplication.familyTreeId = "";
                            MyApplication.star = "";
                            myFinish();
                        }
                    }
                });
    }
}
