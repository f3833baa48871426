package com.example.kstxservice.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * List helpers that read an entity field by name (declared in the class or a superclass).
 */
public class ListUtil {

    /**
     * Refills list with a reply's data array (none unless its result is true); true when the list ends empty.
     */
    public static <T> boolean refill(List<T> list, String reply, Class<T> type) {
        JSONObject json = JSON.parseObject(reply);
        List<T> data = json.getBooleanValue("result") ? JSON.parseArray(json.getString("data"), type) : null;
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        return list.isEmpty();
    }

    /**
     * 按字段去重，保留先出现的那一个。字段为空的项都保留。
     */
    public static <T> void removeDuplicateAndSetValue(List<T> list, String fieldName) {
        removeDuplicate(list, fieldName, false);
    }

    /**
     * 按字段去重，后出现的项替换先出现的（位置不变）。字段为空的项都保留。
     */
    public static <T> void removeDuplicateAndSetValueAfter(List<T> list, String fieldName) {
        removeDuplicate(list, fieldName, true);
    }

    /**
     * 把每项的字段值用 flag 连接起来，跳过空值；例如 ["a", "", "b"] 和 "," 得到 "a,b"
     */
    public static <T> String listToStringWithFlagByField(List<T> list, String flag, String fieldName) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (T item : list) {
            Object value = getFieldValue(item, fieldName);
            if (StrUtil.isEmpty(value)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(flag);
            }
            sb.append(value);
        }
        return sb.toString();
    }

    private static <T> void removeDuplicate(List<T> list, String fieldName, boolean keepLater) {
        if (list == null || list.size() <= 1) {
            return;
        }
        Map<String, Integer> firstIndex = new LinkedHashMap<>();
        List<T> result = new ArrayList<>();
        for (T item : list) {
            Object value = getFieldValue(item, fieldName);
            if (StrUtil.isEmpty(value)) {
                result.add(item);
                continue;
            }
            String key = value.toString();
            Integer index = firstIndex.get(key);
            if (index == null) {
                firstIndex.put(key, result.size());
                result.add(item);
            } else if (keepLater) {
                result.set(index, item);
            }
        }
        list.clear();
        list.addAll(result);
    }

    private static Object getFieldValue(Object item, String fieldName) {
        if (item == null) {
            return null;
        }
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(item);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
