/*
 * Dialog that sets its content layout from a resource id at construction and stays open on outside
 * touches.
 */
package com.example.kstxservice.viewutils;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    private int res;

    public BaseDialog(Context context, int theme, int res) {
        super(context, theme);
        setContentView(res);
        this.res=res;
        setCanceledOnTouchOutside(false);
    }
}
