// Stand-in for the JMessage SDK's single conversation: one user's kept messages with one other user.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;

public class Conversation {
    final String owner;
    final UserInfo target;
    final List<Message> messages = new ArrayList<>();
    final List<Message> offline = new ArrayList<>();
    int unreadCount;

    Conversation(String owner, UserInfo target) {
        this.owner = owner;
        this.target = target;
    }

    /** Returns the signed-in user's conversation with the user, creating it; null when nobody is signed in. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        return ImStore.singleConversation(userName, appKey, true);
    }

    public Message createSendMessage(MessageContent content) {
        return ImStore.createSendMessage(this, content);
    }

    /** Oldest first. */
    public List<Message> getAllMessage() {
        synchronized (ImStore.class) {
            return new ArrayList<>(messages);
        }
    }

    /** Newest first: up to limit messages after skipping the offset newest ones. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> page = new ArrayList<>();
        synchronized (ImStore.class) {
            for (int i = messages.size() - 1 - offset; i >= 0 && page.size() < limit; i--) {
                page.add(messages.get(i));
            }
        }
        return page;
    }

    public Message getLatestMessage() {
        synchronized (ImStore.class) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public String getTitle() {
        String nickname = target.getNickname();
        return nickname == null || nickname.isEmpty() ? target.getUserName() : nickname;
    }

    public Object getTargetInfo() {
        return target;
    }

    public ConversationType getType() {
        return ConversationType.single;
    }

    public int getUnReadMsgCnt() {
        return unreadCount;
    }

    public boolean resetUnreadCount() {
        unreadCount = 0;
        return true;
    }
}
