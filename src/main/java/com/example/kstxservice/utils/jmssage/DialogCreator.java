/*
 * Builds the resend-confirmation dialog in code: a vertical layout with a question and a row of
 * two equal buttons. Both buttons share the caller's click listener, so that listener decides what
 * each one does.
 */
package com.example.kstxservice.utils.jmssage;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;

/**
 * 聊天模块的对话框
 */
public class DialogCreator {

    /**
     * 重发消息对话框：取消按钮的 id 为 jmui_cancel_btn，另一个按钮为重发；两者都交给 listener
     */
    public static Dialog createResendDialog(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context);
        int padding = ScreenUtil.dp2px(16, context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("重新发送这条消息？");
        root.addView(title);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        // Only the cancel button gets an id. The listener must tell the buttons apart by comparing
        // against this id and treat any other view as resend.
        cancel.setId(R.id.jmui_cancel_btn);
        cancel.setText("取消");
        cancel.setOnClickListener(listener);
        Button resend = new Button(context);
        resend.setText("重发");
        resend.setOnClickListener(listener);
        // A width of 0 with weight 1 on both buttons splits the row evenly between them.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancel, lp);
        // The resend button gets its own copy of the layout params. A single LayoutParams instance
        // is not shared between two views.
        buttons.addView(resend, new LinearLayout.LayoutParams(lp));
        root.addView(buttons);
        dialog.setContentView(root);
        // The dialog can be dismissed with back or an outside touch, which calls neither button's
        // listener.
        dialog.setCancelable(true);
        return dialog;
    }
}
