// Stand-in for the JMessage SDK's chat-room message event (no chat rooms exist in the stand-in).
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Message;

public class ChatRoomMessageEvent {
    private final List<Message> messages;

    public ChatRoomMessageEvent(List<Message> messages) {
        this.messages = messages;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
