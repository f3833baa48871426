/*
 * Coordinates the actions on a history-museum order screen: accepting, refusing and finishing
 * orders, WeChat payment, the user's code-checked completion, contract lookup and re-entrusting.
 * Most actions post a request with MyRequest and read a JSON reply carrying result, message and
 * data. On success they send the broadcast "historymuseumorderentity_broadcast_intentfilter" with
 * need_refresh and the updated order, so listening screens can refresh. Payment depends on call
 * order: registerMyBroadcast builds the screen-specific action that goToPay passes to
 * WXPayEntryActivity, and an incoming broadcast with an "id" triggers
 * getHistoryMuseumOrderEntityAfterPay. goAction chooses the step from the order status and user
 * type, and onDestory releases the receiver and the shared dialog.
 */
package com.example.kstxservice.ui.fragment.historymuseumorders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.ContractEntity;
import com.example.kstxservice.entity.HistoryMuseumOrderEntity;
import com.example.kstxservice.entity.PayModel;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.UserDataCache;
import com.example.kstxservice.ui.ContractActivity;
import com.example.kstxservice.ui.CreateAndEditConstuctionHistoryMuseumActivity;
import com.example.kstxservice.ui.HistoryMuseumOrderPayActivity;
import com.example.kstxservice.ui.HistoryMuseumOrdersEvaluateActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.PwdEditText;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.wxapi.WXPayEntryActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.http.HttpMethod;

/**
 * 历史馆订单页用到的逻辑操作的辅助类
 */
public class HistoryMuseumOrderHelper {
  
  /**
   * Used for SDK setup, user-cache lookups, receiver registration, dialog inflation and some
   * screen launches; the activity field serves requests, broadcasts, toasts and unregistering.
   */
  private Context context;
  private Activity activity;
  
