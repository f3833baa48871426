/*
 * Shows a signing contract for an order between two parties, lets the current party sign by hand,
 * and submits the signatures with an SMS verification code. initData reads the order, the contract
 * and the user type from the intent, builds the clickable agreement text, then calls setData to
 * fill the views. addLisener enables signature taps only in one order state. A tap opens
 * HandWriteActivity, and the receiver from registerBroadCast passes the returned image to
 * setViewImgAndUpdateImgToQiNiu. The upload callback onFileUpdateSuccess stores the URL and date
 * for the signing party and sets hadEdit. save() then opens the code dialog, whose confirm button
 * calls finishContract to post both parties' fields, broadcast the updated order and close the
 * screen.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.constans.MyColorConstans;
import com.example.kstxservice.entity.ContractEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

/**
 * @des : 填写 签订合同 信息
 */

public class ContractActivity extends BaseAppCompatActivity {
    private MyTopBar topBar;
    private TextView first_party_name;// 甲方姓名
    private TextView first_party_phone;// 甲方手机号码
    private TextView second_party_name;// 乙方姓名
    private TextView second_party_phone;// 乙方手机号码
    private TextView hitory_huseum_name;// 史馆名
    private TextView contract_desc;// 为保障天下史馆交易顺利进行，根据《史官服务协议》及《合同协议条款》,制定本规则
    private TextView fisrt_party_sign_time;// 第一方 时间
    private TextView second_party_sign_time;// 第二方 时间
    private ImageView first_party_sign_iv;//第一方签名
    private ImageView second_party_sign_iv;//第二方签名
    /**
     * Starts empty and is overwritten in setData from the contract entity, so it may hold null.
     * onFileUpdateSuccess replaces it when the user type is 1, and finishContract sends it as
     * first_party_sign whichever party signed.
     */
    private String firstPartySignUrl = "";// 第一方签名七牛云对应的url
    private String firstPartySignTime = "";// 第一方签名时间
    /**
     * Filled the same way as the first-party fields, but onFileUpdateSuccess writes here for every
     * user type other than 1, including the default 0.
     */
    private String secondPartySignUrl = "";// 第二方签名七牛云对应的url
    private String secondPartySignTime = "";// 第二方签名时间

    private HistoryMuseumOrderEntity historyMuseumOrderEntity;// 史官订单实体类
    private ContractEntity contractEntity;// 合同主体实体类
    /**
     * Read from the "type" extra with default 0. The tap guards only block 2 on the first-party
     * image and 1 on the second-party image, so 0 can tap both images. The upload code treats
     * every value except 1 as the second party.
     */
    private int userType;// 当前用户类型 / 1:甲方 2:乙方
    /**
     * Set only in onFileUpdateSuccess. save() uses it to choose between asking for a verification
     * code and simply finishing.
     */
    private boolean hadEdit;// 是否已经修改过签名

    @Override
    protected void setView() {
        setContentView(R.layout.activity_contract);
    }

    @Override
    protected void initView() {
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("签订合同");
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract() {
            @Override
            public void leftLayoutClick() {
                myFinish();
            }

            @Override
            public void rightLayoutClick() {
                // 保存
                save();
            }
        });

        first_party_name = (TextView) findViewById(R.id.first_party_name);
        first_party_phone = (TextView) findViewById(R.id.first_party_phone);

        second_party_name = (TextView) findViewById(R.id.second_party_name);
        second_party_phone = (TextView) findViewById(R.id.second_party_phone);

        hitory_huseum_name = (TextView) findViewById(R.id.hitory_huseum_name);
        contract_desc = (TextView) findViewById(R.id.contract_desc);

