// Stand-in for the JMessage SDK's user: one per user name in the in-process store.
package cn.jpush.im.android.api.model;

import java.io.File;

public class UserInfo {
    private final long userID;
    private final String userName;
    private final String appKey;
    String nickname;
    private String avatar;

    UserInfo(long userID, String userName, String appKey) {
        this.userID = userID;
        this.userName = userName;
        this.appKey = appKey;
    }

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /** The stand-in keeps no avatar files. */
    public File getAvatarFile() {
        return null;
    }
}
