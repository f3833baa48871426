package com.example.kstxservice.internets;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Holds the one AlertDialog that a screen fills with its own view; cancelDilog lets it go, so the
 * next getMyDialog makes a new one.
 */
public class MyDialog {
    private static AlertDialog dialog;
    private static Context dialogContext;

    public static AlertDialog getMyDialog(Context context) {
        if (dialog == null || dialogContext != context) {
            dialog = new AlertDialog.Builder(context).create();
            dialogContext = context;
        }
        return dialog;
    }

    public static void cancelDilog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dialogContext = null;
    }
}
