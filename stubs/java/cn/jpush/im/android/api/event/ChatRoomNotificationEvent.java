// Stand-in for the JMessage SDK's chat-room notice event (no chat rooms exist in the stand-in).
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;

public class ChatRoomNotificationEvent {
    public enum Type {
        add_chatroom_admin, del_chatroom_admin
    }

    private final Type type;
    private final List<UserInfo> targetUsers;

    public ChatRoomNotificationEvent(Type type, List<UserInfo> targetUsers) {
        this.type = type;
        this.targetUsers = targetUsers;
    }

    public Type getType() {
        return type;
    }

    public void getTargetUserInfoList(GetUserInfoListCallback callback) {
        callback.gotResult(0, "Success", targetUsers);
    }
}
