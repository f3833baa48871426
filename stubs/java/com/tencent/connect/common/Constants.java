// Stand-in for the QQ SDK's request codes of its share activities.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_QQ_SHARE = 0x5101;
    public static final int REQUEST_QZONE_SHARE = 0x5102;
}
