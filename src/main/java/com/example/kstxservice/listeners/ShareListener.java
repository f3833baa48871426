/*
 * Tencent IUiListener for share results. It toasts success or failure and, on success, may request
 * points through ShareConnectUtils.goAddIntegral. The identifiers and type are set through setters
 * before sharing. second_event_id is stored and shown in toString but is not passed on, and
 * cancelling does nothing.
 */
package com.example.kstxservice.listeners;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareListener implements IUiListener {
    Context context;
    public ShareListener(Context context){
        this.context = context;
    }
    String sys_account_id,event_id,second_event_id;
    String type;
    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getSecond_event_id() {
        return second_event_id;
    }

    public void setSecond_event_id(String second_event_id) {
        this.second_event_id = second_event_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onComplete(Object o) {
        MyToast.makeText(context,"分享成功", Toast.LENGTH_SHORT);
        // Points are requested only when type is non-empty and not "0", both sys_account_id and
        // event_id are non-empty, and the context is an Activity, which the call needs.
        if(!"0".equals(type)&&!StrUtil.isEmpty(type)&&!StrUtil.isEmpty(sys_account_id)&&!StrUtil.isEmpty(event_id)&&context instanceof Activity)
        new ShareConnectUtils().goAddIntegral((Activity)context,sys_account_id,event_id,type,false);

    }

    @Override
    public void onError(UiError uiError) {
        MyToast.makeText(context,"分享出错", Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancel() {

    }

    /**
     * Lists the context's own string form and every stored identifier, for logging.
     */
    @Override
    public String toString() {
        return "ShareListener{" +
                "context=" + context +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", event_id='" + event_id + '\'' +
                ", second_event_id='" + second_event_id + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

}
