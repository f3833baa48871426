/*
 * Collects an agent phone number and its SMS verification code for the history museum entity
 * passed in the "data" extra, and hands the edited entity back by broadcast. initData fills the
 * form from that entity. The top bar's right button and the commit button run the same save steps:
 * copy the trimmed inputs into the entity, mark it as agent-created when a phone was entered,
 * broadcast it, and finish. The verification button checks the phone format before posting a code
 * request.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class HistoryMuseumAgentAccountActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private EditText phone;
    private EditText verification_code_et;
    private TimeButton verification_code_bt;
    private Button commit;

    /**
     * The only channel for returning edits: both save handlers write into this object and
     * broadcast it. Both dereference it without a null check, so the caller must supply the "data"
     * extra.
     */
    private HistoryMuseumEntity historyMuseumEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_agent);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        phone = (EditText) findViewById(R.id.phone);
        verification_code_et = (EditText) findViewById(R.id.verification_code_et);
        verification_code_bt = (TimeButton) findViewById(R.id.verification_code_bt);
        commit = (Button) findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        topBar.setTitle(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        topBar.setRightTitleStr("保存");
        // This listener is installed before historyMuseumEntity is read below, which works because
        // the field is only read on click, after initData has returned.
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                historyMuseumEntity.setConstruction_agent_phone(phone.getText().toString().trim());
                historyMuseumEntity.setVerification_agent_code(verification_code_et.getText().toString().trim());
                // The create type is only ever set here, never cleared, so saving with an empty
                // phone leaves whatever create type the entity already had.
                if (!StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())) {
                    historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_AGENT);
                }
                // The caller names the receiver action in its "BroadcastReceiver" extra, so it
                // decides which of its receivers gets the updated entity.
                sendMyBroadCastWithDateByRefresh(historyMuseumEntity, getMyIntent().getStringExtra("BroadcastReceiver"));
                myFinish();
            }
        });

        historyMuseumEntity = intent.getParcelableExtra("data");
        // Without the extra the fields stay empty, and any later save would reach a null entity.
        if (historyMuseumEntity != null) {
            phone.setText(historyMuseumEntity.getConstruction_agent_phone());
            verification_code_et.setText(historyMuseumEntity.getVerification_agent_code());
        }
    }

    @Override
    protected void addLisener() {
        verification_code_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The format check runs first, so no request goes out for a malformed number; the
                // request reads the same trimmed text again.
                if (!StrUtil.isPhoneNumber(phone.getText().toString().trim())) {
                    showToastShortTime("请填写正确的11位手机号！");
                } else {
                    getVerificationCode();
                }
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are the same steps as the top bar save, so any change must be made in both
                // places.
                historyMuseumEntity.setConstruction_agent_phone(phone.getText().toString().trim());
                historyMuseumEntity.setVerification_agent_code(verification_code_et.getText().toString().trim());
                if (!StrUtil.isEmpty(historyMuseumEntity.getConstruction_agent_phone())) {
                    historyMuseumEntity.setCreate_type(HistoryMuseumEntity.CREATE_BY_AGENT);
                }
                sendMyBroadCastWithDateByRefresh(historyMuseumEntity, getMyIntent().getStringExtra("BroadcastReceiver"));
                myFinish();
            }
        });
    }

    /**
     * 得到验证码
     */
    public void getVerificationCode() {
        // Posts the phone with codeType "6" behind a progress dialog. onSuccess toasts the
        // server's "message" without checking any result flag, so the user sees the server's
        // wording whether or not a code was sent.
        MyRequest myRequest = new MyRequest("http://www.service.example/appregister/getVerification", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true).setProgressMsg("正在获取验证码..").setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone.getText().toString().trim())
                .addStringParameter("codeType", "6")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        showToastShortTime(jsonObject.getString("message"));
                    }
                });

    }
}
