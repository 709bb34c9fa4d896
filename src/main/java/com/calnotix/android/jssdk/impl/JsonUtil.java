/*
 * Routes all JSON work through fastjson: objects to text, and text to a raw map, a given class or
 * a generic type.
 */
package com.calnotix.android.jssdk.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

public class JsonUtil {

    public static String toJson(Object o) {
        return JSON.toJSONString(o);
    }

    public static Map toMap(String json) {
        return JSON.parseObject(json);
    }

    public static <T> T parseObject(String json, Class<T> tClass) {
        return JSON.parseObject(json, tClass);
    }

    /**
     * TypeReference keeps generic arguments, such as a List's element type, that a Class literal
     * cannot carry.
     */
    public static <T> T parseObject(String json, TypeReference<T> type) {
        return JSON.parseObject(json, type.getType());
    }
}
