/*
 * Hands a received broadcast's context and intent to the implementer for label handling.
 */
package com.example.kstxservice.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * 广播接受标签添加接口
 */
public interface BroadcastCallBackInterface {
    void labelOnReceive(Context context, Intent intent);
}
