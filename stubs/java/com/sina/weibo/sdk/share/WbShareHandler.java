// Stand-in for the Weibo SDK's share handler: the Weibo app is not installed here, so every share fails through onWbShareFail.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Returns false: there is no Weibo app to register with. */
    public boolean registerApp() {
        return false;
    }

    /** Reports the failure to the activity when it takes share results. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "未安装微博客户端", Toast.LENGTH_SHORT).show();
                if (activity instanceof WbShareCallback) {
                    ((WbShareCallback) activity).onWbShareFail();
                }
            }
        });
    }

    /** No share was ever handed to Weibo, so no intent carries a result to report. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
