/*
 * General settings screen with a watermark toggle and an entry to notification settings. initData
 * sets the toggle from the stored user's watermark flag. Flipping the toggle sends the new value
 * to the server through goEdit. On success, the returned user is stored through
 * UserEntity.sendLogin and sets the toggle. On a failed result, an unusable user or a request
 * error, goEdit calls initData again, so the toggle goes back to the stored user's value.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.togglebutton.ToggleButton;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 通用的设置
 */
public class UniversalActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private MyTopBar topBar;
    private ToggleButton watermark;
    private RelativeLayout notification_rl;

    @Override
    protected void setView() {

        setContentView(R.layout.activity_universal);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        watermark = (ToggleButton) findViewById(R.id.watermark);
        notification_rl = (RelativeLayout) findViewById(R.id.notification_rl);

        topBar.setTitle("通用");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
    }

    @Override
    protected void initData() {
        // Also used by goEdit to undo the toggle, so it must read only stored user state.
        if (getUser_2().isWaterMark()) {
            watermark.setToggleOn(true);
        } else {
            watermark.setToggleOff(true);
        }
    }

    @Override
    protected void addLisener() {
        watermark.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                goEdit(on);
            }
        });
        notification_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_rl:
                // Opens notification settings only when userIsNull(true) returns false.
                if (!userIsNull(true)) {
                    myStartActivity(NotificationSetActivity.class);
                }
                break;
        }
    }


    public void goEdit(boolean on) {
        MyRequest myRequest = new MyRequest("http://www.service.example/appuseredit/setUserInCommon", HttpMethod.POST, this);
        myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("操作失败");
        myRequest.setProgressMsg("提交中..");
        myRequest.addStringParameter("sys_account_id", getUserID());
        // On is sent as "1" and off as "2".
        myRequest.addStringParameter("is_watermark", on ? "1" : "2");
        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String str) {
                ServerResultEntity result = JSON.parseObject(str, ServerResultEntity.class);
                // The server message is shown whether or not the result succeeded.
                showToastShortTime(result.getMessage());
                if (result.isResult()) {
                    UserEntity user = JSON.parseObject(result.getData(), UserEntity.class);
                    // A returned user with an empty account id is not stored; the code falls
                    // through to initData instead.
                    if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
                        UserEntity.sendLogin(user, getMyContext());
                        if (user.isWaterMark()) {
                            watermark.setToggleOn(true);
                        } else {
                            watermark.setToggleOff(true);
                        }
                        return;
                    }
                }
                // Reached when the result failed or the user was unusable; it resets the toggle
                // from the stored user.
                initData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A request error gets the same reset, after the base error handling.
                initData();
            }
        });
    }
}
