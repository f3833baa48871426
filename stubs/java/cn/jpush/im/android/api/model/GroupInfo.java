// Stand-in for the JMessage SDK's group (the stand-in holds single chats only).
package cn.jpush.im.android.api.model;

public class GroupInfo {
    private final long groupID;

    public GroupInfo(long groupID) {
        this.groupID = groupID;
    }

    public long getGroupID() {
        return groupID;
    }
}
