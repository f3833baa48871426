/*
 * Static toast helpers that pass a message string or a string resource id, with a duration, to the
 * single DisplayToast instance. The cancel method dismisses whatever that instance is showing.
 */
package com.example.kstxservice.Verison.utils;

import android.widget.Toast;

import com.example.kstxservice.Verison.widget.DisplayToast;

public class MToast {
    private MToast() {}

    public static void shortToast(String msg) {
        DisplayToast.getInstance().display(msg, Toast.LENGTH_SHORT);
    }

    public static void longToast(String msg) {
        DisplayToast.getInstance().display(msg, Toast.LENGTH_LONG);
    }
    /**
     * The delay is passed straight to display as the duration argument, in place of
     * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void timeToast(String msg,int delay) {
        DisplayToast.getInstance().display(msg, delay);
    }

    public static void shortToast(int resId) {
        DisplayToast.getInstance().display(resId, Toast.LENGTH_SHORT);
    }

    public static void longToast(int resId) {
        DisplayToast.getInstance().display(resId, Toast.LENGTH_LONG);
    }
    public static void timeToast(int resId,int delay) {
        DisplayToast.getInstance().display(resId, delay);
    }
    public static void cancel(){
         DisplayToast.getInstance().dismiss();
    }

}
