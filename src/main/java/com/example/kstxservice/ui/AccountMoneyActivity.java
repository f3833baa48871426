/*
 * Shows the user's available balance and links to the transaction records, the payment records and
 * withdrawal. It fills in the hooks of BaseAppCompatActivity, and executeMoreMethod loads the
 * balance from the server. Both getData and the withdrawal pre-check store a returned
 * BalanceEntity in the field and redraw the amount. A withdrawal broadcast with need_refresh set
 * runs getData again. The withdrawal path opens WithdrawCashActivity only when the server reports
 * type "1" and an available balance of at least 10.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.entity.BalanceEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.MyTopBar;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

import org.xutils.http.HttpMethod;

/**
 * 账户余额页面
 */
public class AccountMoneyActivity extends BaseAppCompatActivity {
    private TextView money_tv;
    private TextView take_money_tv;
    /**
     * The last balance accepted from the server. It stays null until a response with a non-empty
     * balance_record_id arrives, and setData shows 0 while it is null.
     */
    private BalanceEntity balanceEntity;
    private MyTopBar topBar;
    private TextView transaction_record_tv;
    private TextView pay_record_tv;

    @Override
    protected void onPreSuperOnCreate() {
        setSecondStatusBackground();
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_account_money);
    }

    @Override
    protected void initView() {
        money_tv = (TextView) findViewById(R.id.money_tv);
        transaction_record_tv = (TextView) findViewById(R.id.transaction_record_tv);
        take_money_tv = (TextView) findViewById(R.id.take_money_tv);
        pay_record_tv = (TextView) findViewById(R.id.pay_record_tv);
    }

    @Override
    protected void initData() {
        // The top bar is looked up here, not in initView, and its title is set right away.
        topBar = (MyTopBar) findViewById(R.id.topBar);
        topBar.setTitle("账户余额");
    }

    @Override
    protected void addLisener() {
        // 交易记录
        transaction_record_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(MoneyRecordActivity.class);
            }
        });

        // 提现
        take_money_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawal does not open directly; the server is asked first whether a
                // withdrawal is allowed.
                getHadOrderDealIng();
            }
        });

        // 支付记录
        pay_record_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(PayRecordActivity.class);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    /**
     * 获取余额接口
     */
    private void getData() {
        // With no user, userIsNull(true) ends the call early and no request is sent.
        if (userIsNull(true)) {
            return;
        }

        MyRequest request = new MyRequest("http://www.company.example/appHistoriographerOrders/selectBalanceMoney", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true).setProgressMsg("获取信息中．．").setOtherErrorShowMsg("信息获取失败")
                .addStringParameter("sys_account_id", getUserID()).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String info) {
                ServerResultEntity resultEntity = JSONObject.parseObject(info, ServerResultEntity.class);
                if (resultEntity.isResult()) {
                    BalanceEntity balanceEntity = JSON.parseObject(resultEntity.getData(), BalanceEntity.class);
                    // A response without a record id leaves the earlier balance and label
                    // unchanged, and no message is shown.
                    if (balanceEntity != null && !StrUtil.isEmpty(balanceEntity.getBalance_record_id())) {
                        AccountMoneyActivity.this.balanceEntity = balanceEntity;
                        setData();
                    }
                } else {
                    showToastShortTime("数据有误");
                }
            }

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

    /**
     * 显示数据
     */
    private void setData() {
        // For example, an available_balance of "25.5" shows "￥" followed by StrUtil.getZeroStr's
        // output for it, and a null entity shows "￥0".
        money_tv.setText("￥" + (balanceEntity == null ? "0" : StrUtil.getZeroStr(balanceEntity.getAvailable_balance())));
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("withdraw_cash_apply_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // The action is compared even though the filter registers only this one.
                if (intent.getAction().equals("withdraw_cash_apply_broadcast_intentfilter")) {
                    // The extra defaults to false, so a broadcast without it does not reload.
                    if (intent.getBooleanExtra("need_refresh", false)) {
                        getData();
                    }
                }
            }
        }, filter);
    }

    /***
     * 提现申请前的基本检查和信息获取
     */
    private void getHadOrderDealIng() {
        if (userIsNull(true)) {
            return;
        }

        // The user id is passed through RSAUtils.createRSAContent and sent as numberOne, not as
        // sys_account_id.
        MyRequest request = new MyRequest("http://www.company.example/appHistoriographerOrders/setAccountMessageNumberFour", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true).setProgressMsg("获取信息中．．").setOtherErrorShowMsg("信息获取失败")
                .addStringParameter("numberOne", RSAUtils.createRSAContent(getUserID()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String info) {
                        ServerResultEntity resultEntity = JSONObject.parseObject(info, ServerResultEntity.class);
                        // Unlike getData, this does not check the result flag; the decision rests
                        // only on the data and its type.
                        BalanceEntity balanceEntity = JSON.parseObject(resultEntity.getData(), BalanceEntity.class);
                        if (balanceEntity != null && !StrUtil.isEmpty(balanceEntity.getBalance_record_id())) {
                            AccountMoneyActivity.this.balanceEntity = balanceEntity;
                            setData();
                            // Type "1" allows withdrawal if the amount is high enough. For
                            // example, "9.5" parses below 10 and is refused, while "10" opens the
                            // withdraw screen.
                            if ("1".equals(balanceEntity.getType())) {
                                if (StrUtil.getZeroDouble(balanceEntity.getAvailable_balance()) < 10) {
                                    showToastShortTime("账户余额不足10元，无法提现");
                                } else {
                                    Intent intent = new Intent(getMyContext(), WithdrawCashActivity.class);
                                    // The amount is passed on as the string the server returned,
                                    // not as the parsed number.
                                    intent.putExtra("data", balanceEntity.getAvailable_balance());
                                    myStartActivity(intent);
                                }
                            } else if ("2".equals(balanceEntity.getType())) {
                                // Type "2" means a withdrawal is still being processed, so a new
                                // one is refused.
                                showToastShortTime("当前有提现正在处理中，请稍后再提现");
                            } else {
                                showToastShortTime("数据有误，无法提现");
                            }
                        } else {
                            showToastShortTime("数据有误，无法提现");
                        }
                    }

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
