package com.garsavik.sdk.a.oaid.core.blh.core.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 手机厂商与定制系统判断
 */
public class RomUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HUAWEI".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isXiaomi() {
        return "XIAOMI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "VIVO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * FreeMe OS (卓易) marks its builds with this system property.
     */
    public static boolean isFreeMeOS() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.freeme.label"));
    }

    /**
     * SSUI OS marks its builds with this system property.
     */
    public static boolean isSSUIOS() {
        return !TextUtils.isEmpty(getSystemProperty("ro.ssui.product"));
    }

    /**
     * Empty when the property is unset or cannot be read.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Throwable throwable) {
            return "";
        }
    }
}
