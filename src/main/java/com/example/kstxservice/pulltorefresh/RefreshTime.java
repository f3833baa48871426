package com.example.kstxservice.pulltorefresh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when each list was last refreshed, as the text the list shows, under a key per list
 * (a type code or the screen's class name).
 */
public class RefreshTime {
    private static final String PREFS = "refresh_time";
    private static final String BY_TYPE = "type_";
    private static final String BY_CLASS = "class_";

    public static String getRefreshTime(Context context, String type) {
        return prefs(context).getString(BY_TYPE + type, "");
    }

    public static void setRefreshTime(Context context, String time, String type) {
        prefs(context).edit().putString(BY_TYPE + type, time).apply();
    }

    public static String getRefreshTimeByClassName(Context context, String className) {
        return prefs(context).getString(BY_CLASS + className, "");
    }

    public static void setRefreshTimeByClassName(Context context, String time, String className) {
        prefs(context).edit().putString(BY_CLASS + className, time).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
