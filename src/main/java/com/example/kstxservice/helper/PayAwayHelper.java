/*
 * Manages a two-option payment chooser inside a given view. It tracks whether the weixin_pay_way
 * row (mode 1) or the balance_pay_way row (mode 2) is selected and moves a check mark between
 * them. buy checks the login state and passes the selected mode to the PayAwayInterface callback,
 * which decides how to pay. goToBalancePay posts a balance payment built from the values given
 * through the setters, and on success broadcasts a refresh intent when an action name has been
 * set.
 */
package com.example.kstxservice.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class PayAwayHelper extends BaseHelper{

    //支付项目 1:历史展览馆门票 ， 2：打赏 ， 3：视频功库收费 , 4:空间购买 ，5：vip
    public static String pay_project_hitorymuseum_ticket = "1"  ;
    public static String pay_project_reward = "2"  ;
    public static String pay_project_video_charge = "3"  ;
    public static String pay_project_space = "4"  ;
    public static String pay_project_vip = "5"  ;

    /**
     * Reward target codes, one per content kind, kept as strings like the pay project codes above.
     */
    public static String reward_type_story = "1" ;
    public static String reward_type_photo = "2" ;
    public static String reward_type_video = "3" ;
    public static String reward_type_history_museum = "4" ;
    public static String reward_type_audio = "5" ;
    public static String reward_type_book = "6" ;
    public static String reward_type_familyTree = "7" ;
    public static String reward_type_product = "8" ;


    /**
     * 1 means the weixin_pay_way row is selected and 2 the balance row; the check mark set in the
     * constructor matches the default of 1.
     */
    private int nowCurrentPayMode  = 1 ;
    private TextView weixin_pay_way ;
    private TextView balance_pay_way ;
    private PayAwayInterface payAwayInterface ;
    private ImageView check_weixin;
    private ImageView check_balance;
    private String notifycationAction ;
    private String payType ;
    private String event_id ;
    private String account_id ;
    private String money ;
    private String reward_type ;
    private String charge_id ;

    public PayAwayHelper(Context context, Activity activity , View rootPayAwayView) {
        super(context,activity);
        // With no root view, or a root that lacks the weixin_pay_way row, the helper calls
        // myFinish and leaves the other views unset, so no listeners are added.
        if (rootPayAwayView== null){
            myFinish() ;
        }else{
            weixin_pay_way = rootPayAwayView.findViewById(R.id.weixin_pay_way);
            if (weixin_pay_way == null) {
                myFinish();
            }else {
                balance_pay_way = rootPayAwayView.findViewById(R.id.balance_pay_way);
                check_weixin = rootPayAwayView.findViewById(R.id.check_weixin) ;
                check_balance = rootPayAwayView.findViewById(R.id.check_balance) ;
                // Starts with the first option checked, to agree with nowCurrentPayMode.
                check_weixin.setVisibility(View.VISIBLE);
                check_weixin.setImageResource(R.drawable.check_red_60_60);
                check_balance.setVisibility(View.GONE);

                addListener() ;
            }
        }
    }

    /**
     * Each row click sets the mode, shows its own check mark and hides the other, so exactly one
     * mark is visible after either click.
     */
    protected void addListener() {
        weixin_pay_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowCurrentPayMode = 1 ;
                check_weixin.setImageResource(R.drawable.check_red_60_60);
                check_weixin.setVisibility(View.VISIBLE);
                check_balance.setVisibility(View.GONE);
            }
        });
        balance_pay_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowCurrentPayMode = 2 ;
                check_balance.setImageResource(R.drawable.check_red_60_60);
                check_balance.setVisibility(View.VISIBLE);
                check_weixin.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 调起支付
     */
    public void buy() {
        //查看用户时候登录
        if (userIsNull(true)) {
            return;
        }
        // The mode is only passed on; if no interface is set, buy does nothing after the login
        // check.
        if (payAwayInterface != null) {
            payAwayInterface.goToPay(nowCurrentPayMode);
        }

    }

    public void goToBalancePay() {
        // Parameters come from earlier setter calls plus the current user id from getUserID; a
        // setter that was never called leaves its parameter null.
        MyRequest myRequest = new MyRequest("https://www.app-server.example/appPay/balancePayPrepayOrder", HttpMethod.POST, activity).setOtherErrorShowMsg("支付失败..")
                .setNeedProgressDialog(true).setProgressMsg("支付中..")
                .addStringParameter("payType",payType)
                .addStringParameter("event_id",event_id)
                .addStringParameter("sys_account_id",getUserID())
                .addStringParameter("account_id",account_id)
                .addStringParameter("money",money)
                .addStringParameter("reward_type",reward_type)
                .addStringParameter("charge_id",charge_id);

        myRequest.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ServerResultEntity serverResultEntity  = JSON.parseObject(result, ServerResultEntity.class) ;
                // The server message is shown whatever the result.
                showToastShortTime(serverResultEntity.getMessage());
                // The broadcast is sent only on success with a non-empty notifycationAction. It
                // carries need_refresh=true and the returned data as id.
                if (serverResultEntity.isResult() && !StrUtil.isEmpty(notifycationAction)) {
                    Intent intent= new Intent() ;
                    intent.setAction(notifycationAction) ;
                    intent.putExtra("need_refresh",true) ;
                    intent.putExtra("id",serverResultEntity.getData()) ;
                    sendMyBroadCast(intent);
                }
            }
        });
    }

    /**
     * Sets the mode directly without updating the check marks shown by the rows.
     */
    public void setNowCurrentPayMode(int nowCurrentPayMode) {
        this.nowCurrentPayMode = nowCurrentPayMode;
    }

    public void setPayAwayInterface(PayAwayInterface payAwayInterface) {
        this.payAwayInterface = payAwayInterface;
    }

    public void setNotifycationAction(String notifycationAction) {
        this.notifycationAction = notifycationAction;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public void setCharge_id(String charge_id) {
        this.charge_id = charge_id;
    }
}
