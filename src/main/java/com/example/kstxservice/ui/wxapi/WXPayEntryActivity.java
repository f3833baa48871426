/*
 * Handles WeChat Pay results. The SDK delivers onResp. Codes 0 and -1 both trigger a server query
 * on the order number held in MyApplication.orderID, while -2 asks the server to delete that
 * order. A confirmed payment sends a refresh broadcast, shows a toast and notifies a static
 * Handler, passing along a static object. Callers must set that Handler, the object and the
 * broadcast action through the static setters before payment starts. These static fields are
 * shared by every instance and keep their values after this activity closes. Each request callback
 * finishes the activity.
 */
package com.example.kstxservice.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.AncestralTributeEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.http.HttpMethod;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    private TextView msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        msg = (TextView) findViewById(R.id.msg);

    }

    /**
     * The action used for default broadcasts; it is static, so a value set for one payment stays
     * in force for later ones. An empty value turns off all broadcasts.
     */
    private static String broadcastReceiver = "WXPayEntryActivity";

    public static void setBroadcastReceiver(String broadcastReceiver) {
        WXPayEntryActivity.broadcastReceiver = broadcastReceiver;
    }

    /**
     * Builds a refresh intent carrying the order id. Type "2" attaches the tribute entity and uses
     * a fixed action, type "1" sends the intent without any action, and any other type uses the
     * configured broadcastReceiver action.
     */
    public void sendMyBroadcast(String id, Object needRefreshObject, String type) {
        if (StrUtil.isEmpty(broadcastReceiver))
            return;
        Intent intent1 = new Intent();
        intent1.putExtra("need_refresh", true);
        intent1.putExtra("id", id);
        intent1.putExtra("Action", 39);

        switch (StrUtil.getZeroInt(type)) {
            case 1:
                break;
            case 2:
                // For type 2, needRefreshObject must be an AncestralTributeEntity or null, or the
                // cast throws; queryPayResult passes the parsed entity only in that case.
                intent1.putExtra("Acestral_Tribute_Entity", (AncestralTributeEntity) needRefreshObject);
                intent1.setAction("Acestral_Tribute_Entity");
                break;
            default:
                intent1.setAction(broadcastReceiver);
                break;
        }
        WXPayEntryActivity.this.sendBroadcast(intent1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * A static Handler set by the screen that starts payment; it receives message 1 once the
     * server confirms payment.
     */
    private static Handler handlerWX;

    public static void setHandler(Handler handler) {
        handlerWX = handler;
    }

    public static Handler getHandler() {
        return handlerWX;
    }

    /**
     * Passed unchanged as the obj of the Handler message sent after a confirmed payment.
     */
    private static Object object;

    public static void setObject(Object object) {
        WXPayEntryActivity.object = object;
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
//        errCode: 0---------成功 -1---------错误 -2---------用户取消
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Both success and error codes are checked against the server, which decides the
            // outcome. Codes other than 0, -1 and -2 match no case, so the activity stays open.
            switch (resp.errCode) {
                case 0:
                case -1:
                    queryPayResult();
                    break;
                case -2:
                    cancelOrder();
                    break;
            }

        }
    }

    public void queryPayResult() {
        // The order number comes from app-wide state set before payment began; it is captured as
        // final so both callbacks report the same order.
        final String orderId = MyApplication.orderID;
        new MyRequest("https://www.service.example/appWeiXin/selectNumber", HttpMethod.POST, this)
                .setOtherErrorShowMsg("支付失败..").setNeedProgressDialog(true).setProgressMsg("支付核实中..")
                .addStringParameter("number", orderId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ServerResultEntity ServerResultEntity = JSON.parseObject(result, ServerResultEntity.class);
                        if (ServerResultEntity.isResult()) {
                            // The data field is itself JSON holding "type" and, for type "2", a
                            // "content" string that parses into the tribute entity.
                            JSONObject contentEntity = JSONObject.parseObject(ServerResultEntity.getData());
                            String type = contentEntity.getString("type");
                            AncestralTributeEntity acestral_tribute_Entity = null;

                            if ("2".equals(type)) {
                                String content = contentEntity.getString("content");
                                acestral_tribute_Entity = JSONObject.parseObject(content, AncestralTributeEntity.class);
                            }
                            sendMyBroadcast(orderId, acestral_tribute_Entity, type);
                            MyToast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT);
                            if (handlerWX != null)
                                handlerWX.handleMessage(handlerWX.obtainMessage(1, object));

                        } else {
                            MyToast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT);
                        }
                        // The activity closes after the server answers, whether payment was
                        // confirmed or not.
                        finish();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        MyToast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT);
                        finish();
                        // The toast and finish run before the base error handling, so the screen
                        // closes even if that handling shows its own message.
                        super.onError(ex, isOnCallback);
                    }
                });
    }

    public void cancelOrder() {
        final String orderId = MyApplication.orderID;
        new MyRequest("https://www.service.example/appWeiXin/deleteOrder", HttpMethod.POST, this).setNeedProgressDialog(false)
                .setProgressMsg("取消支付..")
                .addStringParameter("number", orderId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The response must carry a boolean "result" key, because the value is
                        // unboxed into a primitive here.
                        boolean success = jsonObject.getBoolean("result");
                        if (success) {
                            MyToast.makeText(WXPayEntryActivity.this, "取消支付成功", Toast.LENGTH_SHORT);
                        } else {
                            MyToast.makeText(WXPayEntryActivity.this, "取消支付失败", Toast.LENGTH_SHORT);
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        MyToast.makeText(WXPayEntryActivity.this, "取消支付失败", Toast.LENGTH_SHORT);
                        finish();
                        super.onError(ex, isOnCallback);
                    }
                });
    }

}
