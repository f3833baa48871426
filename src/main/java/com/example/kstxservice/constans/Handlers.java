package com.example.kstxservice.constans;

import android.os.Handler;

/**
 * 当前接收微信授权结果的 Handler（登录、绑定页面注册，WXEntryActivity 发送）
 */
public class Handlers {
    private static final Handlers INSTANCE = new Handlers();
    private Handler handler;

    private Handlers() {
    }

    public static Handlers getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
