/*
 * Static helpers that work on a context: read and write one string in a named private
 * SharedPreferences file, debug logging, package and version lookup, and opening the app's page in
 * a market app.
 */
package com.example.kstxservice.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

/**
 * SharedPreferences 字符串存取、版本信息和应用市场跳转
 */
public class AppUtil {

    public static String getSPStringByKey(Context context, String spName, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void saveSPMsgString(Context context, String spName, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so
        // getSPStringByKey sees the new value immediately.
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of handing null to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            PackageInfo info = new PackageInfo();
            info.packageName = context.getPackageName();
            return info;
        }
    }

    public static String getVersionName(Context context) {
        String name = getPackageInfo(context).versionName;
        return name == null ? "" : name;
    }

    /**
     * 打开应用市场的详情页；marketPkg 为空时由系统选择市场
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!StrUtil.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can open the market URI, a toast is shown instead of the exception
            // reaching the caller.
            MyToast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT);
        }
    }
}
