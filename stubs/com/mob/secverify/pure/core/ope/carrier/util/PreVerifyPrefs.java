// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.carrier.util;

/** The stored pre-verify answer, the app id and network type it was got for (in memory). */
public class PreVerifyPrefs {
    private static String cache;
    private static String appId;
    private static int networkType = -1;

    public static String getCache() {
        return cache;
    }

    public static void setCache(String value) {
        cache = value;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String value) {
        appId = value;
    }

    public static int getNetworkType() {
        return networkType;
    }

    public static void setNetworkType(int value) {
        networkType = value;
    }
}
