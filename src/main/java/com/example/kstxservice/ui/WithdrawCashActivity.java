/*
 * Runs a withdrawal request against the balance string passed in the launching intent's "data"
 * extra. setView, initView and initData inflate the layout, bind views, show the balance and set
 * the header for the default type. Pressing commit runs checkBaseDataCanCommit and then opens a
 * verification dialog where the user requests a code for their phone and types a six-digit
 * password. Confirm copies both into fields, re-validates through canCommitFinal, and sends
 * commitData, whose numeric reply picks a toast. The withdrawType field is shared by the type
 * popup, the header and the request.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.MoneyTextWatcher;
import com.example.kstxservice.ui.custviews.PwdEditText;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.ViewUtil;

import org.xutils.http.HttpMethod;

public class WithdrawCashActivity extends BaseAppCompatActivity {

    private ImageView withdraw_cash_type_img;
    private TextView withdraw_cash_msg;
    private EditText account;
    private TextView notice_two;
    private TextView withdraw_cash_type_title;
    private Button commit;
    private EditText money_et;
    /**
     * Balance as received from the intent; it is shown in notice_two, caps the amount watcher, and
     * is the upper bound compared in checkBaseDataCanCommit, each time parsed with
     * StrUtil.getZeroDouble.
     */
    private String money;
    /**
     * Withdrawal channel code, "1" or "2", starting at "1"; only the popup changes it, and it is
     * sent unchanged as withdraw_type.
     */
    private String withdrawType = "1";
    private MyTopBar topBar;
    /**
     * Filled only when the dialog's confirm is pressed, right before canCommitFinal and commitData
     * read it; the same holds for pwdStr.
     */
    private String verifyCode;
    private String pwdStr;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_withdraw_cash);
    }

    @Override
    protected void initView() {
        withdraw_cash_type_img = findViewById(R.id.withdraw_cash_type_img);
        withdraw_cash_msg = findViewById(R.id.withdraw_cash_msg);
        withdraw_cash_type_title = findViewById(R.id.withdraw_cash_type_title);
        notice_two = findViewById(R.id.notice_two);
        account = findViewById(R.id.account);
        money_et = findViewById(R.id.money_et);
        commit = findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        topBar = ((MyTopBar) findViewById(R.id.topBar));
        topBar.setTitle("申请提现");

        money = getMyIntent().getStringExtra("data");
        notice_two.setText("当前账户余额"+money+"元");

        // Applies the default type "1" so the header icon and title are set before the popup is
        // ever opened.
        setWithdrawCashTypeStatus();
    }

    /**
     * Maps withdrawType to the header icon and title; a value other than "1" or "2" leaves
     * whatever was shown before.
     */
    private void setWithdrawCashTypeStatus() {
        if ("1".equals(withdrawType)){
            GlideUtil.setCircleResourceWithGlide(this.withdraw_cash_type_img,getMyContext(),R.drawable.fen_xiang_wei_xin_img);
            withdraw_cash_type_title.setText("微信");
        }else if ("2".equals(withdrawType)){
            GlideUtil.setCircleResourceWithGlide(this.withdraw_cash_type_img,getMyContext(), R.drawable.alipay_90);
            withdraw_cash_type_title.setText("支付宝");
        }
    }

    @Override
    protected void addLisener() {
        //金额输入限制
        money_et.addTextChangedListener(new MoneyTextWatcher(money_et).setDigits(2).setMaxMoney(StrUtil.getZeroDouble(money)));

        withdraw_cash_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopueWindow();
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First validation pass; the dialog only opens when account, amount and balance
                // checks all pass.
                if (checkBaseDataCanCommit()){
                    showVerifyDialog();
                }
            }
        });
    }

    /**
     * Builds the verification dialog. It is shown first and its content placed on the window
     * afterwards, since AlertDialog installs its own content when first shown and would replace an
     * earlier setContentView.
     */
    public void showVerifyDialog(){
        final AlertDialog dialog = MyDialog.getMyDialog(getMyContext());
        if(!dialog.isShowing()) {
            dialog.show();
        }

        Window window = dialog.getWindow();
        View dialogView = View.inflate(getMyContext(), R.layout.withdraw_cash_verify_dilog, null);

        ImageView cancel = dialogView.findViewById(R.id.cancel);
        TextView msg_txt = dialogView.findViewById(R.id.msg_txt);
        final EditText verification_code = dialogView.findViewById(R.id.verification_code);
        TimeButton verification_code_bt = dialogView.findViewById(R.id.verification_code_bt);
        final PwdEditText pwd = dialogView.findViewById(R.id.pwd);
        final Button confirm = dialogView.findViewById(R.id.confirm);

        msg_txt.setText("为保障用户账户安全,将发送至您的手机"+ StrUtil.getPhoneSecretNumber(getUserPhone(),"*"));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() hides the dialog, and cancel() is the call that fires the cancel
                // listener below, which hands cleanup to MyDialog.cancelDilog.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MyDialog.cancelDilog();
            }
        });

        verification_code_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerificationCode();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed values are stored in fields because canCommitFinal and commitData read
                // them from there, not from the views.
                verifyCode = verification_code.getText().toString().trim();
                pwdStr = pwd.getText().toString().trim();

                if (canCommitFinal()){
                    commitData();
                }


            }
        });

        // Clearing this flag lets the soft keyboard open for the code and password fields inside
        // the AlertDialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        window.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The attributes object is edited in place: the dialog is nearly opaque at 0.97 and the
        // activity behind is dimmed to 0.70 through FLAG_DIM_BEHIND.
        layoutParams.alpha = 0.97f;
        layoutParams.dimAmount = 0.70f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * Requests a verification code for the stored phone with codeType "9"; nothing is kept
     * locally, the user types the received code into the dialog.
     */
    public void getVerificationCode(){
        new MyRequest("https://www.server.example/appregister/getVerification", HttpMethod.POST, this)
                .setNeedProgressDialog(true).setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", getUserPhone())
                .addStringParameter("codeType", "9")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Whatever the server's "message" says is toasted, whether or not a code
                        // was sent.
                        JSONObject jsonObject = JSON.parseObject(result);
                        showToastShortTime(jsonObject.getString("message"));
                    }
                });
    }

    /**
     * 提交数据
     */
    private void commitData(){
        // Phone and password go out RSA-encrypted through RSAUtils.createRSAContent, while the
        // code, account, type and amount are sent as plain trimmed strings.
        new MyRequest("https://www.server.example/appHistoriographerOrders/setAccountMessageNumberThree", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true).setProgressMsg("提交中．．").setOtherErrorShowMsg("提交失败")
                .addStringParameter("numberOne", RSAUtils.createRSAContent(getUserPhone()))
                .addStringParameter("numberTwo",RSAUtils.createRSAContent(pwdStr))
                .addStringParameter("numberThree",verifyCode)
                .addStringParameter("numberThree",verifyCode)
                .addStringParameter("withdraw_number",account.getText().toString().trim())
                .addStringParameter("withdraw_type",withdrawType)
                .addStringParameter("money",money_et.getText().toString().trim())
                .execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ServerResultEntity serverResultEntity = JSONObject.parseObject(result,ServerResultEntity.class);
                // A false result gives a generic failure toast. A true result is decoded by its
                // data value: "1" to "6" each name a specific rejection, and any other value falls
                // to the failure toast. Only "7" broadcasts need_refresh=true and finishes the
                // activity; the other outcomes leave the dialog open for another try.
                if (serverResultEntity.isResult()){
                    if ("1".equals(serverResultEntity.getData())){
                        showToastShortTime("验证码错误");
                    }else if ("2".equals(serverResultEntity.getData())){
                        showToastShortTime("手机号没有注册");
                    }else if ("3".equals(serverResultEntity.getData())){
                        showToastShortTime("交易密码不正确");
                    }else if ("4".equals(serverResultEntity.getData())){
                        showToastShortTime("当前有申请的提现正在处理中");
                    }else if ("5".equals(serverResultEntity.getData())){
                        showToastShortTime("余额不足");
                    }else if ("6".equals(serverResultEntity.getData())){
                        showToastShortTime("提现的金额必须大于0元");
                    }else if ("7".equals(serverResultEntity.getData())){
                        showToastShortTime("申请提现成功，请等待客服审核提现");
                        Intent intent = new Intent();
                        intent.putExtra("need_refresh",true);
                        intent.setAction("withdraw_cash_apply_broadcast_intentfilter");
                        sendMyBroadCast(intent);
                        myFinish();
                    }else {
                        showToastShortTime("提现失败");
                    }
                }else {
                    showToastShortTime("提现失败");
                }
            }
        });
    }

    /**
     * Checks run in a fixed order (account, amount present, amount not above balance) and stop at
     * the first failure, toasting only that message. Example: balance "100" and amount "120.5"
     * pass the first two checks, then 120.5 > 100 shows the balance toast and returns false.
     */
    private boolean checkBaseDataCanCommit(){
        boolean canCommit = false;
        if (StrUtil.isEmpty(account.getText().toString())){
            showToastShortTime("请输入要提现的账号");
        }else if (StrUtil.isEmpty(money_et.getText().toString())){
            showToastShortTime("请输入要提现的金额");
        }else if (StrUtil.getZeroDouble(money_et.getText().toString()) > StrUtil.getZeroDouble(money)){
            showToastShortTime("输入的提现金额不能大于余额");
        }else {
            canCommit = true;
        }

        return canCommit;
    }

    /**
     * Repeats the base checks, then requires exactly four digits for the code and six for the
     * password, and finally a positive amount. Example: amount "0" passes the base check because 0
     * is not above the balance, but fails here on 0 <= 0.
     */
    private boolean canCommitFinal(){
        boolean canCommit = false;
        if (checkBaseDataCanCommit()){
            if (!StrUtil.isNumber(verifyCode) || verifyCode.length() != 4){
                showToastShortTime("请输入4位数的数字验证码");
            }else if (!StrUtil.isNumber(pwdStr) || pwdStr.length() != 6){
                showToastShortTime("请输入6位数的数字密码");
            }else {
                if (StrUtil.getZeroDouble(money_et.getText().toString()) <= 0){
                    showToastShortTime("请输入大于0的提现金额");
                }else {
                    canCommit = true;
                }
            }
        }

        return canCommit;
    }

    /**
     * Bottom popup for choosing the withdrawal type, as wide as the screen and as tall as the
     * measured content view. Focusable plus outside-touchable makes a tap outside dismiss it,
     * which also runs the dismiss listener.
     */
    private void showPopueWindow() {
        View contentView = View.inflate(this, R.layout.choose_withdraw_cash_type_popuewindow, null);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = ViewUtil.getViewHeight(contentView);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                width, height);
        //设置popuewindow的宽高
        //popuewindow的动画效果
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        // With setFocusable(true), this lets a touch outside the popup close it instead of passing
        // through.
        popupWindow.setOutsideTouchable(true);

        TextView weixin_tv = contentView.findViewById(R.id.weixin_tv);
        TextView alipay_tv = contentView.findViewById(R.id.alipay_tv);
        final ImageView check_weixin = contentView.findViewById(R.id.check_weixin);
        final ImageView check_alipay = contentView.findViewById(R.id.check_alipay);
        TextView cancel = contentView.findViewById(R.id.cancel);

        // The tick marks mirror the current withdrawType when the popup opens; an unknown value
        // hides both.
        if ("1".equals(withdrawType)){
            check_weixin.setVisibility(View.VISIBLE);
            check_alipay.setVisibility(View.GONE);
        }else if ("2".equals(withdrawType)){
            check_weixin.setVisibility(View.GONE);
            check_alipay.setVisibility(View.VISIBLE);
        }else {
            check_weixin.setVisibility(View.GONE);
            check_alipay.setVisibility(View.GONE);
        }

        weixin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting a type updates the shared field and the header, then dismisses, which
                // restores the window alpha.
                withdrawType = "1";
                check_weixin.setVisibility(View.VISIBLE);
                check_alipay.setVisibility(View.GONE);
                setWithdrawCashTypeStatus();
                popupWindow.dismiss();
            }
        });

        alipay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdrawType = "2";
                check_weixin.setVisibility(View.GONE);
                check_alipay.setVisibility(View.VISIBLE);
                setWithdrawCashTypeStatus();
                popupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //设置popuewindow消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                // Undoes the 0.5 alpha set before showing, so every dismiss path, whether a type
                // choice, cancel or an outside tap, returns the activity to full opacity.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        //弹出时降低背景透明度
        WindowManager.LayoutParams params = WithdrawCashActivity.this.getWindow().getAttributes();
        // Applied to the activity window before showAtLocation so the background fades while the
        // popup is open.
        params.alpha = 0.5f;
        WithdrawCashActivity.this.getWindow().setAttributes(params);
        //设置popuewindow的位置
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onDestroy() {
        // Makes the same MyDialog.cancelDilog call the dialog's cancel listener makes, so that
        // cleanup also runs when the activity ends without the user cancelling.
        MyDialog.cancelDilog();
        super.onDestroy();
    }
}
