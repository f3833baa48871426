// Stand-in for the JMessage SDK's message direction, seen from the signed-in user.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
