/*
 * Shows a dimmed dialog pinned to the top of the screen with a text about how pictures and media
 * are used, keeping one AlertDialog and its Builder in static fields tied to a single Activity.
 * showDialog obtains the dialog through getMyDialog, which rebuilds both when the owning Activity
 * changes and registers a detach listener on that Activity's decor view. When the view detaches,
 * the listener calls cancelDilog, which dismisses the dialog and nulls both fields so the next
 * call starts fresh.
 */
package com.allenliu.versionchecklib.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.allenliu.versionchecklib.R;

/**
 * 图片使用说明弹框
 */
public class MyPictureTipsDialog extends AlertDialog {

    protected MyPictureTipsDialog(Context context) {
        super(context);
    }

    public static AlertDialog dialog;
    public static AlertDialog.Builder builder;

    /**
     * 展开的顶部弹框
     */
    public static void showDialog(Activity activity, String content) {
        // dialog and builder are static, so repeated calls from the same activity reuse one dialog
        // until cancelDilog clears them, and the text is replaced on each call.
        AlertDialog alertDialog = getMyDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_picture_use_desc_tips_view, null);
        TextView my_pickture_set = view.findViewById(R.id.my_pickture_set);
        // Content that StrUtil.isEmpty counts as empty, including blank text or the word "null",
        // falls back to the built-in description.
        my_pickture_set.setText(StrUtil.isEmpty(content) ? "多媒体存储读写使用说明：\n实现图片或视频的缓存和使用，帮你降低流量消耗" : content);

        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
        // The custom view is set after show(), because the first show runs the dialog's creation,
        // which installs the standard AlertDialog layout and would replace a view set earlier.
        alertDialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.alpha = 1.0f;
        params.dimAmount = 0.9f;
        // dimAmount only takes effect with FLAG_DIM_BEHIND set, so both are needed for the 0.9
        // darkening.
        alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        alertDialog.getWindow().setGravity(Gravity.TOP);
        alertDialog.getWindow().setWindowAnimations(R.style.versionCheckLibVersionAnimation);

    }

    /**
     * The builder and dialog are created once per Activity and are cleared when that Activity's
     * window goes away. A different Activity gets a new dialog.
     */
    public static AlertDialog getMyDialog(final Activity activity) {
        // cancelDilog also clears the builder, so the new Activity gets a fresh builder and its
        // own detach listener below.
        if (dialog != null && dialog.getOwnerActivity() != activity) {
            cancelDilog();
        }
        if (builder == null) {
            builder = new AlertDialog.Builder(activity, R.style.versionCheckLibvHighlightedDialog);
            // The listener is added only when a builder is created, so there is one registration
            // per builder.
            activity.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    // The owner check keeps a late detach of an old Activity from clearing a
                    // dialog that already belongs to another one.
                    if (dialog != null && dialog.getOwnerActivity() == activity) {
                        cancelDilog();
                    }
                }
            });
        }
        if (dialog == null) {
            dialog = builder.create();
            dialog.setOwnerActivity(activity);
        }
        return dialog;
    }

    //取消
    public static void cancelDilog() {
        // A dialog that is not showing is not dismissed; its reference is simply dropped below.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
        if (builder != null) {
            builder = null;
        }
        if (dialog != null) {
            dialog = null;
        }
    }
}
