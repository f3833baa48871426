/*
 * Reports a finished share to a points endpoint and, when the server accepts it, broadcasts the
 * share and shows the server's message. The string constants are the codes sent as the request
 * parameters. setWei_xin_type stores the WeChat target that goAddIntegral sends as share_type, and
 * it returns this so it can be chained before the call. The is_break flag decides whether the
 * calling activity is closed once the request ends.
 */
package com.example.kstxservice.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.utils.MyToast;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;

/**
 * 分享->链接->工具类
 */
@SuppressWarnings("ALL")
public class ShareConnectUtils {

    /**
     * Content-type codes, sent as the "type" parameter and put into the broadcast.
     * HISTORYMUSEUMSHARE and HISTORYMUSEUM_PANELS_SHARE also suppress the success toast.
     */
    public final static String GALARYSHARE = "1";
    public final static String STORYSHARE = "2";
    public final static String BOOKSHARE = "3";
    public final static String ViDEOSHARE = "4";
    public final static String HISTORYMUSEUMSHARE = "5";
    public final static String AUDIOSHARE = "6";
    public final static String TXSGEVENTSSHARE = "7";
    public final static String HISTORYMUSEUM_PANELS_SHARE = "8";
    public final static String ANCESTRAL_HALL_SHARE = "9";
    public final static String NOEVENTSHARE = "0";

    /**
     * Allowed values for wei_xin_type: friend chat or friend circle.
     */
    public final static String wei_xin_type_friend = "1";
    public final static String wei_xin_type_friend_circle = "2";
    /**
     * Sent as share_type. It stays null until setWei_xin_type is called.
     */
    private String wei_xin_type;


    public ShareConnectUtils setWei_xin_type(String wei_xin_type) {
        this.wei_xin_type = wei_xin_type;
        return this;
    }


    /**
     * 用户分享成功后，增加积分
     *
     * @param activity
     * @param sysAccount
     * @param event_id
     * @param type
     * @param is_break   请求结束后是否关闭页面
     */
    public void goAddIntegral(final Activity activity, String sysAccount, final String event_id, final String type, final boolean is_break) {
        final MyRequest requestParams = new MyRequest("https://www.share-service.example/appIntegarl/shareInsertIntegarl", HttpMethod.POST, activity);
        requestParams.setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("分享成功..")
                .addStringParameter("sys_account_id", sysAccount)
                .addStringParameter("event_id", event_id)
                .addStringParameter("type", type)
                .addStringParameter("share_type",wei_xin_type)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject resultJson = JSON.parseObject(result);
                        // The broadcast and the toast happen only when the server's "result" is
                        // true. The close check below runs either way.
                        if (resultJson.getBoolean("result")) {
                            Intent intent = new Intent();
                            // Receivers registered for this action get the type and event_id of
                            // the share that earned points.
                            intent.setAction("share_broadcast_intentfilter");
                            intent.putExtra("type", type);
                            intent.putExtra("event_id", event_id);
                            activity.sendBroadcast(intent);

                            if (!HISTORYMUSEUMSHARE.equals(type) &&  //博物馆分享无提示
                                    !HISTORYMUSEUM_PANELS_SHARE.equals(type)) {
                                MyToast.makeText(activity, resultJson.getString("message"), Toast.LENGTH_SHORT);
                            }
                        }
                        // onFinished repeats this same check, so when is_break is true the
                        // activity is finished after every outcome, including a failed result.
                        if (activity != null && is_break) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (activity != null && is_break) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        super.onCancelled(cex);
                        if (activity != null && is_break) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        if (activity != null && is_break) {
                            activity.finish();
                        }
                    }
                });
    }
}
