/*
 * Collects a phone number, an email and feedback text, and posts them to the feedback service when
 * the top bar's right button is tapped. onCreate inflates the layout, binds the fields, wires the
 * top bar and then sets the status bar background. Only the feedback text is required; a true
 * result closes the screen, and otherwise the server's message is shown and the screen stays open.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

//反馈页面
public class FeedBackActivity extends Activity {

    private MyTopBar topBar;
    private EditText phone;//电话号码
    private EditText email;//邮箱
    private EditText content;//反馈内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // initView must run before initData, which calls methods on topBar.
        initView();
        initData();
        ScreenUtil.setFirstStatusBarBackground(this);
    }


    public void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        phone = (EditText) findViewById(R.id.phone);
        email = (EditText) findViewById(R.id.email);
        content = (EditText) findViewById(R.id.content);
    }


    public void initData() {
        topBar.setTitle("感谢您的反馈");
        topBar.setRightTitleStr("提交");

        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                ScreenUtil.finishActivity(FeedBackActivity.this, true);
            }

            @Override
            public void rightLayoutClick() {
                goFeedBack();
            }
        });
    }


    //提交反馈
    public void goFeedBack() {
        // Only an empty content field stops the request. Phone and email are not checked and are
        // sent exactly as typed, even when empty.
        if (StrUtil.isEmpty(content.getText().toString())) {
            MyToast.makeText(this, "请填写反馈内容", Toast.LENGTH_SHORT);
            return;
        }
        new MyRequest("http://www.service.example/appnotice/userOpinion", HttpMethod.POST, this).setOtherErrorShowMsg("反馈失败")
                .setNeedProgressDialog(true)
                .setProgressMsg("反馈中..")
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("email", email.getText().toString())
                .addStringParameter("content", content.getText().toString())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The server's message is shown for both outcomes, and the screen closes
                        // only when result is true.
                        JSONObject obj = JSON.parseObject(response);
                        MyToast.makeText(FeedBackActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        if (obj.getBoolean("result")) {
                            ScreenUtil.finishActivity(FeedBackActivity.this, true);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed request shows the generic failure toast before the base error
                        // handling runs.
                        MyToast.makeText(FeedBackActivity.this, "反馈失败", Toast.LENGTH_SHORT);
                        super.onError(ex, isOnCallback);
                    }
                });
    }
}
