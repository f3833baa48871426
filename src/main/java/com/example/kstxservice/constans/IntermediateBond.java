/*
 * Keeps one process-wide map of named objects plus a Context, so one screen can store data with
 * setData and another can fetch it with getData and then remove or clear it. getInstance creates
 * the holder on its first call and returns that same object afterwards.
 */
package com.example.kstxservice.constans;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IntermediateBond {

    public static final String STORY = "story";
    public static final String PHOTO = "photo";
    public static final String VIDEO = "video";
    public static final String FAMILY_TREE = "family_tree";

    public static final String EBOOK = "ebook";

    private static IntermediateBond intermediateBond;

    public Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Because this is a HashMap, setData under an existing key replaces the earlier object, and
     * getData returns null both for absent keys and for stored nulls.
     */
    Map<String, Object> map = new HashMap<>();

    public static IntermediateBond getInstance() {
        if (null == intermediateBond) {
            intermediateBond = new IntermediateBond();
        }
        return intermediateBond;
    }

    public Object getData(String key) {
        return map.get(key);
    }

    public void remove(String key) {
        map.remove(key);
    }

    public void setData(String key, Object data) {
        map.put(key, data);
    }

    public void removeMapData() {
        map.clear();
    }

}
