// Stand-in for the JMessage SDK's result callback: code 0 is success, anything else a failure.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
