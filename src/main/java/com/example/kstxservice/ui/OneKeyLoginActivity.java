/*
 * Offers several ways to log in from one screen: a one-tap phone login that posts to the server,
 * WeChat authorization, and LoginActivity in email or phone mode. For WeChat, a WX_CODE_LOGIN
 * message carrying the authorization code reaches handler through the Handlers singleton, and
 * handler calls WXCodeLogin. The server then either logs in an existing user or asks for a sex
 * choice and registers through WXWithSexlogin. Every successful login clears the local family
 * database, resets MyApplication's family tree state, sends the user through UserEntity.sendLogin,
 * opens CompleteUserInfoActivity and finishes. The agreement line is one SpannableString whose
 * clickable ranges come from the lengths of its parts.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.Handlers;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.CustomTopBottomBtn;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.xutils.http.HttpMethod;

public class OneKeyLoginActivity extends BaseWithShareAppCompatActivity implements View.OnClickListener {

    private MyTopBar topBar;
    private CustomTopBottomBtn weixin_login;
    private CustomTopBottomBtn email_login;
    private CustomTopBottomBtn pwd_login;
    private FamilyLiteOrm mDatabaseFamily;
    private TextView phone_other_login;
    private TextView phone_one_key_login;
    private TextView agreement_tv;


    /**
     * Carrier codes that match the numeric cases in initAgreementData and its span's onClick: 0
     * means none, 1 China Mobile, 2 China Telecom, 3 China Unicom.
     */
    int typeDefault = 0;//都不支持
    int typeChinaMobile = 1;//中国移动
    int typeChinaTelecom = 2;//中国电信
    int typeChinaUnicom = 3;//中国联通

    @Override
    protected void setView() {
        setContentView(R.layout.activity_one_key_login);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        agreement_tv = (TextView) findViewById(R.id.agreement_tv);
        weixin_login = (CustomTopBottomBtn) findViewById(R.id.weixin_login);
        email_login = (CustomTopBottomBtn) findViewById(R.id.email_login);
        pwd_login = (CustomTopBottomBtn) findViewById(R.id.pwd_login);
        phone_other_login = (TextView) findViewById(R.id.phone_other_login);
        phone_one_key_login = (TextView) findViewById(R.id.phone_one_key_login);
    }

    @Override
    protected void initData() {
        topBar.setTitle("本机号码登录");
        mDatabaseFamily = new FamilyLiteOrm(OneKeyLoginActivity.this);
        // The only call passes typeChinaMobile, so the mobile terms are what gets shown.
        initAgreementData(typeChinaMobile);
        // Registering handler lets the WeChat code message reach this activity; onDestroy
        // unregisters it, but only if it is still the registered one.
        Handlers.getInstance().setHandler(handler);
    }

    /**
     * Builds the agreement sentence with three clickable, colored ranges: the carrier terms, the
     * app's service terms and the privacy policy. Every range offset is a running sum of literal
     * lengths, so the literals here must stay identical to the text in string_yiji_all.
     */
    private void initAgreementData(final int mobileType) {
        // Stays empty for an unknown type, so the carrier part drops out of the sentence and its
        // span collapses to the empty range [2, 2).
        String mAgreement = "";
        switch (mobileType) {
            case 1://中国移动
                mAgreement = "《中国移动认证服务条款》" + "\n";
                break;
            case 2://中国电信
                mAgreement = "《中国电信认证服务条款》" + "\n";
                break;
            case 3://中国联通
                mAgreement = "《中国联通认证服务条款》" + "\n";
                break;
            default:
                break;

        }

        String string_yiji_all = "同意" + mAgreement +
                "首次登陆会自动创建新账号，登陆即同意《天下史馆服务条款》和《隐私政策》";

        SpannableString spannable = new SpannableString(string_yiji_all);

        int same_yi = "同意".length();

        // Example for China Mobile: "同意" is 2 chars and the carrier text is 12 chars plus the
        // newline, so start_service is 15. The next four offsets come out as 33, 43, 44 and 50,
        // and 50 equals the full string length.
        int start_service = same_yi + mAgreement.length();

        int start_and = start_service + "首次登陆会自动创建新账号，登陆即同意".length();

        int add_service = start_and + "《天下史馆服务条款》".length();

        int and = add_service + "和".length();

        int add_yinsi = and + "《隐私政策》".length();

        //可点击的运营商认证条款
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(final TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link color from the ForegroundColorSpan below but drops the default
                // underline.
                ds.setUnderlineText(false);
            }

            //可点击协议
            @Override
            public void onClick(final View widget) {
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                String story_id = Constants.SERVICE_CHINA_MOBILE_STORY_HELP_ID;
                String title = "《中国移动认证服务条款》";
                // Chooses the story from the captured mobileType, not from the text. Case 0 or any
                // unknown value shows a toast and returns before any activity starts.
                switch (mobileType) {
                    case 1://中国移动
                        story_id = Constants.SERVICE_CHINA_MOBILE_STORY_HELP_ID;
                        title = "《中国移动认证服务条款》";
                        break;

                    case 2://中国电信
                        story_id = Constants.SERVICE_CHINA_TELECOM_STORY_HELP_ID;
                        title = "《中国电信认证服务条款》";
                        break;

                    case 3://中国联通

                        story_id = Constants.SERVICE_CHINA_UNICOM_STORY_HELP_ID;
                        title = "《中国联通认证服务条款》";
                        break;


                    case 0://都不支持
                    default:
                        //数据有误
                        showToastShortTime("数据有误，无法查看");
                        return;

                }
                // StoryDetailActivity receives the story id and the title under the keys
                // "story_id" and "title".
                intent.putExtra("story_id", story_id);
                intent.putExtra("title", title);
                myStartActivity(intent);

            }
        }, same_yi, start_service, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //可点击的服务条款
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(final TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            //可点击协议
            @Override
            public void onClick(final View widget) {
                // Covers [start_and, add_service), the 《天下史馆服务条款》 text, and opens
                // AgreementActivity directly instead of a story.
                myStartActivity(AgreementActivity.class);
            }
        }, start_and, add_service, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //可点击的隐私
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(final TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            //可点击协议
            @Override
            public void onClick(final View widget) {
                // Covers [and, add_yinsi), the 《隐私政策》 text after "和", so the single "和" character
                // between the two links stays plain.
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                String story_id = Constants.PRIVACYAGREEMENT_STORY_HELP_ID;
                String title = "《隐私政策》";
                intent.putExtra("story_id", story_id);
                intent.putExtra("title", title);
                myStartActivity(intent);
            }
        }, and, add_yinsi, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //文字处理
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#48a3f1")), same_yi, start_service, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each color span reuses exactly the range of one clickable span, so every link is
        // highlighted the same way.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#48a3f1")), start_and, add_service, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#48a3f1")), and, add_yinsi, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        //设置可以点击
        agreement_tv.setMovementMethod(LinkMovementMethod.getInstance());

        // The LinkMovementMethod set just before is what makes taps inside the TextView reach the
        // ClickableSpans.
        agreement_tv.setText(spannable);
    }

    @Override
    protected void addLisener() {

        weixin_login.setOnClickListener(this);
        email_login.setOnClickListener(this);
        pwd_login.setOnClickListener(this);
        phone_other_login.setOnClickListener(this);
        phone_one_key_login.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.email_login:
                Intent intent_emai = new Intent(getMyContext(), LoginActivity.class);
                intent_emai.putExtra("login_method", LoginActivity.logo_method_emai);
                myStartActivity(intent_emai);

                break;

            case R.id.phone_one_key_login:


                login();

                break;

            // pwd_login falls through to phone_other_login, so both open LoginActivity in phone
            // mode.
            case R.id.pwd_login:

            case R.id.phone_other_login:

                Intent intent_phone = new Intent(getMyContext(), LoginActivity.class);
                intent_phone.putExtra("login_method", LoginActivity.logo_method_phone);
                myStartActivity(intent_phone);

                break;

            case R.id.weixin_login:


                // api is the WeChat API object that the parent provides. If WeChat is not
                // installed, only a toast appears and no dialog opens.
                if (!api.isWXAppInstalled()) {
                    showToastShortTime("您还未安装微信");
                    return;
                }

                ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "如果您已有手机号账户，强烈建议您用手机号登录后到个人中心绑定微信号，下次就可以用微信号登录了，否则账号无法合并", "微信登录", new DialogCallBackAbstract() {

                    @Override
                    public void onClick(AlertDialog dialog) {
                        // Dismisses the notice dialog first, then sends the authorization request
                        // to WeChat.
                        super.setCancelCallBack(dialog);

                        // 发送授权请求
                        SendAuth.Req req = new SendAuth.Req();
                        // 授权读取用户信息
                        req.scope = "snsapi_userinfo";
                        // The state is the current time in milliseconds as a string.
                        req.state = System.currentTimeMillis() + "";
                        // 向微信发送请求
                        api.sendReq(req);


                    }
                }, "取消", null);


                break;
        }
    }


    /**
     * 微信获取openid去登录
     */
    public void WXCodeLogin(String code) {
        // Step one of WeChat login: posts the authorization code with type "1". The callback
        // branches on data.type in the response, and a missing type reaches the final else, which
        // shows the server's message.
        new MyRequest("http://www.service.example/applogin/weiXinLogin", HttpMethod.POST, OneKeyLoginActivity.this)
                .setNeedProgressDialog(true).setProgressMsg("微信登陆中...").setOtherErrorShowMsg("微信登录失败")
                .addStringParameter("code", code).addStringParameter("type", "1").execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                JSONObject jsonAll = JSON.parseObject(s);

                if (jsonAll.getBoolean("result")) {


                    JSONObject jsonData = JSON.parseObject(jsonAll.getString("data"));

                    // Type "1" means the WeChat account has no user yet, so registration needs a
                    // nonempty openid. Type "2" means a user already exists and data.user holds
                    // it.
                    if ("1".equals(jsonData.getString("type"))) {

                        String openId = jsonData.getString("openid");
                        String nickName = jsonData.getString("nickname");
                        String sex = jsonData.getString("sex");
                        String unionId = jsonData.getString("unionid");
                        //未注册，要注册
                        if (!StrUtil.isEmpty(openId)) {
                            chooseSex(openId, nickName, sex, unionId);
                        } else {
                            showToastShortTime("授权失败");
                        }

                    } else if ("2".equals(jsonData.getString("type"))) {

                        //已注册，直接登录
                        UserEntity user = JSON.parseObject(jsonData.getString("user"), UserEntity.class);


                        if (user != null) {
                            // Login sequence, repeated in all three request callbacks: clear the
                            // old user's local family data, flag the family tree for refresh,
                            // store the new tree id and star, and send the user through sendLogin.
                            // After that it shows the toast, opens CompleteUserInfoActivity and
                            // finishes this screen.
                            mDatabaseFamily.deleteTable();

                            MyApplication.FamilyTreeRefresh = true;
                            MyApplication.FamilyTreeNeedRefresh = true;

                            MyApplication.familyTreeId = user.getFamily_tree_id();

                            MyApplication.star = user.getStar();

                            UserEntity.sendLogin(user, getMyContext());

                            //登录成功
                            showToastShortTime(jsonAll.getString("message"));

                            CompleteUserInfoActivity.startMyActitvity(getMyContext());


                            //登录成功关闭该界面
                            myFinish();


                        } else {

                            showToastShortTime("登录失败");
                        }


                    } else {

                        //失败
                        showToastShortTime(jsonAll.getString("message"));

                    }


                } else {

                    //失败
                    showToastShortTime(jsonAll.getString("message"));
                }


            }
        });

    }

    /**
     * The sex that WXWithSexlogin sends, "1" for male and anything else shown as female. chooseSex
     * seeds it, and the sex dialog's callBackMsg overwrites it.
     */
    String sexChoose = "1";

    /**
     * 先选择性别
     */
    public void chooseSex(final String openid, final String nickName, String sex, final String unionId) {

        sexChoose = sex;
        // An empty sex from WeChat defaults to "2", shown as female in the confirmation text.
        if (StrUtil.isEmpty(sex)) {

            sexChoose = "2";
        }

        ConnectSetDialog.showSexDialog(getMyActivity(), new DialogCallBackAbstract() {
            @Override
            public void onClick(AlertDialog dialogChoose) {

                super.setCancelCallBack(dialogChoose);

                // Posts the confirmation dialog to handler, so it opens only after the sex
                // dialog's click callback has returned and that dialog has been dismissed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {


                        //再选择再提示
                        ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "当前用户注册性别为 " + ("1".equals(sexChoose) ? "男" : "女") + " ,是否确认登录？", "确定", new DialogCallBackAbstract() {
                            @Override
                            public void onClick(AlertDialog dialog) {

                                // Registration starts before the confirmation dialog is dismissed,
                                // and it reads sexChoose at the moment of the call.
                                WXWithSexlogin(openid, nickName, unionId);
                                super.setCancelCallBack(dialog);

                            }
                        }, "取消", null);

                    }
                });
            }

            @Override
            public void callBackMsg(String msg) {
                // The sex dialog reports each selection here; the last one reported before
                // confirmation wins.
                sexChoose = msg;
            }
        }, null, sex);

    }


    /**
     * 选择性别后微信注册登录
     */
    public void WXWithSexlogin(final String openId, final String nickname, String unionid) {


        // Step two of WeChat login: type "2" registers and logs in with openid, nickname, unionid
        // and the chosen sex. On success, data is the user object itself, not wrapped the way it
        // is in WXCodeLogin.
        new MyRequest("http://www.service.example/applogin/weiXinLogin", HttpMethod.POST, OneKeyLoginActivity.this)
                .setNeedProgressDialog(true).setProgressMsg("微信登陆中...").setOtherErrorShowMsg("微信登录失败")
                .addStringParameter("openid", openId)
                .addStringParameter("sex", sexChoose)

                .addStringParameter("type", "2").addStringParameter("nickname", nickname).
                addStringParameter("unionid", unionid).execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                JSONObject jsonAll = JSON.parseObject(s);

                if (jsonAll.getBoolean("result")) {

                    UserEntity user = JSON.parseObject(jsonAll.getString("data"), UserEntity.class);


                    if (user != null) {
                        mDatabaseFamily.deleteTable();

                        MyApplication.FamilyTreeRefresh = true;
                        MyApplication.FamilyTreeNeedRefresh = true;

                        MyApplication.familyTreeId = user.getFamily_tree_id();

                        MyApplication.star = user.getStar();

                        UserEntity.sendLogin(user, getMyContext());

                        //登录成功
                        showToastShortTime(jsonAll.getString("message"));

                        CompleteUserInfoActivity.startMyActitvity(getMyContext());


                        //登录成功关闭该界面
                        myFinish();


                    } else {
                        showToastShortTime("登录失败");
                    }


                } else {
                    //失败
                    showToastShortTime(jsonAll.getString("message"));
                }


            }
        });
    }


    /**
     * 本机号码一键登录
     */
    public void login() {

        // The one-tap request posts the fixed phone parameter shown and expects the user object
        // directly in data.
        new MyRequest("http://www.service.example/applogin/phoneLogin", HttpMethod.POST, OneKeyLoginActivity.this)
                .setNeedProgressDialog(true).setProgressMsg("登陆中...").setOtherErrorShowMsg("登录失败")
                .addStringParameter("phone", "13800000000").execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                JSONObject jsonAll = JSON.parseObject(s);

                if (jsonAll.getBoolean("result")) {

                    //电话登录
                    UserEntity user = JSON.parseObject(jsonAll.getString("data"), UserEntity.class);


                    if (user != null) {
                        mDatabaseFamily.deleteTable();

                        MyApplication.FamilyTreeRefresh = true;
                        MyApplication.FamilyTreeNeedRefresh = true;

                        MyApplication.familyTreeId = user.getFamily_tree_id();

                        MyApplication.star = user.getStar();

                        UserEntity.sendLogin(user, getMyContext());

                        //登录成功
                        showToastShortTime(jsonAll.getString("message"));

                        CompleteUserInfoActivity.startMyActitvity(getMyContext());


                        //登录成功关闭该界面
                        myFinish();


                    } else {

                        // Unlike the WeChat paths, a null user here shows the server's message
                        // instead of a fixed failure text.
                        showToastShortTime(jsonAll.getString("message"));
                    }


                } else {

                    //失败
                    showToastShortTime(jsonAll.getString("message"));

                }


            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mDatabaseFamily != null) {
            // Closes the FamilyLiteOrm connection that initData opened.
            mDatabaseFamily.closeDB();
        }

        // Drops pending messages and the Runnable chooseSex posted, so no dialog opens on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Clears the singleton only if it still points to this handler, so a handler registered by
        // a newer instance stays in place.
        if (Handlers.getInstance().getHandler() == handler)
            Handlers.getInstance().setHandler(null);


    }

    @Override
    protected void registerBroadCast() {

        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {

                // Closes this screen only when the broadcast carries need_finish true; a missing
                // extra counts as false.
                boolean needFinish = intent.getBooleanExtra("need_finish", false);


                if (needFinish) {

                    myFinish();
                }


            }
        });
    }

    /**
     * Runs on the looper of the thread that created the activity. A WX_CODE_LOGIN message must
     * carry a non-null obj, because toString is called on it to get the code.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case Constants.WX_CODE_LOGIN:
                    //微信登录，obj为授权code
                    WXCodeLogin(msg.obj.toString());

                    break;

            }
            // Returning false lets the Handler's own handleMessage run after the callback as well.
            return false;
        }
    });


}
