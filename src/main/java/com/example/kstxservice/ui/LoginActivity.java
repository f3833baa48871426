/*
 * Signs a user in by phone or email, using either a password or a four-digit SMS code, or through
 * WeChat authorization. initView binds the widgets. initData reads the "login_method" extra, opens
 * the family database, sets up the WeChat API and registers this activity's handler with the
 * shared Handlers holder, so that a WeChat code can arrive as a WX_CODE_LOGIN message. Each
 * successful login posts to the server and then clears the stored family table. It then updates
 * MyApplication's family-tree fields, passes the user to UserEntity.sendLogin, broadcasts a finish
 * request to OneKeyLoginActivity, opens CompleteUserInfoActivity and finishes.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.Handlers;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.CustomTopBottomBtn;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.animation.AnimationUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.http.HttpMethod;

/**
 * 登陆
 */
public class LoginActivity extends BaseAppCompatActivity {

    private MyTopBar topBar;
    /**
     * 电话输入框
     */
    private EditText phone;
    /**
     * 密码输入框
     */
    private EditText password;
    /**
     * 邮箱登录
     */
    private CustomTopBottomBtn email_login;
    /**
     * 密码登录
     */
    private CustomTopBottomBtn pwd_login;
    /**
     * 微信登陆
     */
    private CustomTopBottomBtn weixin_login;
    /**
     * 删除电话
     */
    private ImageButton delete_phone_ib;
    /**
     * 删除密码
     */
    private ImageButton delete_pwd_ib;
    /**
     * 验证码按钮
     */
    private TimeButton verification_code_bt;
    /**
     * 密码登陆区域
     */
    private RelativeLayout pwd_rl;
    /**
     * 验证码区域
     */
    private RelativeLayout verification_code_rl;

    /**
     * 登录方式转换去
     */
    private TextView logo_type;
    /**
     * The two values of logoType. The login button uses them to decide whether to check the
     * password or the code field, and the value is sent to the server as the "logoType" parameter.
     */
    private static String LOGO_PWD = "1";
    private static String LOGO_VERFY_CODE = "2";
    /**
     * Starts in password mode. The logo_type link toggles it, and setLoginMethod always resets it
     * to LOGO_PWD.
     */
    private String logoType = LOGO_PWD;
    /**
     * 验证码
     */
    private EditText verification_code_et;
    /**
     * 此次登陆方式
     */
    private int logo_method = logo_method_emai;
    /**
     * These select which layout setLoginMethod shows. The field defaults to email, but initData
     * overwrites it from the "login_method" extra and falls back to logo_method_phone when the
     * extra is absent.
     */
    public static int logo_method_emai = 1;
    public static int logo_method_phone = 2;

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    // 家族数据库
    private FamilyLiteOrm mDatabaseFamily;

