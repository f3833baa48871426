/*
 * Runs the sign-in screen for activity administrators, who log in with a phone number plus either
 * a password or a four-character SMS code. onCreate binds the views, sets the title, creates the
 * user DAO and then attaches listeners. The logoType field is state shared by three parts: the
 * mode toggle changes it, onClick uses it to choose which input to check, and login sends it to
 * the server. A successful login saves the returned user through the DAO, opens the activity list
 * screen and closes this one. The DAO is closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.viewutils.animation.AnimationUtil;

import org.xutils.http.HttpMethod;

/**
 * 活动管理入口Activity
 *
 */
public class ActivityAdminLogoActivity extends AppCompatActivity {

    /**
     * Phone input; its text is checked in onClick and sent by both getVerificationCode and login.
     */
    private EditText phone;
    private EditText password;

    /**
     * Clear buttons for the two inputs; the text watchers show each one only while its field has
     * text.
     */
    private ImageButton delete_phone_ib;
    private ImageButton delete_pwd_ib;

    /**
     * Its click sends a code request only after the trimmed phone passes StrUtil.isPhoneNumber.
     */
    private TimeButton verification_code_bt;
    private EditText verification_code_et;

    /**
     * The password row and the code row; the mode toggle animates between them.
     */
    private RelativeLayout pwd_rl;
    private RelativeLayout verification_code_rl;

    private TextView logo_type;

    /**
     * Created in initDate and closed in onDestroy; login uses it to store the signed-in user.
     */
    private ActivityAdminUserDAOHelper userDAOHelper;
    private ActivityAdminUserEntity user;

    private MyTopBar topBar;

    /**
     * These values are sent unchanged as the logoType request parameter, so the server reads them
     * as the login mode.
     */
    private static String LOGO_PWD = "1";//密码登陆
    private static String LOGO_VERFY_CODE = "2";//验证码登陆

