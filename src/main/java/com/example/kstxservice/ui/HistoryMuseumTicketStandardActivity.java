/*
 * Shows the price of a paid event, such as a museum ticket or video charge, and runs its purchase
 * through WeChat Pay or the account balance. initData configures a PayAwayHelper from intent
 * extras (type, event_id, userID and the broadcast action) with a zero price. getTicketPrice then
 * fetches the charge standards, takes the first one as the selection and pushes its money and
 * charge_id into the helper. The buy button hands control to the helper, which calls goToPay with
 * the chosen method. A broadcast on the intent-supplied action that carries a non-empty id closes
 * the screen.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ChargeStandardEntity;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.helper.PayAwayInterface;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.ui.panel.MyTopBarClickListenerAbstract;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 门票收费标准界面
 */
public class HistoryMuseumTicketStandardActivity extends BaseAppCompatActivity implements PayAwayInterface{
    private List<ChargeStandardEntity> list;
    private MyTopBar topBar;
    /**
     * Charge type from the intent. It is sent to the price query and the prepay order, and is
     * matched against the helper's project constants to pick a reward type.
     */
    private String type;
    private Button buy;
    private TextView money;
    private View includeBuyAway;
    PayAwayHelper payAwayHelper;
    /**
     * First charge standard returned by getTicketPrice. It stays null until that call succeeds,
     * and buying is refused while it is null.
     */
    private ChargeStandardEntity selectEntity;
    private  IWXAPI api;
    /**
     * The event id and the paying-for account id come from intent extras and are forwarded both to
     * the helper and to the WeChat order.
     */
    private String event_id,authID;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_ticket_standard);
    }

    @Override
    public void initView() {
        topBar=findViewById(R.id.topBar);
        buy=findViewById(R.id.buy);
        money=findViewById(R.id.money);
        includeBuyAway=findViewById(R.id.pay_away_include);
    }

    @Override
    public void initData() {
        // Registers the app with the WeChat SDK before goToPayByWeiXin sends any PayReq.
        api= WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        type =getMyIntent().getStringExtra("type");
        event_id=getMyIntent().getStringExtra("event_id");
        authID=getMyIntent().getStringExtra("userID");
        payAwayHelper =new PayAwayHelper(getMyContext(),getMyActivity(),includeBuyAway);
        payAwayHelper.setPayAwayInterface(this);
        // The broadcast action name is passed to the helper; registerBroadCast and the WeChat
        // result screen read the same extra.
        payAwayHelper.setNotifycationAction(getMyIntent().getStringExtra("BroadcastReceiver"));
        payAwayHelper.setPayType(this.type);
        payAwayHelper.setEvent_id(event_id);
        payAwayHelper.setAccount_id(authID);
        // Only the video and museum ticket types set a reward type; any other type leaves the
        // helper's own default.
        if(PayAwayHelper.pay_project_video_charge.equals(type)){
            payAwayHelper.setReward_type(PayAwayHelper.reward_type_video);
        }
        if(PayAwayHelper.pay_project_hitorymuseum_ticket.equals(type)){
            payAwayHelper.setReward_type(PayAwayHelper.reward_type_history_museum);
        }
        // No price is loaded yet, so this sets money to "0" and charge_id to an empty string until
        // getTicketPrice replaces them.
        setPayAwayHelperMoney();

        topBar.setTitle(getMyIntent().getStringExtra("title"));
        topBar.setTopBarClickListener(new MyTopBarClickListenerAbstract(){
            @Override
            public void leftLayoutClick() {
                myFinish();
            }
        });
        list=new ArrayList<>();
    }

    @Override
    protected void addLisener() {
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying needs both an event id and a loaded charge standard that has a charge id.
                if(StrUtil.isEmpty(event_id)){
                    showToastShortTime("数据有误，请确认网络连接正常");
                }else if (selectEntity != null && !StrUtil.isEmpty(selectEntity.getCharge_id()) ) {
                    payAwayHelper.buy();
                }else{
                    showToastShortTime("数据有误，当前无法购买");
                }
            }
        });
    }
    @Override
    protected void executeMoreMethod() {
        getTicketPrice();
    }

    @Override
    public void goToPay(int type) {
        // Called back by PayAwayHelper with the user's chosen method: 1 routes to WeChat, 2 to
        // balance, and any other value only shows a toast.
        switch (type){
            case 1://微信
                goToPayByWeiXin();
                break;
            case 2://余额
                payAwayHelper.goToBalancePay();
                break;
            default:
                showToastShortTime("支付方式有误，无法支付");
                break;
        }
    }

    /**
     * 微信支付
     */
    public void goToPayByWeiXin() {
        // The WeChat API level reported by the SDK is compared with a fixed threshold. Below it, a
        // toast is shown and no order is requested.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
        if (!isPaySupported) {
            showToastShortTime("不具备支付能力，请确认手机是否安装微信");
            return;
        }
        new MyRequest("https://www.service-host.example/appWeiXin/chargePrepaidOrder", HttpMethod.POST, this)
                .setOtherErrorShowMsg("支付失败..").setNeedProgressDialog(true)
                .setProgressMsg("支付中..").addStringParameter("sys_account_id", getUserID())
                .addStringParameter("event_id", event_id)
                .addStringParameter("charge_id", selectEntity.getCharge_id())
                .addStringParameter("type", type)
                .addStringParameter("account_id", authID)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json=JSON.parseObject(result);
                        boolean isResult = json.getBoolean("result");
                        if (isResult){
                            PayModel payresp=JSON.parseObject(json.getString("data"),PayModel.class);
                            // The broadcast action is handed to the WeChat result activity so it
                            // can notify this screen after payment.
                            WXPayEntryActivity.setBroadcastReceiver(getMyIntent().getStringExtra("BroadcastReceiver"));
                            // The order id is stored in MyApplication so it is available outside
                            // this screen.
                            if (payresp != null) MyApplication.orderID=payresp.getOrderID();
                                try {
                                    if (payresp != null) {
                                        if (json != null) {
                                            if (json != null) {
                                                // Copies the server-signed prepay fields one to one
                                                // into the SDK request; sendReq hands the request to
                                                // WeChat to complete the payment.
                                                PayReq req = new PayReq();
                                                req.appId = payresp.getAppid();
                                                req.partnerId = payresp.getPartnerid();
                                                req.prepayId = payresp.getPrepayid();
                                                req.nonceStr = payresp.getNoncestr();
                                                req.timeStamp = payresp.getTimestamp();
                                                req.packageValue = payresp.getPackAge();
                                                req.sign = payresp.getSign();
                                                api.sendReq(req);
                                                //微信支付结束
                                            } else {
                                                Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                                            }
                                        } else {
                                            Log.d("PAY_GET", "服务器请求错误");
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("PAY_GET", "异常：" + e.getMessage());
                                }
                            }else{
                            // A false result shows the server's message instead.
                            MyToast.makeText(HistoryMuseumTicketStandardActivity.this,json.getString("message"),Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        MyToast.makeText(HistoryMuseumTicketStandardActivity.this,"支付失败..",Toast.LENGTH_SHORT);
                        super.onError(ex, isOnCallback);
                    }
                });
    }

    /**
     * 获取門票價格
     */
    public void getTicketPrice() {
        // Fetches the charge standards for this type. Only the first entry is used: its money is
        // shown through StrUtil.getZeroStr with a 元 suffix, and the helper is updated so buying
        // can proceed.
        new MyRequest("http://www.service-host.example/appUserOfficialHistory/selectChargeStandard", HttpMethod.GET, this)
                .setOtherErrorShowMsg("获取失败..").setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..").addStringParameter("type", type)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json=JSON.parseObject(result);
                        boolean isResult = json.getBoolean("result");
                        if (isResult){
                            List<ChargeStandardEntity> list2=JSON.parseArray(json.getString("data"),ChargeStandardEntity.class);
                            // A true result with an empty or null list leaves selectEntity null,
                            // so the buy button keeps reporting bad data.
                            if(list2!=null&&list2.size()>0){
                                selectEntity=list2.get(0);
                                money.setText(StrUtil.getZeroStr(selectEntity.getMoney())+"元");
                                setPayAwayHelperMoney();
                            }
                        }else{
                            showToastShortTime("获取失败..");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showToastShortTime("获取失败..");
                        super.onError(ex, isOnCallback);
                    }
                });
    }

    /**
     * 更新价格
     */
    private void setPayAwayHelperMoney() {
        // Keeps the helper's price and charge id in step with selectEntity; with no selection they
        // fall back to "0" and an empty id.
        if(selectEntity!=null){
            payAwayHelper.setMoney(selectEntity.getMoney());
            payAwayHelper.setCharge_id(selectEntity.getCharge_id());
        }else{
            payAwayHelper.setMoney("0");
            payAwayHelper.setCharge_id("");
        }
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCastByAction(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only a broadcast carrying a non-empty id finishes the screen; the action
                // listened for is the one given in the intent.
                if(!StrUtil.isEmpty(intent.getStringExtra("id"))){
                    myFinish();
                }
            }
        }, getMyIntent().getStringExtra("BroadcastReceiver"));
    }

}
