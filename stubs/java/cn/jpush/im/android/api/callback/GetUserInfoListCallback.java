// Stand-in for the JMessage SDK's user-list callback.
package cn.jpush.im.android.api.callback;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoListCallback {
    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList);
}
