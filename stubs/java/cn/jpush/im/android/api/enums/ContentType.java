// Stand-in for the JMessage SDK's message content types.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, eventNotification, prompt, custom, video
}
