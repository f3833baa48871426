/*
 * Shows toasts one at a time through this class. Each request cancels the toast held in the shared
 * static field before storing and showing the new one, and cancelToast clears it. The text-only
 * toast method uses the application instance as its context.
 */
package com.example.kstxservice.familyatlasutils;

import android.content.Context;
import android.widget.Toast;

import com.example.kstxservice.ui.MyApplication;

public class ToastMaster {
    private static Toast sToast = null;

    private ToastMaster() {
    }

    public static void toast(String text) {
        showToast(Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT));
    }

    public static void toast(Context context, String text) {
        showToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public static void toast(Context context, String text, int duration) {
        showToast(Toast.makeText(context, text, duration));
    }

    public static void showToast(Toast toast) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = toast;
        sToast.show();
    }

    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = null;
    }
}
