// Stand-in for the Aliyun VOD upload SDK's file states.
package com.alibaba.sdk.android.vod.upload.common;

public enum UploadStateType {
    INIT, UPLOADING, SUCCESS, FAIlURE, CANCELED, PAUSING, PAUSED, DELETED
}
