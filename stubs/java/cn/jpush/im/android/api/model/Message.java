// Stand-in for the JMessage SDK's message: one user's copy of a message in the in-process store.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private final int id;
    final Conversation conversation;
    private final UserInfo fromUser;
    private final MessageContent content;
    private final MessageDirect direct;
    private final long createTime;
    MessageStatus status;
    long serverMessageId;
    private int unreceiptCnt;
    boolean haveRead;
    BasicCallback sendCompleteCallback;

    Message(int id, Conversation conversation, UserInfo fromUser, MessageContent content, MessageDirect direct,
            long createTime, MessageStatus status) {
        this.id = id;
        this.conversation = conversation;
        this.fromUser = fromUser;
        this.content = content;
        this.direct = direct;
        this.createTime = createTime;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    /** 0 until the message has been sent. */
    public Long getServerMessageId() {
        return serverMessageId;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /** The other party of the conversation this copy belongs to. */
    public Object getTargetInfo() {
        return conversation.getTargetInfo();
    }

    public ConversationType getTargetType() {
        return conversation.getType();
    }

    public int getUnreceiptCnt() {
        return unreceiptCnt;
    }

    public void setUnreceiptCnt(int unreceiptCnt) {
        this.unreceiptCnt = unreceiptCnt;
    }

    public boolean haveRead() {
        return haveRead;
    }

    /**
     * Marking a message read here hands it to ImStore, the stub's in-process store, whereas the
     * JMessage SDK sends a read receipt for it through its server.
     */
    public void setHaveRead(BasicCallback callback) {
        ImStore.markRead(this, callback);
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.sendCompleteCallback = callback;
    }
}
