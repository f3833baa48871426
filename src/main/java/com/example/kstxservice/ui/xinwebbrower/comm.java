/*
 * Stores the last activity given to slideActivity in a static weak reference, after setting
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on its window; destoryImmersionBar clears that reference.
 */
package com.example.kstxservice.ui.xinwebbrower;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * 网页浏览页的沉浸式状态栏：slideActivity 在 super.onCreate 之前调用，destoryImmersionBar 在 onDestroy 中释放。
 */
public class comm {
    /**
     * Weak, so this static field does not keep a finished activity in memory.
     */
    private static WeakReference<Activity> immersionActivity;

    public static void slideActivity(Activity activity) {
        immersionActivity = new WeakReference<>(activity);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void destoryImmersionBar() {
        if (immersionActivity != null) {
            // The reference is cleared and then dropped, so calling this a second time does
            // nothing.
            immersionActivity.clear();
            immersionActivity = null;
        }
    }
}
