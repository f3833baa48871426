/*
 * Registers itself with the chat client when constructed, and reacts to clicks on message
 * notifications. For one-to-one messages it opens the chat screen for the other user, titled with
 * the nickname or else the user name. Group and other conversation types are ignored.
 */
package com.example.kstxservice.utils.jmssage;

import android.content.Context;
import android.content.Intent;

import com.example.kstxservice.ui.ChatActivity;
import com.example.kstxservice.utils.StrUtil;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * 点击聊天通知时打开对应的单聊页面
 */
public class NotificationClickEventReceiver {
    private Context mContext;

    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        // Registering here is what delivers NotificationClickEvent to onEvent. An object that is
        // never constructed receives no clicks.
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(NotificationClickEvent notificationClickEvent) {
        Message msg = notificationClickEvent.getMessage();
        if (msg == null || msg.getTargetType() != ConversationType.single) {
            return;
        }
        // For single conversations the target info is a UserInfo, so the cast holds after the type
        // check above.
        UserInfo userInfo = (UserInfo) msg.getTargetInfo();
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("targetId", userInfo.getUserName());
        intent.putExtra("title", StrUtil.isEmpty(userInfo.getNickname()) ? userInfo.getUserName() : userInfo.getNickname());
        // The stored context may not be an activity. Starting an activity from such a context
        // requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An open chat page reloads once on resume when this is set.
        SharePreferenceManager.setIsOpen(true);
        mContext.startActivity(intent);
    }
}
