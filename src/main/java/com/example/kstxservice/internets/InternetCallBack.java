/*
 * Base xUtils callback that callers subclass for onSuccess. Once a hook is attached through
 * setMyRequestCallBack, onError and onFinished forward to it, so the default error toasts and the
 * progress-dialog teardown run without the subclass doing anything.
 */
package com.example.kstxservice.internets;

import android.app.Activity;

import com.example.kstxservice.dialog.SpotsDialog;

import org.xutils.common.Callback;

public abstract class InternetCallBack<T> implements Callback.CommonCallback<T> {
    private SpotsDialog sDialog;
    private AfterMyRequestCallBackDefaultDo myRequestCallBack;
    private Activity activity;

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable e, boolean isOnCallback) {
        if(myRequestCallBack!=null){
            myRequestCallBack.onError(e,isOnCallback);
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
        if(myRequestCallBack!=null){
            myRequestCallBack.onFinished();
        }
    }

    /**
     * Until this is called, both forwarders do nothing; MyRequest attaches the hook before each
     * request starts.
     */
    public void setMyRequestCallBack(AfterMyRequestCallBackDefaultDo myRequestCallBack){
        this.myRequestCallBack = myRequestCallBack;
    }
}