    /**
     * Starts in password mode, which is why initDate labels the toggle with the other mode; the
     * field and the label must change together.
     */
    private String logoType = LOGO_PWD;
    private ImageView weixin_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_logo);
        // initView must run first, because initDate and addLisener dereference the views it looks
        // up.
        initView();
        initDate();
        addLisener();
        ScreenUtil.setFirstStatusBarBackground(this);

    }

    private void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        delete_phone_ib = (ImageButton) findViewById(R.id.delete_phone_ib);
        delete_pwd_ib = (ImageButton) findViewById(R.id.delete_pwd_ib);
        verification_code_bt = (TimeButton) findViewById(R.id.verification_code_bt);
        pwd_rl = (RelativeLayout) findViewById(R.id.pwd_rl);
        verification_code_rl = (RelativeLayout) findViewById(R.id.verification_code_rl);
        logo_type = (TextView) findViewById(R.id.logo_type);
        verification_code_et = (EditText) findViewById(R.id.verification_code_et);


        // Hidden at start because the watchers run only when text changes, not for the initial
        // empty text.
        delete_phone_ib.setVisibility(View.GONE);
        delete_pwd_ib.setVisibility(View.GONE);
    }

    public void initDate() {
        topBar.setTitle("活动管理员登录");
        userDAOHelper = new ActivityAdminUserDAOHelper(this);

        // The toggle text always names the mode the user can switch to, not the current one.
        logo_type.setText("使用验证码登录");
    }

    private void addLisener() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "1" shows the clear button, and deleting it again hides the
                // button.
                if (!StrUtil.isEmpty(s.toString())) {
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
                if (!StrUtil.isEmpty(s.toString())) {
                    delete_pwd_ib.setVisibility(View.VISIBLE);
                } else {
                    delete_pwd_ib.setVisibility(View.GONE);
                }
            }
        });

        delete_phone_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the phone watcher, which hides this button again.
                phone.setText("");
            }
        });

        delete_pwd_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password.setText("");
            }
        });

        verification_code_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid number only shows a toast and sends no request.
                if (!StrUtil.isPhoneNumber(phone.getText().toString().trim())) {
                    MyToast.makeText(ActivityAdminLogoActivity.this, "请填写正确的11位手机号！", Toast.LENGTH_SHORT);
                } else {
                    getVerificationCode();
                }

            }
        });

        logo_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode, runs a 1000 ms slide between the two rows, and relabels
                // the toggle to offer the opposite mode.
                if (LOGO_PWD.equals(logoType)) {
                    AnimationUtil.moveFromRightToLeft(1000, pwd_rl, verification_code_rl);
                    logoType = LOGO_VERFY_CODE;
                    logo_type.setText("使用密码登录");
                } else {
                    AnimationUtil.moveFromLeftToRight(1000, pwd_rl, verification_code_rl);
                    logoType = LOGO_PWD;
                    logo_type.setText("使用验证码登录");
                }

            }
        });
    }


    /**
     * Posts the trimmed phone with codeType "4"; the progress dialog and the failure text are set
     * on MyRequest before execute.
     */
    public void getVerificationCode() {
        new MyRequest("https://www.app-service.example/appregister/getVerification", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败").addStringParameter("phone", phone.getText().toString().trim())
                .addStringParameter("codeType", "4").execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                // The server's message is shown as-is; the response's result flag is not checked
                // here.
                MyToast.makeText(ActivityAdminLogoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Dispatches clicks by view id to forgot-password, login or registration.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.foget_pwd:
                Intent i = new Intent(this, ForgetPwdActivity.class);
                i.putExtra("type", "2");
                startActivity(i);
                break;
            case R.id.login:
                // Checks run in order: empty, then format. The regex matches the untrimmed text
                // and allows 7–11 characters, so the length check narrows it to 11. For example,
                // "13800138000" is 1, 3, 8 and then eight more digits, giving 11 characters, so it
                // passes; " 13800138000" with a leading space fails the format check.
                if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    MyToast.makeText(ActivityAdminLogoActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT);
                } else if (!phone.getText().toString().matches("^1[345789][0-9]\\d{4,8}$") || phone.getText().toString().length() != 11) {
                    MyToast.makeText(ActivityAdminLogoActivity.this, "手机号码格式不正确！", Toast.LENGTH_SHORT);
                } else {
                    // Password mode needs a non-empty trimmed password. Code mode needs exactly
                    // four characters after trimming, so "12345" or "123" is rejected.
                    if (LOGO_PWD.equals(logoType)) {//密码登陆
                        if (TextUtils.isEmpty(password.getText().toString().trim())) {
                            MyToast.makeText(ActivityAdminLogoActivity.this, "登录密码不能为空！", Toast.LENGTH_SHORT);
                        } else {
                            login();
                        }
                    } else {//验证码登陆
                        if (TextUtils.isEmpty(verification_code_et.getText().toString().trim())
                                || verification_code_et.getText().toString().trim().length() != 4) {
                            MyToast.makeText(ActivityAdminLogoActivity.this, "请输入4位验证码", Toast.LENGTH_SHORT);
                        } else {
                            login();
                        }
                    }
                }
                break;
            case R.id.now_register:
                // Stores this activity in MyApplication.mapNeedDestory under its simple class name
                // before opening registration.
                MyApplication.mapNeedDestory.put(ActivityAdminLogoActivity.class.getSimpleName(), this);
                ScreenUtil.startActivity(this, ActivityRegisterActivity.class, false, false);
                break;
        }
    }

    /**
     * Sends phone, password, mode and code together whatever the mode; logoType tells the server
     * which one to check. Phone and password go untrimmed and the code goes trimmed.
     */
    public void login() {
        new MyRequest("https://www.app-service.example/applogin/activityLogin", HttpMethod.POST, this).setNeedProgressDialog(true)
                .setProgressMsg("登陆中...").setOtherErrorShowMsg("登录失败")
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("password", password.getText().toString())
                .addStringParameter("logoType", logoType)
                .addStringParameter("code", verification_code_et.getText().toString().trim())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The server message is shown before the result flag is read, so it
                        // appears on failure as well as on success.
                        MyToast.makeText(ActivityAdminLogoActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        if (jsonObject.getBoolean("result")) {
                            ActivityAdminUserEntity userEntity = JSON.parseObject(jsonObject.getString("data"), ActivityAdminUserEntity.class);
                            // If the result is true but data parses to null, a second "登录失败" toast
                            // is shown and the screen stays open.
                            if (userEntity != null) {
                                // The user is saved before moving on, and finish removes this
                                // screen from the back stack.
                                userDAOHelper.saveUser(userEntity);
                                startActivity(new Intent(ActivityAdminLogoActivity.this, ActivityRecycleListActivity.class));
                                finish();
                            } else {
                                MyToast.makeText(ActivityAdminLogoActivity.this, "登录失败", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers a teardown where initDate never created the helper.
        if (userDAOHelper != null) {
            userDAOHelper.closeDB();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        // Returning true shows the menu inflated from R.menu.login.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; every other item goes to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
