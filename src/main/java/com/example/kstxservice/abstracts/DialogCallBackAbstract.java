package com.example.kstxservice.abstracts;

import android.app.AlertDialog;
import android.view.View;

import com.example.kstxservice.interfaces.DialogCallBack;
import com.example.kstxservice.internets.MyDialog;

/**
 * Empty defaults let a subclass override only the callbacks it needs.
 */
public abstract class DialogCallBackAbstract implements DialogCallBack {

    @Override
    public void callBackMsg(String msg) {

    }

    @Override
    public void onClick(AlertDialog builder_flag) {

    }

    @Override
    public void onClickTips(AlertDialog builder_flag, View v) {

    }

    @Override
    public void onClickContent(AlertDialog builder_flag, View v) {

    }

    @Override
    public void onClickLeftStr(AlertDialog builder_flag, View v) {

    }

    @Override
    public void onClickRightStr(AlertDialog builder_flag, View v) {

    }

    @Override
    public void setCancelCallBack(AlertDialog builder_flag) {
        // A null dialog is skipped, but MyDialog.cancelDilog() is called in every case.
        if (builder_flag != null) {
            builder_flag.dismiss();
            builder_flag.cancel();
        }
        MyDialog.cancelDilog();
    }

    @Override
    public void setCommitCallBack(AlertDialog builder_flag) {
        // Same as cancel: a non-null dialog is closed, then MyDialog.cancelDilog() always runs.
        if (builder_flag != null) {
            builder_flag.dismiss();
            builder_flag.cancel();
        }
        MyDialog.cancelDilog();
    }
}
