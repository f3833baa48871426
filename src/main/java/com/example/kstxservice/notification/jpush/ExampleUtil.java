package com.example.kstxservice.notification.jpush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送与聊天用的 AppKey，取自清单中 application 的 meta-data JPUSH_APPKEY
 */
public class ExampleUtil {
    public static final String KEY_APP_KEY = "JPUSH_APPKEY";

    /**
     * "" when the manifest names no key, so a conversation is always looked up under the same key.
     */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                String appKey = ai.metaData.getString(KEY_APP_KEY);
                if (appKey != null) {
                    return appKey;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
