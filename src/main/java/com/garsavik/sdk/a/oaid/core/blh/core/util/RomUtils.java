package com.garsavik.sdk.a.oaid.core.blh.core.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the phone maker and a few ROMs apart, from Build.MANUFACTURER and system properties.
 */
public class RomUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean isHuawei() {
        return is("HUAWEI") || is("HONOR");
    }

    public static boolean isXiaomi() {
        return is("XIAOMI");
    }

    public static boolean isOppo() {
        return is("OPPO") || is("REALME") || is("ONEPLUS");
    }

    public static boolean isVivo() {
        return is("VIVO");
    }

    /** Droi's FreeMe OS. */
    public static boolean isFreeMeOS() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.freeme.label"));
    }

    /** ZTE's SSUI. */
    public static boolean isSSUIOS() {
        return !TextUtils.isEmpty(getSystemProperty("ro.ssui.product"));
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable e) {
            return "";
        }
    }
}
