package com.example.kstxservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 屏幕、状态栏、软键盘和页面跳转的工具类
 */
public class ScreenUtil {
    private static final int RED = 0xFFF54343;
    private static final int LAYOUT_UNDER_BAR = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    public static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * {宽, 高}，单位px
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context)[1];
    }

    /**
     * The system's status_bar_height, or 24dp when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        return height > 0 ? height : dp2px(24, context);
    }

    /********************************页面跳转*************************************/

    /**
     * 关闭页面，needAnim 时向右滑出
     */
    public static void finishActivity(Activity activity, boolean needAnim) {
        if (activity == null) {
            return;
        }
        activity.finish();
        if (needAnim) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * 关闭页面，needAnim 时淡出
     */
    public static void finishActivityRightToLeft(Activity activity, boolean needAnim) {
        if (activity == null) {
            return;
        }
        activity.finish();
        if (needAnim) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * 打开页面（needAnim 为淡入，needFinish 时关闭当前页）
     */
    public static void startActivity(Activity activity, Intent intent, boolean needAnim, boolean needFinish) {
        activity.startActivity(intent);
        if (needAnim) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        if (needFinish) {
            finishActivity(activity, false);
        }
    }

    public static void startActivity(Activity activity, Class<?> cls, boolean needAnim, boolean needFinish) {
        startActivity(activity, new Intent(activity, cls), needAnim, needFinish);
    }

    /********************************软键盘*************************************/

    /**
     * 隐藏当前焦点所在的软键盘
     */
    public static void hintKbTwo(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hintKB(activity, focus);
    }

    public static void hintKB(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 输入框获取焦点并弹出软键盘
     */
    public static void showFianlSoftInputFromWindow(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /********************************状态栏*************************************/

    /**
     * 白底黑字
     */
    public static void setFirstStatusBarBackground(Activity activity) {
        setStatusBarBackground(Color.WHITE, true, activity);
    }

    /**
     * 红底白字
     */
    public static void setSecondStatusBarBackground(Activity activity) {
        setStatusBarBackground(RED, false, activity);
    }

    /**
     * 设置状态栏颜色，withDark 为黑色图标文字；不改变页面是否延伸到状态栏下
     */
    public static void setStatusBarBackground(int color, boolean withDark, Activity activity) {
        applyStatusBar(activity, color, withDark);
    }

    public static void setStatusBarBackgroundNoRest(int color, boolean withDark, Activity activity) {
        applyStatusBar(activity, color, withDark);
    }

    /**
     * 同上，并让内容根布局重新留出状态栏的高度（页面延伸到状态栏下时内容不被遮住）
     */
    public static void setStatusBarBackgroundWithRest(int color, boolean withDark, Activity activity) {
        applyStatusBar(activity, color, withDark);
        setContentFitsSystemWindows(activity);
    }

    /**
     * 页面延伸到状态栏下，内容根布局留出状态栏的高度，软键盘弹起时页面仍能调整大小
     */
    public static void invasionStatusBar(Activity activity) {
        setLayoutUnderBar(activity, true);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentFitsSystemWindows(activity);
    }

    /**
     * 全屏（内容铺到透明状态栏下）；needNoLucency 为黑色图标文字，needCheck 时状态未变则不重设
     */
    public static void inputJackingPageInFullScreentNoLucency(Activity activity, boolean needNoLucency) {
        inputJackingPageInFullScreentNoLucency(activity, needNoLucency, false);
    }

    public static void inputJackingPageInFullScreentNoLucency(Activity activity, boolean needNoLucency, boolean needCheck) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        boolean dark = (flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
        if (needCheck && (flags & LAYOUT_UNDER_BAR) == LAYOUT_UNDER_BAR && dark == needNoLucency) {
            return;
        }
        setLayoutUnderBar(activity, true);
        applyStatusBar(activity, Color.TRANSPARENT, needNoLucency);
    }

    /**
     * BaseAppCompatActivity 的默认状态栏：isFullScreen 时内容铺到状态栏下，否则在状态栏下方
     */
    public static void setStatusBar(Activity activity, boolean isFullScreen, int color, boolean isDark) {
        setLayoutUnderBar(activity, isFullScreen);
        applyStatusBar(activity, color, isDark);
    }

    private static void setLayoutUnderBar(Activity activity, boolean underBar) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(underBar ? flags | LAYOUT_UNDER_BAR : flags & ~LAYOUT_UNDER_BAR);
    }

    private static void applyStatusBar(Activity activity, int color, boolean withDark) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = withDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static void setContentFitsSystemWindows(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(true);
            root.requestApplyInsets();
        }
    }
}
