// Stand-in for the JPush UPS manager: there is no push service, so registration reports failure.
package cn.jpush.android.ups;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushUPSManager {
    public static final int CODE_NO_PUSH_SERVICE = -1;

    public static void registerToken(Context context, String appId, String appKey, String appSecret,
                                     final UPSRegisterCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(new TokenResult(CODE_NO_PUSH_SERVICE));
            }
        });
    }
}
