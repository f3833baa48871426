// Stand-in for the JMessage SDK's group event notice content (no public constructor; callers build it by reflection).
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class EventNotificationContent extends MessageContent {
    private int eventNotificationType;

    private EventNotificationContent() {
        contentType = ContentType.eventNotification;
    }

    public int getEventNotificationType() {
        return eventNotificationType;
    }
}
