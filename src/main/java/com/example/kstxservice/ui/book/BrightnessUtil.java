/*
 * Reads and changes screen brightness in two ways. It can set the system-wide brightness mode and
 * value in Settings.System, or it can set a brightness override that applies only to one
 * Activity's window. The integer setBrightness connects the two: it checks the write-settings
 * permission, switches the system to manual mode, and then sets the window's level.
 */
package com.example.kstxservice.ui.book;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.kstxservice.utils.MyToast;

public class BrightnessUtil {
    /**
     * 判断是否开启了自动亮度调节
     */
    public static boolean isAutoBrightness(ContentResolver aContentResolver) {
        // Returns false when the mode setting cannot be found.
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(aContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * 获取屏幕的亮度
     */
    public static int getScreenBrightness(Activity activity) {
        // Stays 0 if the setting cannot be read.
        int nowBrightnessValue = 0;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void setBrightness(Activity activity, int value) {

        //先判断是否有权限。
        if (!Settings.System.canWrite(activity)) {
            MyToast.makeText(activity, "请在该设置页面勾选，才可以使用亮度调节功能", Toast.LENGTH_LONG);
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageURI);

            activity.startActivity(intent);
        } else {
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Window localWindow = activity.getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            // Maps the 0-255 setting scale onto the window's 0-1 scale, so 128 becomes about 0.50.
            // Integer division is avoided by the float divisor.
            localLayoutParams.screenBrightness = value / 255.0f;
            localWindow.setAttributes(localLayoutParams);
        }
    }

    /**
     * The value goes straight to the window and affects only this Activity. A negative value such
     * as -1 hands control back to the system brightness.
     */
    public static void setBrightness(Activity activity, float value) {
        WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
        localLayoutParams.screenBrightness = value;
        activity.getWindow().setAttributes(localLayoutParams);

    }


    /**
     * 关闭自动调节亮度功能
     *
     * @param aActivity
     */
    public static void stopAutoBrightness(Activity aActivity) {
        // Writing system settings needs the write-settings permission that setBrightness(int)
        // checks for. This method and the next one do no such check.
        Settings.System.putInt(aActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * 开启自动调节亮度功能
     *
     * @param aActivity
     */
    public static void startAutoBrightness(Activity aActivity) {
        Settings.System.putInt(aActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * 保存系统亮度值，在有权限的时候该设置才会有效。
     *
     * @param resolver
     * @param brightness
     */
    public static void saveBrightness(ContentResolver resolver, int brightness) {
        // Notifying the setting's URI lets any observers registered on it learn of the new value.
        Uri uri = android.provider.Settings.System.getUriFor("screen_brightness");
        android.provider.Settings.System.putInt(resolver, "screen_brightness", brightness);
        resolver.notifyChange(uri, null);
    }


}
