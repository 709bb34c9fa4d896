/*
 * Thin static wrappers over fastjson's JSON class for serializing an object and for parsing a
 * string into one object or a typed list.
 */
package com.garsavik.sdk.a.ads.core.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtils {

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T fromJsonObj(String jsonStr, Class<T> clazz) {
        return JSON.parseObject(jsonStr, clazz);
    }

    public static <T> List<T> fromJsonArray(String jsonStr, Class<T> clazz) {
        return JSON.parseArray(jsonStr, clazz);
    }
}
