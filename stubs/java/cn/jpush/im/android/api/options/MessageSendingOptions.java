// Stand-in for the JMessage SDK's per-message sending options.
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {
    private boolean needReadReceipt;

    public void setNeedReadReceipt(boolean needReadReceipt) {
        this.needReadReceipt = needReadReceipt;
    }

    public boolean isNeedReadReceipt() {
        return needReadReceipt;
    }
}
