/*
 * Wraps an xUtils HTTP request with a connectivity check, an optional progress dialog and default
 * error toasts. The constructor fixes URL, method, timeout and UTF-8, and chained setters add body
 * parameters and display options. When the network is unusable, execute reports a ConnectException
 * at once. Otherwise it shows the dialog, adds the commonID and mac parameters on a worker thread,
 * and posts to the handler, which sends the request as POST or GET. The Cancelable returned by
 * xUtils is kept in conn so that cancelling the dialog can abort it.
 */
package com.example.kstxservice.internets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.utils.InternetUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.PhotoUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

import java.net.ConnectException;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyRequest {
    private SpotsDialog sDialog;
    private Callback.Cancelable conn;
    private boolean isNeedProgressDialog = true;
    private String progressMsg = "提交中..";
    private String otherErrorMsg = "操作失败";
    private Activity activity;
    private RequestParams rep;

    public MyRequest(String url, HttpMethod method, Activity activity) {
        rep = new  RequestParams(url);
        rep.setConnectTimeout(Constants.INTERNET_CONNECTTIMEOUT);
        rep.setCharset("UTF-8");
        rep.setMethod(method);
        this.activity = activity;
    }

    /**
     * A null or empty message turns the dialog off. A non-empty one keeps the current setting, so
     * it never turns back on a dialog that was already switched off.
     */
    public MyRequest setProgressMsg(String progressMsg){
        this.progressMsg = progressMsg;
        if(!StrUtil.isEmpty(progressMsg)&&isNeedProgressDialog){
            setNeedProgressDialog(true);
        }else{
            setNeedProgressDialog(false);
        }
        return this;
    }

    public MyRequest setOtherErrorShowMsg(String otherErrorMsg){
        this.otherErrorMsg = otherErrorMsg;
        return this;
    }

    /**
     * 在请求发起前显示加载中对话框
     * @param isNeedProgressDialog true表示显示，false表示隐藏
     * @return 当前请求
     */
    public MyRequest setNeedProgressDialog(boolean isNeedProgressDialog){
        this.isNeedProgressDialog = isNeedProgressDialog;
        return this;
    }
    public MyRequest addStringParameter(String key,String value){
        if(rep!=null) {
            // A null or empty value is sent as an empty string rather than null.
            rep.addBodyParameter(key, StrUtil.isEmpty(value) ? "" : value);
        }
        return this;
    }



    public MyRequest addStringParameter(Map<String,String> map){
        // Unlike the single-pair version, values are added exactly as given, with no substitution.
        for(Map.Entry<String,String> entrys:map.entrySet()){
            rep.addBodyParameter(entrys.getKey(),entrys.getValue());
        }
        return this;
    }

    public RequestParams getRequestParams(){
        return rep;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    static final int GO_NET = 1;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs MyRequest, so when that
     * is the main thread the request is started there after the worker thread has added its
     * parameters.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case GO_NET:
                    if(rep.getMethod()== HttpMethod.POST)
                      conn = x.http().post(rep, (Callback.CommonCallback) msg.obj);
                    else conn = x.http().get(rep, (Callback.CommonCallback) msg.obj);
                    break;
            }
            return false;
        }
    });
    public <T> MyRequest execute(final Callback.CommonCallback<T> callBack){
        // In the offline branch, onError(ConnectException, true) and onFinished run synchronously
        // before execute returns, and no progress dialog or new hook is set up here.
        if(!InternetUtils.isNetCanUse(activity)){
            ConnectSetDialog.show(activity, "网络错误,是否设置？", new DialogCallBackAbstract(){
                @Override
                public void setCommitCallBack(AlertDialog dialog) {
                    InternetUtils.toSetInterNet(activity);
                    super.setCommitCallBack(dialog);
                }
            });
            callBack.onError(new ConnectException(),true);
            callBack.onFinished();
        }else{
            // The dialog and hook are in place before the worker thread starts, so they exist
            // before any callback can arrive.
            beforeConnectInternet(callBack);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both extra parameters are computed off the calling thread, and the message
                    // is posted only after they are added, so the request never starts without
                    // them.
                    rep.addBodyParameter("commonID", RSAUtils.createRSAContent(StrUtil.getAuto()+"-"+StrUtil.getUUID()+""));
                    String macAddress = PhotoUtil.getMacAddressFromIp(activity);
                    rep.addBodyParameter("mac",macAddress);
                    handler.sendMessage(handler.obtainMessage(GO_NET,callBack));
                }
            }).start();

        }
        return this;
    }

    private <T> void beforeConnectInternet(Callback.CommonCallback<T> callback){
        if(isNeedProgressDialog){
            sDialog = new SpotsDialog(activity, progressMsg);
            // Cancelling the dialog cancels whatever conn holds; conn is assigned only when the
            // handler runs.
            sDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if(conn!=null){
                        conn.cancel();
                    }
                }
            });
            sDialog.show();
        }
        // The dismiss-and-toast hook is attached only when the callback is an InternetCallBack.
        if(callback instanceof InternetCallBack){
            ((InternetCallBack)callback).setMyRequestCallBack(new AfterMyRequestCallBackDefaultDoAbstract(){
                @Override
                public void onFinished() {
                    if (sDialog != null) {
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                }

                @Override
                public void onError(Throwable e, boolean isOnCallback) {
                    // A ConnectException gets a fixed connection-failure toast. Other errors show
                    // otherErrorMsg, and an empty message shows no toast.
                    if(e instanceof ConnectException){
                        MyToast.makeText(activity,"连接服务器失败..",Toast.LENGTH_SHORT);
                    }else if(!StrUtil.isEmpty(otherErrorMsg)){
                        MyToast.makeText(activity,otherErrorMsg,Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

}
