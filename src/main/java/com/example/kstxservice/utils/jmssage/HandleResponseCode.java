/*
 * Turns a chat SDK status code into a short toast that includes the code in parentheses. Status 0,
 * or a null context, returns silently; isCenter moves the toast to the middle of the screen.
 */
package com.example.kstxservice.utils.jmssage;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 把聊天 SDK 回调的错误码提示给用户（0 为成功，不提示）
 */
public class HandleResponseCode {

    public static void onHandle(Context context, int status, boolean isCenter) {
        if (status == 0 || context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, "消息发送失败（" + status + "）", Toast.LENGTH_SHORT);
        if (isCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
