/*
 * Callbacks from a custom AlertDialog: a chosen text value, plus clicks on the dialog, its
 * content, left and right labels, tips, cancel and commit. Each click handler receives the dialog,
 * so the implementer can dismiss it.
 */
package com.example.kstxservice.interfaces;

import android.app.AlertDialog;
import android.view.View;

/**
 * @Description：Dialog回调
 */

public interface DialogCallBack {
    //根据点击的选项返回当前字段值
    void callBackMsg(String content);
    void onClick(AlertDialog mAlertDialog);
    void onClickContent(AlertDialog mAlertDialog, View mView);
    void onClickLeftStr(AlertDialog mAlertDialog, View mView);
    void onClickRightStr(AlertDialog mAlertDialog, View mView);
    void onClickTips(AlertDialog mAlertDialog, View mView);
    void setCancelCallBack(AlertDialog mAlertDialog);
    void setCommitCallBack(AlertDialog mAlertDialog);
}
