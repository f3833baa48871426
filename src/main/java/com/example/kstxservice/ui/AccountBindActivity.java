/*
 * Lists the signed-in user's account bindings (phone, WeChat and email) plus an account-cancel
 * row, and starts the matching flow when a row is tapped. The rows are rebuilt from the locally
 * stored user each time the screen resumes, so returning from a bind screen shows the new values.
 * WeChat binding takes two steps. A tap sends an authorization request through the WeChat SDK, and
 * the authorization code later arrives as a message on this activity's handler, which is published
 * through the Handlers singleton. WXBind posts that code to the server. onDestroy unhooks the
 * handler and closes both databases.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.ui.UnRegisterUerActivity;
import com.example.kstxservice.adapter.TitleListAdapter;
import com.example.kstxservice.constans.Handlers;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 账号绑定页面
 */
public class AccountBindActivity extends AppCompatActivity {
    /**
     * Created and registered in onCreate; used only to send the WeChat authorization request.
     */
    private IWXAPI api;

    private TitleListAdapter adapter;
    private List<PersonalListTitle> list;
    private ListView lv;
    private MyTopBar topBar;
    /**
     * Cached by initList on every resume. The value is null when no user is stored, and each click
     * branch checks for that before acting.
     */
    private UserEntity user;
    /**
     * mDatabase opens "User.db" to read the user, and mDatabaseFamily opens the default database,
     * whose table is cleared after a WeChat bind. Both are created lazily in initList and closed
     * in onDestroy.
     */
    private FamilyLiteOrm mDatabase, mDatabaseFamily;

    /**
     * Receives the WeChat authorization code as msg.obj under what == Constants.WX_CODE_LOGIN and
     * ignores every other message.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.WX_CODE_LOGIN:
                    // 微信授权返回的 code
                    String wxCode = msg.obj.toString();
                    WXBind(wxCode);
                    // After the code is consumed, this drops all pending messages on the handler
                    // the singleton currently holds, normally this one, so a second queued code is
                    // not bound again.
                    Handlers.getInstance().getHandler().removeCallbacksAndMessages(null);
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        initView();
        initData();
        addListener();

        // The app is registered with the same id it was created with before any sendReq is made.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        // Publishing the handler lets other code deliver the authorization result to this
        // activity.
        Handlers.getInstance().setHandler(handler);
        ScreenUtil.setFirstStatusBarBackground(this);
    }

    private void initView() {
        lv = (ListView) findViewById(R.id.titleList);
        topBar = (MyTopBar) findViewById(R.id.topBar);

    }

    private void initData() {
        topBar.setTitle("账号绑定");
    }

    /***
     * 初始化 List
     */
    private void initList() {
        // initList runs on every onResume and after a successful bind, so each database is opened
        // only the first time.
        if (mDatabaseFamily == null) {
            mDatabaseFamily = new FamilyLiteOrm(this);
        }
        if (mDatabase == null) {
            mDatabase = new FamilyLiteOrm(this, "User.db");
        }
        user = mDatabase.getUser(UserEntity.class);
        list = new ArrayList<>();

        String userPhone = user == null ? null : user.getPhone();
        String wxNickname = user == null ? null : user.getWx_nickname();
        String email = user == null ? null : user.getSys_account_email();
        String maskedPhone = "";
        // Shows the first three characters and everything from index 7 on, with four asterisks
        // between them. For example, "13812345678": the tail is "5678", afterPrefix has length 8,
        // 11 - 8 = 3 gives the prefix "138", and the result is "138****5678".
        if (!StrUtil.isEmpty(userPhone)) {
            int length = userPhone.length();
            maskedPhone = userPhone.substring(7);
            String afterPrefix = userPhone.substring(3);
            maskedPhone = userPhone.substring(0, length - afterPrefix.length()) + "****" + maskedPhone;
        }

        PersonalListTitle title = new PersonalListTitle(R.drawable.bind_phone, "手机号", maskedPhone, R.drawable.btn_into_3x, StrUtil.isEmpty(userPhone));
        PersonalListTitle title2 = new PersonalListTitle(R.drawable.bind_wx, "绑定微信", wxNickname, R.drawable.btn_into_3x, StrUtil.isEmpty(wxNickname));
        PersonalListTitle title3 = new PersonalListTitle(R.drawable.email_30, "绑定邮箱", email, R.drawable.btn_into_3x, StrUtil.isEmpty(email));
        // The cancel row never shows a value, and its last argument is always true.
        PersonalListTitle title6 = new PersonalListTitle(R.drawable.email_30, "账号注销", "", R.drawable.btn_into_3x, true);
        list.add(title);
        list.add(title2);
        list.add(title3);
        list.add(title6);

        // A new adapter is built on each call, so the ListView always shows the latest list.
        adapter = new TitleListAdapter(list, this, 2);
        lv.setAdapter(adapter);
    }

