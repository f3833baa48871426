/*
 * Stores the reader's settings in one preferences file, behind a single shared instance, so every
 * screen reads and writes the same values. Each setter saves with apply(), which writes to disk in
 * the background; the getters still see the new value at once.
 */
package com.example.kstxservice.ui.book;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reader settings kept in the "book_read_config" preferences: font size in px, night mode and
 * screen brightness.
 */
public class Config {
    private static final String SP_NAME = "book_read_config";
    private static final String FONT_SIZE_KEY = "font_size";
    private static final String NIGHT_KEY = "night";
    private static final String LIGHT_KEY = "light";
    private static final String SYSTEM_LIGHT_KEY = "system_light";
    /**
     * Used whenever no font size has been stored yet.
     */
    private static final float DEFAULT_FONT_SIZE = 50;

    /**
     * Created on the first call to createConfig and kept for the life of the process.
     */
    private static Config config;
    private SharedPreferences sp;

    private Config(Context context) {
        // The application context is kept, not the caller's, so the shared instance does not hold
        // on to an activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads calling at once still end up with a single instance; later
     * calls ignore their context argument.
     */
    public static synchronized Config createConfig(Context context) {
        if (config == null)
            config = new Config(context);
        return config;
    }

    public float getFontSize() {
        return sp.getFloat(FONT_SIZE_KEY, DEFAULT_FONT_SIZE);
    }

    public void setFontSize(float fontSize) {
        sp.edit().putFloat(FONT_SIZE_KEY, fontSize).apply();
    }

    /** true for night mode. */
    public boolean getDayOrNight() {
        return sp.getBoolean(NIGHT_KEY, false);
    }

    public void setDayOrNight(boolean isNight) {
        sp.edit().putBoolean(NIGHT_KEY, isNight).apply();
    }

    /** Brightness in percent; 0 until the user sets one. */
    public float getLight() {
        return sp.getFloat(LIGHT_KEY, 0);
    }

    public void setLight(float light) {
        sp.edit().putFloat(LIGHT_KEY, light).apply();
    }

    public boolean isSystemLight() {
        // Defaults to true, so the system brightness applies until the user turns it off.
        return sp.getBoolean(SYSTEM_LIGHT_KEY, true);
    }

    public void setSystemLight(boolean isSystem) {
        sp.edit().putBoolean(SYSTEM_LIGHT_KEY, isSystem).apply();
    }
}
