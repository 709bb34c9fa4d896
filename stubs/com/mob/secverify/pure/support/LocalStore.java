// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.support;

import java.util.HashMap;
import java.util.Map;

/** The SDK's small key-value store, kept in memory. */
public class LocalStore {
    private static final Map<String, String> VALUES = new HashMap<>();

    public static synchronized String getString(String key, String def) {
        return VALUES.containsKey(key) ? VALUES.get(key) : def;
    }

    public static String readString(String key) {
        return getString(key, null);
    }

    public static synchronized void putString(String key, String value) {
        VALUES.put(key, value);
    }
}