  /**
   * Both references are stored as given; later calls use activity without a null check, so it must
   * be non-null.
   */
  public HistoryMuseumOrderHelper(Context context, Activity activity) {
    this.context = context;
    this.activity = activity;
  }
  
  
  /********************************************** 广播 ****************************************/
  String PAY_SUCCESS_BROADCAST_ACTION = "";
  /**
   * Non-null once registerMyBroadcast has run, which makes repeated registration calls do nothing
   * and tells unRegisterMyBroadcast there is something to remove.
   */
  BroadcastReceiver registerReceiver;
  
  
  /**
   * 注册广播
   */
  public void registerMyBroadcast() {
    if (registerReceiver == null) {
      // The hosting activity's simple class name is appended, so two screens get different
      // actions; for a class named OrdersActivity the action is
      // "pay_success_broadcast_intentfilterOrdersActivity".
      PAY_SUCCESS_BROADCAST_ACTION = "pay_success_broadcast_intentfilter" + activity.getClass().getSimpleName();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(PAY_SUCCESS_BROADCAST_ACTION);
      registerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // The filter holds only this action, but the check keeps the handler tied to the exact
          // string goToPay hands out.
          if (intent.getAction().equals(PAY_SUCCESS_BROADCAST_ACTION)) {
            String number = intent.getStringExtra("id");
            // An empty or missing "id" extra is ignored, so no query is sent without an order
            // number.
            if (!StrUtil.isEmpty(number)) {
              getHistoryMuseumOrderEntityAfterPay(number);
            }
          }
        }
      };
      if (context != null) {
        // From Android 13 the flags overload is available, and RECEIVER_NOT_EXPORTED stops other
        // apps from delivering this action; older versions fall back to the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          context.registerReceiver(registerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
          context.registerReceiver(registerReceiver, intentFilter);
        }
      }
    }
  }
  
  /**
   * Call from the host's destroy step so the receiver does not outlive the screen and any dialog
   * kept by MyDialog is closed.
   */
  public void onDestory() {
    unRegisterMyBroadcast();
    MyDialog.cancelDilog();
  }
  
  /**
   * 取消广播
   */
  public void unRegisterMyBroadcast() {
    // Unregisters through activity, while registration used context; both must refer to the same
    // receiver host.
    if (registerReceiver != null) {
      activity.unregisterReceiver(registerReceiver);
    }
  }
  
  
  /*************************************** 网络请求 *****************************************/
  
  
  /**
   * 去支付
   * 微信支付, 请求后台获取支付参数
   */
  public void goToPay(final HistoryMuseumOrderEntity data) {
    // The app id is passed to both the factory and registerApp before any request is sent through
    // this handle.
    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    api.registerApp("YOUR_WECHAT_APP_ID");
    // The client's reported API level is compared with a fixed minimum; below it the user is told
    // payment is unavailable and that the client may not be installed.
    boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
    if (!isPaySupported) {
      showToast("不具备支付能力，请确认手机是否安装微信");
      return;
    }
    
    // Stops when userIsNullJump returns true; most request methods in this class run the same
    // check before sending.
    if (UserDataCache.userIsNullJump(context, true)) {
      return;
    }
    
    // The server is asked for signed payment parameters for this order, user and construction
    // agent; the request shows a progress dialog while it runs.
    new MyRequest("https://www.service-host.example/appWeiXin/historyOrdersNumber", HttpMethod.POST, activity)
        .setOtherErrorShowMsg("支付失败..")
        .setNeedProgressDialog(true)
        .setProgressMsg("支付中..")
        .addStringParameter("orders_id", data.getOrders_id())
        .addStringParameter("sys_account_id", UserDataCache.getUserID(context))
        .addStringParameter("construction_agent_id", data.getConstruction_agent_id())
        .execute(new InternetCallBack<String>() {
          @Override
          public void onSuccess(String result) {
            
            JSONObject jsonObject = JSONObject.parseObject(result);
            if (jsonObject.getBoolean("result")) {
              String string = jsonObject.getString("data");
              // "data" holds a nested JSON string, so it is parsed a second time into PayModel.
              PayModel model = JSON.parseObject(string, PayModel.class);
              
              if (model != null) {
                // The order id goes into a static field on MyApplication, so it outlives this
                // helper and its callback.
                MyApplication.orderID = model.getOrderID();
                try {
                  // The action string is handed over before the client is launched; it is whatever
                  // registerMyBroadcast built, so registration must come first.
                  WXPayEntryActivity.setBroadcastReceiver(PAY_SUCCESS_BROADCAST_ACTION);
                  // Each field is copied unchanged from the server reply; nothing is computed or
                  // signed on the device, so the server's sign must match these exact values.
                  PayReq payReq = new PayReq();
                  payReq.appId = model.getAppid();
                  payReq.partnerId = model.getPartnerid();
                  payReq.prepayId = model.getPrepayid();
                  payReq.nonceStr = model.getNoncestr();
                  payReq.timeStamp = model.getTimestamp();
                  payReq.packageValue = model.getPackAge();
                  payReq.sign = model.getSign();
                  // sendReq only launches the client; the payment outcome arrives later and is not
                  // reported here.
                  api.sendReq(payReq);
                } catch (Exception e) {
                  showToast("支付失败..");
                }
              } else {
                showToast("支付失败..");
              }
              
            } else {
              // A false result shows the server's message instead of the generic failure text.
              showToast(jsonObject.getString("message"));
            }
          }
          
          @Override
          public void onError(Throwable ex, boolean isOnCallback) {
            showToast("支付失败..");
            super.onError(ex, isOnCallback);
          }
        });
    
  }
  
  /**
   * 点完成支付之后,查询订单
   */
  public void getHistoryMuseumOrderEntityAfterPay(String number) {
    // Re-reads the order after payment, using the number delivered by the pay-success broadcast;
    // unlike the other requests it does no login check.
    new MyRequest("http://www.service-host.example/appHistoriographerOrders/userPayFinishSelectOrdersMessage",
        HttpMethod.POST, activity)
        .setOtherErrorShowMsg("支付结果查询失败..")
        .setNeedProgressDialog(true)
        .setProgressMsg("支付结果查询中..")
        .addStringParameter("number", number)
        .execute(new InternetCallBack<String>() {
          @Override
          public void onSuccess(String result) {
            JSONObject jsonObject = JSONObject.parseObject(result);
            if (jsonObject.getBoolean("result")) {
              HistoryMuseumOrderEntity historyMuseumOrderEntity = JSON.parseObject(jsonObject.getString("data"),
                  HistoryMuseumOrderEntity.class);
              
              // A reply without an order id counts as a failed query, so no refresh broadcast is
              // sent with an empty order.
              if (historyMuseumOrderEntity == null || StrUtil.isEmpty(historyMuseumOrderEntity.getOrders_id())) {
                showToast("支付结果查询失败..");
              } else {
                // This action and its extras are shared by every success path in the class, so all
                // listeners refresh the same way.
                Intent intent = new Intent();
                intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                intent.putExtra("need_refresh", true);
                // putExtra compiling with the entity means HistoryMuseumOrderEntity is
                // Serializable or Parcelable.
                intent.putExtra("data", historyMuseumOrderEntity);
                activity.sendBroadcast(intent);
              }
            } else {
              showToast(jsonObject.getString("message"));
            }
          }
          
          @Override
          public void onError(Throwable ex, boolean isOnCallback) {
            showToast("支付结果查询失败");
            super.onError(ex, isOnCallback);
          }
        });
  }
  
  /**
   * 点击接单,请求网络
   */
  public void goAccpetOrder(String orders_id) {
    // goAction calls this for an order waiting for acceptance when the user type is 2.
    if (!UserDataCache.userIsNullJump(activity, true)) {
      new MyRequest("http://www.service-host.example/appHistoriographerOrders/receiveOrder", HttpMethod.POST, activity)
          .setNeedProgressDialog(true)
          .setProgressMsg("提交中．．")
          .setOtherErrorShowMsg("操作失败")
          .addStringParameter("sys_account_id", UserDataCache.getUserID(context))
          .addStringParameter("orders_id", orders_id)
          .execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
              
              // The server message is shown whether the result is true or false, so both
              // confirmations and refusals reach the user.
              ServerResultEntity serverResultEntity = JSONObject.parseObject(result, ServerResultEntity.class);
              showToast(serverResultEntity.getMessage());
              if (serverResultEntity.isResult()) {
                HistoryMuseumOrderEntity data = JSON.parseObject(serverResultEntity.getData(),
                    HistoryMuseumOrderEntity.class);
                
                // The refresh broadcast goes out only when the reply contains an order with a
                // non-empty id.
                if (data != null && !StrUtil.isEmpty(data.getOrders_id())) {
                  Intent intent = new Intent();
                  intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                  intent.putExtra("need_refresh", true);
                  intent.putExtra("data", data);
                  activity.sendBroadcast(intent);
                }
              }
            }
            
            // These overrides only delegate to the base callback and add no behaviour of their
            // own.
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
  
  /**
   * 点击完成订单, 历史宫请求网络
   */
  public void historiographerFinishOrder(String orders_id) {
    // goAction calls this for a paid, in-progress order when the user type is 2; the reply is
    // handled like goAccpetOrder.
    if (!UserDataCache.userIsNullJump(activity, true)) {
      new MyRequest("http://www.service-host.example/appHistoriographerOrders/waitUserCompletion", HttpMethod.POST, activity)
          .setNeedProgressDialog(true)
          .setProgressMsg("提交中．．")
          .setOtherErrorShowMsg("操作失败")
          .addStringParameter("sys_account_id", UserDataCache.getUserID(context))
          .addStringParameter("orders_id", orders_id)
          .execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
              
              ServerResultEntity serverResultEntity = JSONObject.parseObject(result, ServerResultEntity.class);
              showToast(serverResultEntity.getMessage());
              if (serverResultEntity.isResult()) {
                HistoryMuseumOrderEntity data = JSON.parseObject(serverResultEntity.getData(),
                    HistoryMuseumOrderEntity.class);
                
                if (data != null && !StrUtil.isEmpty(data.getOrders_id())) {
                  Intent intent = new Intent();
                  intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                  intent.putExtra("need_refresh", true);
                  intent.putExtra("data", data);
                  activity.sendBroadcast(intent);
                  
                }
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
  
  /**
   * 历史宫不接单
   */
  public void historiographerRefuseOrder(String orders_id) {
    // Same request shape and reply handling as accepting, sent to the refusal endpoint; goAction
    // never calls it, so another caller must.
    if (!UserDataCache.userIsNullJump(activity, true)) {
      new MyRequest("http://www.service-host.example/appHistoriographerOrders/historiographerRefuseReceiveOrders",
          HttpMethod.POST, activity)
          .setNeedProgressDialog(true)
          .setProgressMsg("提交中．．")
          .setOtherErrorShowMsg("操作失败")
          .addStringParameter("sys_account_id", UserDataCache.getUserID(context))
          .addStringParameter("orders_id", orders_id)
          .execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
              
              ServerResultEntity serverResultEntity = JSONObject.parseObject(result, ServerResultEntity.class);
              showToast(serverResultEntity.getMessage());
              if (serverResultEntity.isResult()) {
                HistoryMuseumOrderEntity data = JSON.parseObject(serverResultEntity.getData(),
                    HistoryMuseumOrderEntity.class);
                
                if (data != null && !StrUtil.isEmpty(data.getOrders_id())) {
                  Intent intent = new Intent();
                  intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                  intent.putExtra("need_refresh", true);
                  intent.putExtra("data", data);
                  activity.sendBroadcast(intent);
                  
                }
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
  
  /**
   * 开启提示用户 完成订单前的确认弹窗
   *
   * @param orders_id 订单ID
   */
  public void showUserFinishOrderVerifyDialog(final String orders_id) {
    
    // The dialog comes from MyDialog and is shown before its window is changed, so the default
    // content is already in place when setContentView below replaces it.
    final AlertDialog dialog = MyDialog.getMyDialog(context);
    if (!dialog.isShowing()) {
      dialog.show();
    }
    Window window = dialog.getWindow();
    View view = View.inflate(context, R.layout.cancel_order_verify_dilog, null);
    
    ImageView cancle = (ImageView) view.findViewById(R.id.cancel);
    TextView tv_msg = (TextView) view.findViewById(R.id.msg_txt);
    final EditText verification_code = (EditText) view.findViewById(R.id.verification_code);
    TimeButton verification_code_bt = (TimeButton) view.findViewById(R.id.verification_code_bt);
    PwdEditText pwd = (PwdEditText) view.findViewById(R.id.pwd);
    Button confirm = (Button) view.findViewById(R.id.confirm);
    
    
    // StrUtil masks part of the cached phone number with "*" before it appears in the prompt.
    tv_msg.setText("为保障用户账户安全,将发送至您的手机"
        + StrUtil.getPhoneSecretNumber(UserDataCache.getUserPhone(context), "*"));
    
    cancle.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        // dismiss is followed by cancel so the cancel listener below still runs and releases the
        // shared dialog through MyDialog.
        if (dialog.isShowing()) {
          dialog.dismiss();
          dialog.cancel();
        }
      }
    });
    
    // Also runs when the dialog is cancelled by back press or an outside touch, not only by the
    // close icon.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        MyDialog.cancelDilog();
      }
    });
    
    verification_code_bt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Asks for a code for the cached phone with code type "11"; any countdown belongs to
        // TimeButton itself.
        getUserFinishVerificationCode("11");
      }
    });
    
    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        
        String str_verification = verification_code.getText().toString().trim();
        
        // After trimming the text must be exactly 4 characters: "12345" or an empty field is
        // rejected, but the characters are not checked to be digits.
        if (StrUtil.isEmpty(str_verification) ||
            str_verification.length() != 4) {
          showToast("请输入4位数的验证码");
          return;
        }
        
        // The dialog stays open here; userFinishOrder closes it only when the server accepts the
        // code.
        userFinishOrder(orders_id, str_verification);
      }
    });
    
    // Clearing FLAG_ALT_FOCUSABLE_IM lets the code EditText in the custom view bring up the soft
    // keyboard.
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    window.setContentView(view);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // Alpha 0.97 keeps the dialog almost opaque, and dimAmount 0.7 with FLAG_DIM_BEHIND darkens
    // the screen behind it.
    layoutParams.alpha = 0.97f;
    layoutParams.dimAmount = 0.7f;
    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    window.setWindowAnimations(R.style.DialogAnimation); //添加动画
    
  }
  
  /**
   * 获取验证码
   *
   * @param codeType 验证码类型
   */
  public void getUserFinishVerificationCode(String codeType) {
    // Needs no login check and uses the phone number cached for the user; the server message is
    // shown whatever the result.
    new MyRequest("https://www.service-host.example/appregister/getVerification", HttpMethod.POST, activity)
        .setNeedProgressDialog(true)
        .setProgressMsg("正在获取验证码..")
        .setOtherErrorShowMsg("获取验证码失败")
        .addStringParameter("phone", UserDataCache.getUserPhone(context))
        .addStringParameter("codeType", codeType)
        .execute(new InternetCallBack<String>() {
          @Override
          public void onSuccess(String result) {
            JSONObject jsonObject = JSONObject.parseObject(result);
            showToast(jsonObject.getString("message"));
          }
        });
  }
  
  /**
   * 用户完成订单 --点确定,请求网络
   *
   * @param orders_id    订单ID
   * @param verification 验证码
   */
  public void userFinishOrder(String orders_id, String verification) {
    if (!UserDataCache.userIsNullJump(activity, true)) {
      // numberOne carries the phone number encrypted by RSAUtils, and numberTwo carries the
      // 4-character code as typed.
      new MyRequest("https://www.service-host.example/appHistoriographerOrders/userValidation", HttpMethod.POST, activity)
          .setNeedProgressDialog(true)
          .setProgressMsg("提交中．．")
          .setOtherErrorShowMsg("操作失败")
          .addStringParameter("numberOne", RSAUtils.createRSAContent(UserDataCache.getUserPhone(context)))
          .addStringParameter("numberTwo", verification)
          .addStringParameter("orders_id", orders_id)
          .execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
              
              ServerResultEntity serverResultEntity = JSONObject.parseObject(result, ServerResultEntity.class);
              // The keyboard opened for the code field is hidden before the server message is
              // shown.
              ScreenUtil.hintKbTwo(activity);
              showToast(serverResultEntity.getMessage());
              if (serverResultEntity.isResult()) {
                // Only success closes the dialog; on failure it stays open so the user can correct
                // the code and retry.
                MyDialog.cancelDilog();
                
                HistoryMuseumOrderEntity data = JSON.parseObject(serverResultEntity.getData(),
                    HistoryMuseumOrderEntity.class);
                
                if (data != null && !StrUtil.isEmpty(data.getOrders_id())) {
                  Intent intent = new Intent();
                  intent.setAction("historymuseumorderentity_broadcast_intentfilter");
                  intent.putExtra("need_refresh", true);
                  intent.putExtra("data", data);
                  activity.sendBroadcast(intent);
                  
                }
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
  
  /**
   * 不同身份,不同状态,相应的跳转---包括接单/支付(或者已支付)/完成订单/评论等
   *
   * @param userType 当前 按钮的身份
   * @param data     当前 订单数据
   */
  public void goAction(int userType, final HistoryMuseumOrderEntity data) {
    // The status string is mapped to an enum; DEFAULT only shows an error, and each other case
    // acts only for the matching user type (1 customer, 2 historiographer, as goContract
    // documents).
    HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum statusEnum =
        HistoryMuseumOrderEntity.HistoryMuseumOrderStatusEnum.getEnumByString(data.getStatus());
    
    switch (statusEnum) {
      case DEFAULT:
        showToast("数据有误");
        break;
      case WAITING_ACCEPT_HAD_HISTORIOGRAPHER:
        if (userType == 2) {
          goAccpetOrder(data.getOrders_id());
        }
        break;
      case WAITING_PAY_HAD_ACCEPT:
        // While an accepted order waits for payment, the contract state decides: the four listed
        // states only explain what is still missing, for example FIRST_PARTY means waiting for the
        // second party's signature.
        ContractEntity.ContractStausEnum contractStatusEnum = ContractEntity.ContractStausEnum.getStatusEnum(data
            .getContract_status());
        switch (contractStatusEnum) {
          case DEFAULT:
            showToast("请先签订合同");
            break;
          case FIRST_PARTY:
            showToast("当前合同乙方未签字，请等待乙方签字");
            break;
          case SECOND_PARTY:
            showToast("当前合同您还未签字，请先签字");
            break;
          case FIRST_SECOND_PARTY:
            showToast("当前合同双方已签字，请等待合同审核生效");
            break;
          // Any contract state not listed, and the customer type only, opens the pay screen with
          // the order; a historiographer gets no response.
          default:
            if (userType == 1) {
              Intent intent = new Intent(context, HistoryMuseumOrderPayActivity.class);
              intent.putExtra("data", data);
              context.startActivity(intent);
            }
            break;
        }
        break;
      case HAD_PAY_ORDER_ING:
        if (userType == 2) {
          historiographerFinishOrder(data.getOrders_id());
        }
        break;
      // Once the historiographer has finished, the customer must confirm with a phone code before
      // the order is completed.
      case HISTORIOGRAPHER_FINISH_WAITING_USER_SURE:
        if (userType == 1) {
          showUserFinishOrderVerifyDialog(data.getOrders_id());
        }
        break;
      // Both comment states open the same evaluation screen with the order, leaving that screen to
      // tell a new review from a finished one.
      case USER_FINISH_WAITING_COMMENTS:
        if (userType == 1) {// 客户 --- 评价
          Intent intent = new Intent(context, HistoryMuseumOrdersEvaluateActivity.class);
          intent.putExtra("data", data);
          activity.startActivity(intent);
        }
        break;
      case USER_FINISH_HAD_COMMENTS:
        if (userType == 1) {// 客户 --- 评价
          Intent intent = new Intent(context, HistoryMuseumOrdersEvaluateActivity.class);
          intent.putExtra("data", data);
          activity.startActivity(intent);
        }
        break;
      default:
        break;
    }
  }
  
  /**
   * 去合同界面
   *
   * @param type 1:客户; 2:史官
   */
  public void goContract(final int type, final HistoryMuseumOrderEntity data) {
    // Fetches the contract for this order, then opens ContractActivity with the contract as
    // "data", the order as "data_deputy" and the caller's type.
    if (!UserDataCache.userIsNullJump(context, true)) {
      new MyRequest("http://www.service-host.example/appHistoriographerOrders/selectContractMessage",
          HttpMethod.POST, activity)
          .setNeedProgressDialog(true)
          .setProgressMsg("获取数据中．．")
          .setOtherErrorShowMsg("订单信息获取失败")
          .addStringParameter("orders_id", data.getOrders_id())
          .addStringParameter("contract_id", data.getContract_id())
          .execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
              ServerResultEntity resultEntity = JSONObject.parseObject(result, ServerResultEntity.class);
              if (resultEntity.isResult()) {
                // 跳到 合同
                ContractEntity contractEntity = JSON.parseObject(resultEntity.getData(), ContractEntity.class);
                // A contract without a contract_id is treated as missing rather than opened.
                if (contractEntity == null || StrUtil.isEmpty(contractEntity.getContract_id())) {
                  showToast("获取数据失败");
                } else {
                  Intent intent2 = new Intent(context, ContractActivity.class);
                  intent2.putExtra("data", contractEntity);
                  intent2.putExtra("data_deputy", data);
                  intent2.putExtra("type", type);
                  context.startActivity(intent2);
                }
              } else {
                showToast(resultEntity.getMessage());
              }
            }
            
            // Unlike goToPay, the base handler runs before the failure toast here.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
              super.onError(ex, isOnCallback);
              showToast("获取数据失败");
            }
            
            @Override
            public void onFinished() {
              super.onFinished();
            }
          });
    }
  }
  
  /**
   * 去再次委托
   */
  public void goAgainEntrust(final int userType, final HistoryMuseumOrderEntity data) {
    // Type 2 is turned away with a message; a customer also needs a login and a phone that
    // StrUtil.isPhoneNumber accepts.
    if (userType == 2) {
      showToast("您当前是已史官身份在委托，请以用户身份进入订单委托");
    } else {
      if (!UserDataCache.userIsNullJump(context, true)) {
        if (!StrUtil.isPhoneNumber(UserDataCache.getUserPhone(context))) {
          showToast("请先绑定正确的11位手机电话号码");
          return;
        }
        
        // Opens the create screen for the same construction agent with isEdit false, so a fresh
        // entrust is started rather than the old one edited.
        Intent intent2 = new Intent(context, CreateAndEditConstuctionHistoryMuseumActivity.class);
        intent2.putExtra("id", data.getConstruction_agent_id());
        intent2.putExtra("isEdit", false);
        context.startActivity(intent2);
      }
    }
  }
  
  
  
  /*********************************************** 提示语 ******************************************/
  
  /**
   * 短提示
   */
  private void showToast(String msg) {
    // Every user message in the class goes through here and is shown against activity with the
    // short duration.
    MyToast.makeText(activity, msg, Toast.LENGTH_SHORT);
  }
  
  /**
   * 长提示
   */
  protected void showLongToast(String msg) {
    MyToast.makeText(activity, msg, Toast.LENGTH_LONG);
  }
  
}
