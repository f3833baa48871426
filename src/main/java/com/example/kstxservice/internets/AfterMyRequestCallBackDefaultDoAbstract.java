/*
 * Gives onSuccess, onError, onCancelled and onFinished empty bodies, so a subclass overrides only
 * the request outcomes it handles.
 */
package com.example.kstxservice.internets;

import org.xutils.common.Callback;

/**
 * 使用xutil默认回调
 */

public abstract class AfterMyRequestCallBackDefaultDoAbstract implements AfterMyRequestCallBackDefaultDo {
    @Override
    public <T> void onSuccess(T result) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
