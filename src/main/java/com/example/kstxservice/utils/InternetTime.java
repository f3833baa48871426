package com.example.kstxservice.utils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络时间：取所选网站回应头里的时间，取不到时用本机时间
 */
public class InternetTime {

    public enum EnumTime {
        BAI_DU("http://www.baidu.com");

        private final String url;

        EnumTime(String url) {
            this.url = url;
        }
    }

    public static Long getTimeLong(EnumTime site) {
        long time = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(site.url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            time = connection.getDate();
            connection.disconnect();
        } catch (Exception e) {
            MyLog.e("InternetTime", String.valueOf(e));
        }
        return time > 0 ? time : System.currentTimeMillis();
    }
}
