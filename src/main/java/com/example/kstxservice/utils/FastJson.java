/*
 * Thin wrappers over fastjson's JSON that swallow every exception. jsonToBean returns null for
 * empty or unparseable input, and BeanToJson returns "" for a null or unserializable object.
 */
package com.example.kstxservice.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class FastJson {
    public static <T> T jsonToBean(String jsonStr, Class<T> clazz) {
        T t = null;
        if(TextUtils.isEmpty(jsonStr)){
            return t;
        }
        try {
            t = JSON.parseObject(jsonStr, clazz);
        } catch (Exception e) {

        }
        return t;
    }

    public static String BeanToJson(Object res) {
        String str = "";
        try {
            if (res == null) {
                str = "";
            } else {
                str = JSON.toJSONString(res);
            }
        } catch (Exception e) {

        }
        return str;
    }
}