        fisrt_party_sign_time = (TextView) findViewById(R.id.fisrt_party_sign_time);
        second_party_sign_time = (TextView) findViewById(R.id.second_party_sign_time);
        first_party_sign_iv = (ImageView) findViewById(R.id.first_party_sign_iv);
        second_party_sign_iv = (ImageView) findViewById(R.id.second_party_sign_iv);
    }

    @Override
    protected void initData() {
        //键盘防止顶起布局
        resolveKeyBoard(MyColorConstans.RED_FFF54343);

        // Both entities are dereferenced without checks in setData, addLisener and finishContract,
        // so both extras must be present.
        historyMuseumOrderEntity = getMyIntent().getParcelableExtra("data_deputy");
        contractEntity = getMyIntent().getParcelableExtra("data");
        userType = getMyIntent().getIntExtra("type", 0);


        // The span offsets below are measured on the same literal pieces the string is built from,
        // so editing any piece keeps them aligned. Worked example: the prefix is 16 chars and each
        // bracketed title with its spaces is 10. That gives a first link over 16 to 26 and a
        // second over 27 to 37, with the one-char "及" between them.
        SpannableString ss = new SpannableString("为保障天下史馆交易顺利进行，根据" + " 《史官服务协议》 " + "及" + " 《合同协议条款》 " + ",制定本规则。");
        int FirstTextStart = "为保障天下史馆交易顺利进行，根据".length();
        int FirstTextEnd = FirstTextStart + " 《史官服务协议》 ".length();
        int secondTextStart = FirstTextEnd + "及".length();
        int secondTextEnd = secondTextStart + " 《合同协议条款》 ".length();

        // Each clickable span keeps its link colour from the ForegroundColorSpan below, because
        // updateDrawState only turns off the underline. The click opens StoryDetailActivity with a
        // fixed story id and the trimmed title.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 去除下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                intent.putExtra("story_id", "9237");
                intent.putExtra("title", " 《史官服务协议》 ".trim());
                myStartActivity(intent);
            }
        }, FirstTextStart, FirstTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 去除下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                intent.putExtra("story_id", "15968");
                intent.putExtra("title", " 《合同协议条款》 ".trim());
                myStartActivity(intent);
            }
        }, secondTextStart, secondTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Colours exactly the same ranges as the two clickable spans.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#48a3f1")), FirstTextStart, FirstTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#48a3f1")), secondTextStart, secondTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView never routes touches to the ClickableSpans, so
        // the links would not respond.
        contract_desc.setMovementMethod(LinkMovementMethod.getInstance());
        contract_desc.setText(ss);

        // Must run after the entities are read above, since setData reads them directly.
        setData();
    }

    /**
     * 为各个控件赋值
     */
    private void setData() {
        // StrUtil.getEmptyStr guards the text fields against missing values. The raw sign paths
        // and times are copied into fields unguarded.
        hitory_huseum_name.setText(StrUtil.getEmptyStr(historyMuseumOrderEntity.getHistory_name()));

        first_party_name.setText("甲方：" + StrUtil.getEmptyStr(contractEntity.getFirst_party_name()));
        first_party_phone.setText("联系电话：" + StrUtil.getEmptyStr(contractEntity.getFirst_party_phone()));
        firstPartySignUrl = contractEntity.getFirst_party_sign();
        firstPartySignTime = contractEntity.getFirst_party_time();
        fisrt_party_sign_time.setText("日期：" + StrUtil.getEmptyStr(contractEntity.getFirst_party_time()));

        second_party_name.setText("乙方：" + StrUtil.getEmptyStr(contractEntity.getSecond_party_name()));
        second_party_phone.setText("联系电话：" + StrUtil.getEmptyStr(contractEntity.getSecond_party_phone()));
        secondPartySignUrl = contractEntity.getSecond_party_sign();
        secondPartySignTime = contractEntity.getSecond_party_time();
        second_party_sign_time.setText("日期：" + StrUtil.getEmptyStr(contractEntity.getSecond_party_time()));

        // The contract is editable unless the order is cancelled before payment or the contract is
        // already THREE_PARTY. When editable, an empty signature shows the tap-to-sign
        // placeholder, a stored one loads from the domain prefix plus its path, and the save
        // button appears. Otherwise the save button is hidden and both images load from prefix
        // plus path, falling back to the default drawable.
        if (!HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.CANCEL_ORDER_BEFORE_PAY).equals(historyMuseumOrderEntity.getStatus())
                && !ContractEntity.ContractStausEnum.getStatusStr(ContractEntity.ContractStausEnum.THREE_PARTY).equals(contractEntity.getContract_status())) {
            if (StrUtil.isEmpty(firstPartySignUrl)) {
                GlideUtil.setResourceWithGlide(first_party_sign_iv, getMyContext(), R.drawable.contract_signature_450_216);
            } else {
                // Uses the entity's path rather than firstPartySignUrl. The two hold the same
                // value here, because the field was just copied from it.
                GlideUtil.setImg(first_party_sign_iv, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + contractEntity.getFirst_party_sign(), R.drawable.signature_default_450_216);
            }
            if (StrUtil.isEmpty(secondPartySignUrl)) {
                GlideUtil.setResourceWithGlide(second_party_sign_iv, getMyContext(), R.drawable.contract_signature_450_216);
            } else {
                GlideUtil.setImg(second_party_sign_iv, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + contractEntity.getSecond_party_sign(), R.drawable.signature_default_450_216);
            }

            topBar.setRightLayoutVisibility(View.VISIBLE);
            topBar.setRightTitleStr("保存");
        } else {
            topBar.setRightLayoutVisibility(View.INVISIBLE);
            GlideUtil.setImg(first_party_sign_iv, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + contractEntity.getFirst_party_sign(), R.drawable.signature_default_450_216);
            GlideUtil.setImg(second_party_sign_iv, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + contractEntity.getSecond_party_sign(), R.drawable.signature_default_450_216);

        }
    }

    @Override
    protected void addLisener() {
        // Stricter than the editability check in setData: taps are wired only in the
        // WAITING_PAY_HAD_ACCEPT status. In other editable states the save button shows but the
        // images do nothing.
        if (HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getStrStatusByEnum(HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.WAITING_PAY_HAD_ACCEPT).equals(historyMuseumOrderEntity.getStatus())
                && !ContractEntity.ContractStausEnum.getStatusStr(ContractEntity.ContractStausEnum.THREE_PARTY).equals(contractEntity.getContract_status())) {
            first_party_sign_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second-party user may not sign for the first party. A toast points them to
                    // their own box instead.
                    if (userType == 2) {
                        showToastShortTime("当前用户属于乙方，请点击乙方处签字");
                        return;
                    }
                    Intent intent = new Intent(getMyContext(), HandWriteActivity.class);
                    // The class name under "BroadcastReceiver" goes with the request, and the
                    // signed image comes back through the receiver registered in
                    // registerBroadCast.
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    myStartActivity(intent);
                }
            });

            second_party_sign_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userType == 1) {
                        showToastShortTime("当前用户属于甲方，请点击甲方处签字");
                        return;
                    }
                    Intent intent = new Intent(getMyContext(), HandWriteActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    myStartActivity(intent);
                }
            });
        }


        // The phone taps are wired in every order state. StrUtil.call receives the message to show
        // when the number cannot be dialled.
        first_party_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrUtil.call(getMyContext(), contractEntity.getFirst_party_phone(), "当前电话有误，无法拨打");
            }
        });
        second_party_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrUtil.call(getMyContext(), contractEntity.getSecond_party_phone(), "当前电话有误，无法拨打");
            }
        });
    }

    @Override
    public void onFileUpdateSuccess(final String url, View imageView) {
        // Set before the branch, so any successful upload makes save() ask for a code.
        hadEdit = true;
        //图片上传成功回调
        if (userType == 1) {
            firstPartySignUrl = url;
            firstPartySignTime = DateUtils.getNewDateOfYearMD();
            fisrt_party_sign_time.setText("日期：" + firstPartySignTime);
        } else {
            secondPartySignUrl = url;
            secondPartySignTime = DateUtils.getNewDateOfYearMD();
            second_party_sign_time.setText("日期：" + secondPartySignTime);
        }
    }

    @Override
    protected void registerBroadCast() {
        //手写签名板返回广播
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // A missing or empty "url" extra is ignored, so cancelling the signature pad
                // changes nothing.
                String imgUrl = intent.getStringExtra("url");
                if (!StrUtil.isEmpty(imgUrl)) {
                    if (userType == 1) {
                        // Passes the party's current URL, the new image, its ImageView and the
                        // fallback drawable. Success is reported through onFileUpdateSuccess,
                        // which picks the party by userType again.
                        setViewImgAndUpdateImgToQiNiu(firstPartySignUrl, imgUrl, first_party_sign_iv, null, R.drawable.signature_default_450_216);
                    } else {
                        setViewImgAndUpdateImgToQiNiu(secondPartySignUrl, imgUrl, second_party_sign_iv, null, R.drawable.signature_default_450_216);
                    }
                }
            }
        });
    }

    /**
     * 保存
     */
    private void save() {
        // Without a new signature, saving just closes the screen and sends no request.
        if (hadEdit) {
            //已经修改过了
            showVerifyDialog(historyMuseumOrderEntity.getOrders_id());
        } else {
            //尚未修改过
            myFinish();
        }
    }

    /**
     * 显示验证码输入的dialog
     *
     * @param orders_id 史官订单ID
     */
    public void showVerifyDialog(final String orders_id) {
        // The dialog comes from MyDialog and is shown before its content view is set. The window
        // must exist by the time setContentView runs below.
        final AlertDialog dialog = MyDialog.getMyDialog(getMyContext());
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        final View view = View.inflate(getMyContext(), R.layout.cancel_order_verify_dilog, null);

        ImageView cancelIv = (ImageView) view.findViewById(R.id.cancel);

        TextView msgTxt = (TextView) view.findViewById(R.id.msg_txt);
        final EditText verification_code = (EditText) view.findViewById(R.id.verification_code);
        TimeButton verification_code_bt = (TimeButton) view.findViewById(R.id.verification_code_bt);

        Button confirm = (Button) view.findViewById(R.id.confirm);

        // The message shows the cached user phone masked with "*" by StrUtil.getPhoneSecretNumber.
        msgTxt.setText("为保障用户账户安全,将发送至您的手机" + StrUtil.getPhoneSecretNumber(UserDataCache.getUserPhone(getMyContext()), "*"));
        confirm.setText("签订完成");
        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() hides the dialog, and cancel() fires the cancel listener so
                // MyDialog.cancelDilog() runs as well.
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
                // 获取验证码方法
                getContractVerificationCode("16");
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交订单
                String code = verification_code.getText().toString().trim();
                // Only codes exactly 4 chars long after trimming are submitted. For example, "123"
                // or "12345" just shows the toast.
                if (StrUtil.isEmpty(code) || code.length() != 4) {
                    showToastShortTime("请输入4位数的验证码");
                    return;
                }
                finishContract(code);
            }
        });
        //允许dialog中的输入框弹出软键盘

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // The inflated layout replaces the dialog window's content, so the window's attributes
        // below apply to it.
        window.setContentView(view);

        // The dim value only takes effect because FLAG_DIM_BEHIND is added right after.
        WindowManager.LayoutParams params = window.getAttributes();
        //先给他一个透明值
        params.alpha = 0.97f;
        //设置窗口以外的地方变暗--数值越大越暗
        params.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        window.setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * 获取验证码
     *
     * @param codeType 16
     */
    public void getContractVerificationCode(String codeType) {
        // Sends the user's phone and the code type. The server's message is shown whether or not
        // the request succeeded.
        new MyRequest("http://www.service.example/appregister/getVerification", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", getUserPhone())
                .addStringParameter("codeType", codeType)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity result_entity = JSONObject.parseObject(result, ServerResultEntity.class);
                        showToastShortTime(result_entity.getMessage());
                    }
                });
    }

    /**
     * 保存合同主体，修改订单信息
     */
    public void finishContract(String code) {
        // userIsNull(true) ends the call when no user is logged in, before any request.
        if (userIsNull(true)) {
            return;
        }
        if (StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())) {
            showToastShortTime("订单有误");
            return;
        }
        // Both parties' signs and times are posted each time, so the other party's values loaded
        // in setData go back unchanged. contract_status is the user type as text, e.g. "1" for the
        // first party.
        new MyRequest("https://www.service.example/appHistoriographerOrders/updateContractMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("保存中．．")
                .setOtherErrorShowMsg("保存失败")
                .addStringParameter("orders_id", historyMuseumOrderEntity.getOrders_id())
                .addStringParameter("contract_id", contractEntity.getContract_id())
                .addStringParameter("first_party_sign", firstPartySignUrl)
                .addStringParameter("second_party_sign", secondPartySignUrl)
                .addStringParameter("first_party_time", firstPartySignTime)
                .addStringParameter("second_party_time", secondPartySignTime)
                .addStringParameter("contract_status", String.valueOf(userType))
                .addStringParameter("phone", getUserPhone())
                .addStringParameter("code", code)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity result_entity = JSONObject.parseObject(result, ServerResultEntity.class);
                        // Only a success flag plus a returned contract with a non-empty id counts
                        // as saved. A success without an id shows "保存失败", and a failure shows the
                        // server message.
                        if (result_entity.isResult()) {
                            MyDialog.cancelDilog();
                            ContractEntity temp_result_entity = JSON.parseObject(result_entity.getData(), ContractEntity.class);
                            if (temp_result_entity != null && !StrUtil.isEmpty(temp_result_entity.getContract_id())) {
                                showToastShortTime("保存成功");
                                // The new id and status go onto the order entity, which is then
                                // broadcast with need_refresh so the previous screen can refresh
                                // before this one finishes.
                                historyMuseumOrderEntity.setContract_id(temp_result_entity.getContract_id());
                                historyMuseumOrderEntity.setContract_status(temp_result_entity.getContract_status());
                                //刷新前一界面
                                Intent intent = new Intent();
                                intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                                intent.putExtra("need_refresh", true);
                                intent.putExtra("data", historyMuseumOrderEntity);
                                sendMyBroadCast(intent);
                                myFinish();
                            } else {
                                showToastShortTime("保存失败");
                            }
                        } else {
                            showToastShortTime(result_entity.getMessage());
                        }
                    }

                    // Both overrides only delegate to InternetCallBack's own handling.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }
}
