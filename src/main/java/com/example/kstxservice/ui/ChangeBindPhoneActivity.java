/*
 * Changes the phone number bound to the logged-in account. The user types a new number, requests
 * an SMS code for it, enters the four-digit code and submits. The code button checks the number
 * format before requesting, and the submit button runs checkData before commitData. On success,
 * the returned user record updates MyApplication's static state and is passed to
 * UserEntity.sendLogin, and then the screen closes.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class ChangeBindPhoneActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    private EditText phone;// 手机号
    private EditText code_et;// 验证码
    private TimeButton verification_code;// 获取验证码按钮
    private Button commit;// 提交按钮
    private ImageButton delete_phone_ib;//删除手机号

    @Override
    protected void setView() {
        setContentView(R.layout.activity_change_bind_phone);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        phone = (EditText) findViewById(R.id.phone);
        code_et = (EditText) findViewById(R.id.code_et);
        verification_code = (TimeButton) findViewById(R.id.verification_code);
        commit = (Button) findViewById(R.id.commit);
        delete_phone_ib = (ImageButton) findViewById(R.id.delete_phone_ib);
    }

    @Override
    protected void initData() {
        topBar.setTitle("更换手机号");
    }

    @Override
    protected void addLisener() {
        verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StrUtil.isPhoneNumber(phone.getText().toString())){
                    showToastShortTime("请输入正确的11位手机号码");
                }else{
                    getVerificationCode();
                }
            }
        });

        delete_phone_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only clears the field. Any code already sent stays valid as far as this screen
                // knows.
                phone.setText("");
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkData()){
                    commitData();
                }
            }
        });
    }

    public void getVerificationCode(){
        // The number is sent as typed, after the click handler has checked its format. The
        // server's message is shown whether or not sending succeeded.
        new MyRequest("http://www.app-service.example/appregister/getVerification", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("codeType", "13")//13代表更换绑定手机号的验证码
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject object = JSON.parseObject(s);
                        showToastShortTime(object.getString("message"));
                    }
                });
    }

    /**
     * Both rules must hold before commitData runs. The phone is trimmed before the check, but the
     * code's raw length must be exactly 4, so " 123" passes while "123" or "12345" shows the code
     * toast.
     */
    private boolean checkData(){
        if (!StrUtil.isPhoneNumber(phone.getText().toString().trim())){
            showToastShortTime("请输入11位电话号码");
            return false;
        }else if (code_et.getText().toString().length() != 4){
            showToastShortTime("请输入4位验证码");
            return false;
        }
        return true;
    }

    //提交数据
    public void commitData(){
        // Nothing is sent unless userIsNull(true) reports a logged-in user, because the request
        // carries getUserID().
        if (!userIsNull(true)){
            new MyRequest("https://www.app-service.example/appuseredit/setAccountMessageNumberFive", HttpMethod.POST, this)
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("更换手机号失败")
                    .setProgressMsg("提交中..")
                    .addStringParameter("numberOne", StrUtil.getEmptyStrByNoEnter(phone.getText().toString()))
                    .addStringParameter("numberTwo", getUserID())
                    .addStringParameter("numberThree", StrUtil.getEmptyStrByNoEnter(code_et.getText().toString()))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            ServerResultEntity entity = JSON.parseObject(s, ServerResultEntity.class);
                            // Success is judged only by whether data parses into a user; the
                            // result flag is not read. A response without user data ends in the
                            // error toast.
                            UserEntity userEntity = JSON.parseObject(entity.getData(), UserEntity.class);
                            if (userEntity == null){
                                showToastShortTime("数据有误");
                            }else{
                                // Both family-tree refresh flags are set, and the new user's
                                // family tree id and star are copied into MyApplication before the
                                // user is passed to sendLogin.
                                MyApplication.FamilyTreeRefresh = true;
                                MyApplication.FamilyTreeNeedRefresh = true;
                                MyApplication.familyTreeId = userEntity.getFamily_tree_id();
                                MyApplication.star = userEntity.getStar();
                                UserEntity.sendLogin(userEntity, getMyContext());
                                showToastShortTime("更换成功");
                                myFinish();
                            }
                        }
                    });
        }
    }
}
