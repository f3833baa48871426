/*
 * Adapter for DialogCallBack whose click and message callbacks do nothing, so subclasses override
 * only what they need. Cancel and commit both close the given dialog when it is non-null, then
 * call MyDialog.cancelDilog.
 */
package com.example.kstxservice.abstracts;

import android.app.AlertDialog;
import android.view.View;

import com.example.kstxservice.interfaces.DialogCallBack;
import com.example.kstxservice.internets.MyDialog;

public abstract class DialogCallBackAbstract implements DialogCallBack {

    @Override
    public void callBackMsg(String msg) {

    }

    @Override
    public void onClick(AlertDialog alertDialog) {

    }

    @Override
    public void onClickTips(AlertDialog alertDialog, View v) {

    }

    @Override
    public void onClickContent(AlertDialog alertDialog, View v) {

    }

    @Override
    public void onClickLeftStr(AlertDialog alertDialog, View v) {

    }

    @Override
    public void onClickRightStr(AlertDialog alertDialog, View v) {

    }

    @Override
    public void setCancelCallBack(AlertDialog alertDialog) {
        // The passed dialog is dismissed and then cancelled. MyDialog.cancelDilog still runs when
        // the argument is null.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        MyDialog.cancelDilog();
    }

    @Override
    public void setCommitCallBack(AlertDialog alertDialog) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        MyDialog.cancelDilog();
    }
}
