// Stand-in for the JMessage SDK's entry point, over the in-process store (model.ImStore); sign-in answers success locally.
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    public static void init(Context context) {
        ImStore.init(context);
    }

    public static void setDebugMode(boolean debug) {
    }

    /** The stand-in posts no notifications. */
    public static void setNotificationFlag(int flag) {
    }

    /**
     * The password is never checked here; the SDK signs in against the JMessage server with it and
     * reports a failure code when it is wrong.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        ImStore.login(userName, password, callback);
    }

    public static void logout() {
        ImStore.logout();
    }

    public static UserInfo getMyInfo() {
        return ImStore.myInfo();
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return ImStore.singleConversation(userName, appKey, false);
    }

    public static boolean deleteSingleConversation(String userName) {
        return ImStore.deleteSingleConversation(userName);
    }

    public static void sendMessage(Message message, MessageSendingOptions options) {
        ImStore.send(message, options != null && options.isNeedReadReceipt());
    }

    /** Entering and leaving a conversation only matter to notifications, which the stand-in does not post. */
    public static void enterSingleConversation(String userName, String appKey) {
    }

    public static void exitConversation() {
    }

    public static void registerEventReceiver(Object receiver) {
        ImStore.register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        ImStore.unregister(receiver);
    }
}
