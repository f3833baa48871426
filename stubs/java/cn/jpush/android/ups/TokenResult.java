// Stand-in for the JPush UPS registration result: a return code, 0 being success.
package cn.jpush.android.ups;

public class TokenResult {
    private final int returnCode;

    public TokenResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
