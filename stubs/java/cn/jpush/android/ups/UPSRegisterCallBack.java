// Stand-in for the JPush UPS token-registration callback.
package cn.jpush.android.ups;

public interface UPSRegisterCallBack {
    void onResult(TokenResult tokenResult);
}