    /***
     * 给 ListView 添加监听
     */
    private void addListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order in which initList adds the rows: 0 phone, 1 WeChat, 2
                // email, 3 cancel. Changing that order means changing these checks too.
                if (position == 0) {
                    // 手机号
                    if (user == null) {
                        MyToast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT);
                    } else {
                        // A bound phone leads to the change-binding screen. An unbound one opens
                        // the shared bind screen with type "1"; email uses the same screen with
                        // type "2".
                        if (!StrUtil.isEmpty(user.getPhone())) {
                            // 已经绑定过手机号，更换绑定
                            Intent intent = new Intent(AccountBindActivity.this, ChangeBindPhoneActivity.class);
                            startActivity(intent);
                        } else {
                            // 没有绑定过，绑定手机号
                            Intent intent = new Intent(AccountBindActivity.this, BindPhoneOrEmaiActivity.class);
                            intent.putExtra("type", "1");
                            startActivity(intent);

                        }

                    }
                }
                if (position == 1) {
                    // 微信
                    if (user == null) {
                        MyToast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT);
                    } else {
                        // Once a WeChat nickname is stored, this screen only shows a toast and
                        // offers no way to rebind.
                        if (!StrUtil.isEmpty(user.getWx_nickname())) {
                            // 已经绑定过微信号
                            MyToast.makeText(getApplicationContext(), "已绑定微信号", Toast.LENGTH_SHORT);
                        } else {
                            // 绑定微信号
                            //发起启动微信授权
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            // The current time in milliseconds is sent as the request state.
                            req.state = System.currentTimeMillis() + "";
                            // The result does not return to this listener. The code arrives later
                            // through the handler, which calls WXBind.
                            api.sendReq(req);
                        }
                    }
                }
                if (position == 2) {
                    // 邮箱
                    if (user == null) {
                        MyToast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT);
                    } else {
                        // As with WeChat, a stored email only shows a toast; binding is offered
                        // only when it is empty.
                        if (!StrUtil.isEmpty(user.getSys_account_email())) {
                            // 已经绑定过邮箱号
                            MyToast.makeText(getApplicationContext(), "已绑定邮箱号", Toast.LENGTH_SHORT);
                        } else {
                            // 没有绑定过，绑定邮箱
                            Intent intent = new Intent(AccountBindActivity.this, BindPhoneOrEmaiActivity.class);
                            intent.putExtra("type", "2");
                            startActivity(intent);

                        }
                    }
                }

                if (position == 3) {
                    // 账号注销
                    Intent intent = new Intent(AccountBindActivity.this, UnRegisterUerActivity.class);
                    startActivity(intent);
                    // This screen is finished so that pressing back from the cancel screen does
                    // not return here.
                    finish();
                }
            }
        });
    }

    /**
     * 微信绑定
     */
    public void WXBind(String wxCode) {
        // Uses user.getSys_account_id(), so it depends on user being set; the authorization
        // request is only sent while user is non-null.
        MyRequest request = new MyRequest("http://www.company.example/appuseredit/editWX", HttpMethod.POST, this);
        request.setNeedProgressDialog(true).setProgressMsg("微信绑定中...")
                .setOtherErrorShowMsg("微信绑定失败").addStringParameter("code", wxCode).addStringParameter("sys_account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String info) {
                        JSONObject parseObject = JSON.parseObject(info);
                        boolean result = parseObject.getBoolean("result");
                        if (result) {
                            UserEntity userEntity = JSON.parseObject(parseObject.getString("data"), UserEntity.class);
                            if (userEntity != null) {
                                // Before the returned user is stored through UserEntity.sendLogin,
                                // the default database's table is cleared, and the static
                                // MyApplication flags and family-tree values are reset from the
                                // response.
                                mDatabaseFamily.deleteTable();
                                UserEntity.sendLogin(userEntity, AccountBindActivity.this);

                                MyApplication.FamilyTreeRefresh = true;
                                MyApplication.FamilyTreeNeedRefresh = true;
                                MyApplication.familyTreeId = userEntity.getFamily_tree_id();
                                MyApplication.star = userEntity.getStar();
                                // Re-reads the stored user and rebuilds the rows so the WeChat row
                                // shows the new nickname.
                                initList();
                                MyToast.makeText(AccountBindActivity.this, parseObject.getString("message"), Toast.LENGTH_SHORT);
                            } else {
                                MyToast.makeText(AccountBindActivity.this, "绑定失败", Toast.LENGTH_SHORT);
                            }
                        } else {
                            // When result is false, the server's own message is shown as is.
                            MyToast.makeText(AccountBindActivity.this, parseObject.getString("message"), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this activity's pending messages so none is handled after destruction.
        handler.removeCallbacksAndMessages(null);
        // The singleton is cleared only if it still points to this handler, so a handler
        // registered later by another screen is left in place.
        if (Handlers.getInstance().getHandler() == handler) {
            Handlers.getInstance().setHandler(null);
        }
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
        if (mDatabaseFamily != null) {
            mDatabaseFamily.closeDB();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here, not only in onCreate, makes changes made on the bind screens show up on
        // return.
        initList();
    }
}
