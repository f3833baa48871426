/*
 * Shows one dimmed, top-anchored dialog with a fixed layout and animation, kept in two static
 * fields so all callers of these methods share one builder and dialog. showDialog gets it from
 * getMyDialog, which rebuilds both when the given Activity is not the dialog's owner. It then
 * shows the dialog if hidden, swaps in a newly inflated view and sets the window options.
 * cancelDilog dismisses a showing dialog and clears both fields, so the next call builds from
 * scratch.
 */
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.luck.picture.lib.R;

public class MyPictureDialog extends AlertDialog {

    protected MyPictureDialog(Context context) {
        super(context);
    }

    public static AlertDialog.Builder builder;

    public static AlertDialog dialog;

    public static void showDialog(Activity mActivity) {

        AlertDialog alertDialog = getMyDialog(mActivity);

        View v = LayoutInflater.from(mActivity).inflate(R.layout.dialog_picture_use_desc_view, null);


        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

        // AlertDialog builds its own content when first shown, so this view is set after show() to
        // replace that content rather than be replaced by it; each call inflates a fresh copy.
        alertDialog.getWindow().setContentView(v);

        // These are the window's live parameters; the addFlags call below pushes the edited alpha
        // and dim amount to the window.
        WindowManager.LayoutParams alertDialogParams = alertDialog.getWindow().getAttributes();
        alertDialogParams.alpha = 1.0f;
        alertDialogParams.dimAmount = 0.9f;
        alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        alertDialog.getWindow().setGravity(Gravity.TOP);//居上显示


        // 设置窗口样式到布局
        alertDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * One dialog is shared through the static fields. It stays bound to the Activity it was built
     * for until cancelDilog clears both fields or a different Activity is passed.
     */
    public static AlertDialog getMyDialog(Activity mActivity) {
        // A dialog owned by another Activity is dropped together with its builder, so both are
        // rebuilt for mActivity below.
        if (dialog != null && dialog.getOwnerActivity() != mActivity) {
            builder = null;
            dialog = null;
        }

        if (builder == null) {
            builder = new AlertDialog.Builder(mActivity, R.style.HighlightedDialog);
        }

        if (dialog == null) {
            dialog = builder.create();
            dialog.setOwnerActivity(mActivity);
        }

        return dialog;
    }

    /**
     * Dismisses only a showing dialog but clears both fields either way, so the next getMyDialog
     * creates a new builder and dialog.
     */
    public static void cancelDilog() {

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
