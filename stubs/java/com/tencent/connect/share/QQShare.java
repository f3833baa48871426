// Stand-in for the QQ SDK's share request types.
package com.tencent.connect.share;

public class QQShare {
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
}
