// Stand-in for MobTech mob tools (com.mob.tools.utils): only what the SecVerify code calls.
package com.mob.tools.utils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/** HashMap to JSON text and back. */
public class HashonHelper {

    public static String fromHashMap(HashMap map) {
        return JSON.toJSONString(map);
    }

    public static HashMap fromJson(String json) {
        return JSON.parseObject(json, HashMap.class);
    }
}
