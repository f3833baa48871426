package com.example.kstxservice.internets;

import org.xutils.common.Callback;

/**
 * Hook that InternetCallBack forwards xUtils' request events to.
 */
public interface AfterMyRequestCallBackDefaultDo {
    <T> void onSuccess(T result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

    void onFinished();
}