    // 自定义handler显示界面
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only WX_CODE_LOGIN is handled. msg.obj holds the WeChat authorization code, and its
            // toString is passed to WXCodeLogin. Returning false lets the Handler's own
            // handleMessage run afterwards as well.
            switch (msg.what) {
                case Constants.WX_CODE_LOGIN:
                    WXCodeLogin(msg.obj.toString());
                    break;
            }
            return false;
        }
    });

    /**
     * 性别选择
     */
    String sexChoose = "1";

    @Override
    protected void onPreSuperOnCreate() {
        inputFirstJackingPage();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        weixin_login = (CustomTopBottomBtn) findViewById(R.id.weixin_login);
        email_login = (CustomTopBottomBtn) findViewById(R.id.email_login);
        pwd_login = (CustomTopBottomBtn) findViewById(R.id.pwd_login);
        delete_phone_ib = (ImageButton) findViewById(R.id.delete_phone_ib);
        delete_pwd_ib = (ImageButton) findViewById(R.id.delete_pwd_ib);
        verification_code_bt = (TimeButton) findViewById(R.id.verification_code_bt);
        pwd_rl = (RelativeLayout) findViewById(R.id.pwd_rl);
        verification_code_rl = (RelativeLayout) findViewById(R.id.verification_code_rl);
        logo_type = (TextView) findViewById(R.id.logo_type);
        verification_code_et = (EditText) findViewById(R.id.verification_code_et);
        // The clear buttons stay hidden until the text watchers below see non-empty text.
        delete_phone_ib.setVisibility(View.GONE);
        delete_pwd_ib.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        topBar.setTitle("登录");
        // This must run after initView, because setLoginMethod writes to the bound views.
        logo_method = getMyIntent().getIntExtra("login_method", logo_method_phone);
        // The database stays open for the activity's lifetime. It is closed in onDestroy and
        // emptied on every successful login.
        mDatabaseFamily = new FamilyLiteOrm(this);
        setLoginMethod();

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        // 注册自定义消息
        Handlers.getInstance().setHandler(handler);
    }

    @Override
    protected void addLisener() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the field has content. Clearing it through
                // delete_phone_ib hides the button again via this same callback.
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
                // A code is requested only when the trimmed phone field passes isPhoneNumber.
                // Email input is therefore rejected here.
                if (!StrUtil.isPhoneNumber(phone.getText().toString().trim())) {
                    MyToast.makeText(LoginActivity.this, "请填写正确的11位手机号！", Toast.LENGTH_SHORT);
                } else {
                    getVerificationCode();
                }

            }
        });

        logo_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 页面切换
                 */
                if (LOGO_PWD.equals(logoType)) {
                    // The same animation call with swapped direction switches the areas, using
                    // 1000 as its duration argument. The link text always names the mode the user
                    // is not in.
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

        weixin_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WeChat flow starts only if the app is installed. Otherwise it stops at a
                // toast.
                if (!api.isWXAppInstalled()) {
                    MyToast.makeText(LoginActivity.this, "您还未安装微信", Toast.LENGTH_SHORT);
                } else {
                    // After the warning, confirming sends a SendAuth request with scope
                    // "snsapi_userinfo" and the current millisecond time as state. The
                    // authorization code is then handled by WXCodeLogin when WX_CODE_LOGIN reaches
                    // the handler.
                    ConnectSetDialog.showCustom(LoginActivity.this, "温馨提示", "如果您已有手机号账户，强烈建议您用手机号登录后到个人中心绑定微信号，下次就可以用微信号登录了，否则账号无法合并", "微信登录", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            super.setCancelCallBack(dialog);
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = System.currentTimeMillis() + "";
                            api.sendReq(req);
                        }
                    }, "取消", null);

                }
            }
        });

        email_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to email mode. setLoginMethod also clears both fields and returns to
                // password mode.
                logo_method = logo_method_emai;
                setLoginMethod();
            }
        });

        pwd_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pwd_login selects logo_method_phone, not a separate password mode.
                logo_method = logo_method_phone;
                setLoginMethod();
            }
        });

    }

    /**
     * 设置登陆方式
     */
    private void setLoginMethod() {
        // Both branches clear the phone and password fields, animate back to the password area and
        // set logoType to LOGO_PWD. Phone mode shows the logo_type link so code login becomes
        // available, and it offers email_login as the switch. Email mode hides the link, so email
        // accounts can only use a password, and it offers pwd_login to switch back.
        if (logo_method == logo_method_phone) {
            phone.setHint("请输入电话号码");
            AnimationUtil.moveFromLeftToRight(1000, pwd_rl, verification_code_rl);
            logoType = LOGO_PWD;
            logo_type.setText("使用验证码登录");
            phone.setText("");
            password.setText("");
            logo_type.setVisibility(View.VISIBLE);
            email_login.setVisibility(View.VISIBLE);
            pwd_login.setVisibility(View.GONE);
        } else {
            phone.setHint("请输入邮箱号码");
            phone.setText("");
            AnimationUtil.moveFromLeftToRight(1000, pwd_rl, verification_code_rl);
            logoType = LOGO_PWD;
            logo_type.setText("");
            password.setText("");
            logo_type.setVisibility(View.GONE);
            email_login.setVisibility(View.GONE);
            pwd_login.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 请求获取验证码
     */
    public void getVerificationCode() {
        // Posts the trimmed phone number with codeType "4". MyRequest shows the progress dialog
        // and the failure text. On success, the server's "message" is shown whatever it says.
        new MyRequest("https://www.service.example/appregister/getVerification", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phone.getText().toString().trim())
                .addStringParameter("codeType", "4").execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                MyToast.makeText(LoginActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. A login must pass three checks in order: the
     * identifier, then the password or code for the current logoType, and only then does the
     * request start.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.now_register:
                ScreenUtil.startActivity(LoginActivity.this, RegisterActivity.class, false, true);
                break;
            case R.id.foget_pwd:
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.login:
                // The identifier passes if it is a valid phone number or a valid email, whichever
                // logo_method is active. This check is untrimmed, unlike the others.
                if (!StrUtil.isPhoneNumber(phone.getText().toString()) && !StrUtil.isEmail(phone.getText().toString())) {
                    MyToast.makeText(this, "请输入正确格式手机号码或者邮箱号码！", Toast.LENGTH_SHORT);
                    return;
                }
                if (LOGO_PWD.equals(logoType)) {
                    if (TextUtils.isEmpty(password.getText().toString().trim())) {
                        MyToast.makeText(this, "登录密码不能为空！", Toast.LENGTH_SHORT);
                        return;
                    }
                } else {
                    // The trimmed code must be exactly four characters. For example, "123" and
                    // "12345" are rejected and "1234" passes.
                    if (TextUtils.isEmpty(verification_code_et.getText().toString().trim()) || verification_code_et.getText().toString().trim().length() != 4) {
                        MyToast.makeText(this, "请输入4位验证码", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // The keyboard is hidden before the request starts, so the progress dialog and
                // result toast are not covered.
                ScreenUtil.hintKbTwo(this);
                login();
                break;
        }
    }

    /**
     * /applogin/weiXinLogin
     * 微信登录
     *
     * @param code
     */
    public void WXCodeLogin(String code) {
        // First WeChat step. The code is sent with type "1". The reply's data object carries its
        // own "type": "1" leads to choosing a sex for the openid, and "2" carries a user object
        // under "user" and completes the login. A false result or any other type falls through to
        // showing the server message.
        new MyRequest("https://www.service.example/applogin/weiXinLogin", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("微信登陆中...")
                .setOtherErrorShowMsg("微信登录失败")
                .addStringParameter("code", code)
                .addStringParameter("type", "1")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        Boolean res = json.getBoolean("result");
                        if (res) {
                            JSONObject data = JSON.parseObject(json.getString("data"));
                            // Type "1" returns openid, nickname, sex and unionid instead of a
                            // user. These are passed on to chooseSex and, from there, to
                            // WXWithSexlogin.
                            String type = data.getString("type");
                            if ("1".equals(type)) {
                                String openid = data.getString("openid");
                                String nickname = data.getString("nickname");
                                String sex = data.getString("sex");
                                String unionid = data.getString("unionid");
                                // Without an openid the second step cannot be sent, so the flow
                                // ends with an authorization failure toast.
                                if (!StrUtil.isEmpty(openid)) {
                                    chooseSex(openid, nickname, sex, unionid);
                                } else {
                                    MyToast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT);
                                }
                                return;
                            } else if ("2".equals(type)) {
                                UserEntity userInfo = JSON.parseObject(data.getString("user"), UserEntity.class);
                                if (userInfo != null) {
                                    // The family table is emptied before the new user's
                                    // family_tree_id is stored. This keeps rows from a previous
                                    // account from being read under the new id. The two refresh
                                    // flags are set alongside it.
                                    mDatabaseFamily.deleteTable();// 把已存的家族清空，重新赋值新的家族
                                    MyApplication.FamilyTreeRefresh = true;
                                    MyApplication.FamilyTreeNeedRefresh = true;
                                    MyApplication.familyTreeId = userInfo.getFamily_tree_id();
                                    MyApplication.star = userInfo.getStar();
                                    UserEntity.sendLogin(userInfo, getMyContext());

                                    showToastShortTime(json.getString("message"));
                                    // The broadcast is sent before this activity finishes, so
                                    // OneKeyLoginActivity is also dismissed behind
                                    // CompleteUserInfoActivity.
                                    sendFinishOneKeyLoginActivity();
                                    CompleteUserInfoActivity.startMyActitvity(LoginActivity.this);
                                    ScreenUtil.finishActivity(LoginActivity.this,true);
                                } else {
                                    showToastShortTime("登录失败");
                                }
                                return;
                            }
                        }
                        MyToast.makeText(LoginActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * 选择用户性别
     */
    public void chooseSex(final String openid, final String nickName, String sex, final String unionid) {
        /**
         * 初始化选择按钮
         */
        sexChoose = sex;
        // An empty sex defaults to "2". The confirmation dialog reads only "1" as 男, so "2" or any
        // other value is shown as 女.
        if (StrUtil.isEmpty(sexChoose)) sexChoose = "2";


        // The sex dialog opens with the server's value preselected, and callBackMsg overwrites
        // sexChoose on each pick. Confirming posts the final dialog through the handler, so it
        // opens on a later message-queue turn rather than inside the first dialog's click
        // callback.
        ConnectSetDialog.showSexDialog(LoginActivity.this, new DialogCallBackAbstract() {
            @Override
            public void onClick(AlertDialog dialog) {
                super.setCancelCallBack(dialog);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ConnectSetDialog.showCustom(LoginActivity.this, "温馨提示", "当前用户注册性别为 " + ("1".equals(sexChoose) ? "男" : "女") + " ,是否确认登录？", "确定", new DialogCallBackAbstract() {
                            @Override
                            public void onClick(AlertDialog dialog) {
                                // WXWithSexlogin reads sexChoose at this moment, so it sends the
                                // last pick made in the sex dialog.
                                WXWithSexlogin(openid, nickName, unionid);
                                super.setCancelCallBack(dialog);
                            }
                        }, "取消", null);
                    }
                });

            }

            @Override
            public void callBackMsg(String selectedSex) {
                sexChoose = selectedSex;
            }
        }, null, sex);

    }

    /**
     * /applogin/weiXinLogin
     * 微信登录  可以选中性别
     *
     * @param openid
     * @param nickName
     * @param unionid
     */
    public void WXWithSexlogin(String openid, String nickName, final String unionid) {


        // Second WeChat step, sent to the same endpoint with type "2" plus openid, the chosen sex,
        // nickname and unionid. Unlike the first step, "data" here is the user object itself
        // rather than a wrapper holding "user".
        new MyRequest("https://www.service.example/applogin/weiXinLogin", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("微信登陆中...")
                .setOtherErrorShowMsg("微信登录失败")
                .addStringParameter("openid", openid)
                .addStringParameter("sex", sexChoose)
                .addStringParameter("type", "2")
                .addStringParameter("nickname", nickName)
                .addStringParameter("unionid", unionid)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        Boolean res = json.getBoolean("result");
                        if (res) {
                            UserEntity userInfo = JSON.parseObject(json.getString("data"), UserEntity.class);
                            if (userInfo != null) {
                                mDatabaseFamily.deleteTable();// 把已存的家族清空，重新赋值新的家族
                                MyApplication.FamilyTreeRefresh = true;
                                MyApplication.FamilyTreeNeedRefresh = true;
                                MyApplication.familyTreeId = userInfo.getFamily_tree_id();
                                MyApplication.star = userInfo.getStar();
                                UserEntity.sendLogin(userInfo, getMyContext());
                                sendFinishOneKeyLoginActivity();
                                MyToast.makeText(LoginActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                                CompleteUserInfoActivity.startMyActitvity(LoginActivity.this);
                                ScreenUtil.finishActivity(LoginActivity.this, true);
                            } else {
                                MyToast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(LoginActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    public void login() {
        // Sends phone, password, logoType and code together whichever mode is active. The unused
        // field goes as whatever text it currently holds.
        new MyRequest("https://www.service.example/applogin/login", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("登陆中...").setOtherErrorShowMsg("登录失败")
                .addStringParameter("phone", phone.getText().toString())
                .addStringParameter("password", password.getText().toString())
                .addStringParameter("logoType", logoType)
                .addStringParameter("code", verification_code_et.getText().toString())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        Boolean res = json.getBoolean("result");
                        // true码说明登陆成功，如果为false登陆失败
                        if (res) {
                            UserEntity userInfo = JSON.parseObject(json.getString("data"), UserEntity.class);
                            if (userInfo != null) {
                                mDatabaseFamily.deleteTable();// 把已存的家族清空，重新赋值新的家族
                                MyApplication.FamilyTreeRefresh = true;
                                MyApplication.FamilyTreeNeedRefresh = true;
                                MyApplication.familyTreeId = userInfo.getFamily_tree_id();
                                MyApplication.star = userInfo.getStar();
                                UserEntity.sendLogin(userInfo, getMyContext());
                                sendFinishOneKeyLoginActivity();
                                MyToast.makeText(LoginActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                                CompleteUserInfoActivity.startMyActitvity(LoginActivity.this);
                                ScreenUtil.finishActivity(LoginActivity.this, true);
                            } else {
                                // A true result without a parsable user still ends at the server's
                                // message, and the activity stays open.
                                MyToast.makeText(LoginActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(LoginActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The database is closed only if initData created it. Removing all callbacks and messages
        // drops any pending posted confirmation dialog or WX_CODE_LOGIN message.
        if (mDatabaseFamily != null)
            mDatabaseFamily.closeDB();
        // 回收handler
        handler.removeCallbacksAndMessages(null);
        // The shared handler is cleared only while it still points here, so a handler registered
        // later by another screen is left in place.
        if (Handlers.getInstance().getHandler() == handler)
            Handlers.getInstance().setHandler(null);
    }

    private void sendFinishOneKeyLoginActivity() {
        Intent intent = new Intent();
        // The action is OneKeyLoginActivity's simple class name, and "need_finish" is true. A
        // receiver registered for that action can finish that screen.
        intent.putExtra("need_finish", true);
        intent.setAction(OneKeyLoginActivity.class.getSimpleName());
        sendMyBroadCast(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is consumed without doing anything. Other items go to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
