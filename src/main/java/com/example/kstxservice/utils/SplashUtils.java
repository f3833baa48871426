package com.example.kstxservice.utils;

import android.os.Build;

/**
 * 开屏图片请求的 User-Agent
 */
public class SplashUtils {

    /**
     * Gives plain URL connections (splash and ad images) a mobile browser User-Agent, unless the
     * system already set one.
     */
    public static void setAQueryImageUserAgent() {
        if (StrUtil.isEmpty(System.getProperty("http.agent"))) {
            System.setProperty("http.agent", "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; "
                    + Build.MODEL + ") AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36");
        }
    }
}
