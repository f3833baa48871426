/*
 * Keeps one Toast for the whole process. init must run first, since display does nothing while no
 * context is stored.
 */
package com.example.kstxservice.Verison.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 版本更新模块的单个 Toast，新的提示替换正在显示的
 */
public class DisplayToast {
    private static final DisplayToast INSTANCE = new DisplayToast();
    private Context context;
    private Toast toast;

    private DisplayToast() {
    }

    public static DisplayToast getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Stores the application context, so the singleton holds no Activity past its life.
        this.context = context.getApplicationContext();
    }

    public void display(String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        // Cancels any toast still showing, so rapid calls replace each other's messages instead of
        // queuing.
        dismiss();
        toast = Toast.makeText(context, msg, duration);
        toast.show();
    }

    public void display(int resId, int duration) {
        if (context == null) {
            return;
        }
        display(context.getString(resId), duration);
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
