/*
 * Static SharedPreferences store for the chat module. It holds the cached user name, password,
 * avatar path and the flag set when a notification opens a chat. Every call before init is a
 * no-op: writes are dropped and getIsOpen reports false.
 */
package com.example.kstxservice.utils.jmssage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天模块的本地配置（MyApplication 启动时 init）
 */
public class SharePreferenceManager {
    private static final String KEY_CACHED_USERNAME = "jchat_cached_username";
    private static final String KEY_CACHED_PSW = "jchat_cached_psw";
    private static final String KEY_CACHED_AVATAR_PATH = "jchat_cached_avatar_path";
    private static final String KEY_IS_OPEN = "jchat_is_open";
    /**
     * Null until init runs. Both the writers and the reader check for this.
     */
    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void putString(String key, String value) {
        if (sp != null) {
            // apply writes asynchronously. A read right after returns the new value from memory
            // even before it reaches disk.
            sp.edit().putString(key, value).apply();
        }
    }

    public static void setCachedUsername(String username) {
        putString(KEY_CACHED_USERNAME, username);
    }

    public static void setCachedPsw(String psw) {
        putString(KEY_CACHED_PSW, psw);
    }

    public static void setCachedAvatarPath(String path) {
        putString(KEY_CACHED_AVATAR_PATH, path);
    }

    /**
     * 从通知打开聊天页时为 true，聊天页据此重新加载一次
     */
    public static void setIsOpen(boolean isOpen) {
        if (sp != null) {
            sp.edit().putBoolean(KEY_IS_OPEN, isOpen).apply();
        }
    }

    public static boolean getIsOpen() {
        // False before init, and false when the flag was never written.
        return sp != null && sp.getBoolean(KEY_IS_OPEN, false);
    }
}
