/*
 * Wraps one private SharedPreferences file, opened once when the class loads, with typed read and
 * write helpers. put and get choose the typed accessor from the runtime type of the value or
 * default, while the getX methods each read one type directly. Writes from put are applied
 * asynchronously, whereas remove and clearSpf commit synchronously.
 */
package com.example.kstxservice.Verison.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.kstxservice.ui.MyApplication;

public class SPUtil {
    private static SharedPreferences spf;
    private SPUtil() {}

    static{
        // This runs on first use of any SPUtil method, so MyApplication.getInstance() must already
        // return the live application at that point.
        spf = MyApplication.getInstance().getSharedPreferences("Phoenix",Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value){

        SharedPreferences.Editor editor = spf.edit();
        // Only String, Long, Integer, Boolean and Float are written. For a null or any other type
        // no putX runs, and apply() saves nothing for the key.
        if(value instanceof String){
            editor.putString(key, (String)value);
        }else if(value instanceof Long){
            editor.putLong(key, (Long)value);
        }else if(value instanceof Integer){
            editor.putInt(key, (Integer) value);
        }else if(value instanceof Boolean){
            editor.putBoolean(key, (Boolean)value);
        }else if(value instanceof Float){
            editor.putFloat(key, (Float)value);
        }
        editor.apply();
    }

    public static Object get(String key, Object defValue){

        // The default's type picks the getter, so get("count", 0) reads an int and get("count",
        // 0L) reads a long. A null or unsupported default returns null without reading.
        if(defValue instanceof String){
            return spf.getString(key, (String)defValue);
        }else if(defValue instanceof Long){
            return spf.getLong(key, (Long)defValue);
        }else if(defValue instanceof Integer){
            return spf.getInt(key, (Integer)defValue);
        }else if(defValue instanceof Boolean){
            return spf.getBoolean(key, (Boolean)defValue);
        }else if(defValue instanceof Float){
            return spf.getFloat(key, (Float)defValue);
        }else{
            return null;
        }
    }

    public static void clearSpf(){
        // commit() blocks until the change is written, unlike the apply() used by put.
        spf.edit().clear().commit();
    }

    public static void remove(String key){
        spf.edit().remove(key).commit();
    }

    public static String getString(String key, String defValue){
        return spf.getString(key, defValue);
    }

    public static int getInt(String key, int defValue){
        return spf.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue){
        return spf.getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue){
        return spf.getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue){
        return spf.getBoolean(key, defValue);
    }
}
