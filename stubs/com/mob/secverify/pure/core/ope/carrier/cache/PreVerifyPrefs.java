// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.carrier.cache;

/** The stored pre-verify answer, its phone and the network type it was got on (in memory). */
public class PreVerifyPrefs {
    private static String json;
    private static String phone;
    private static int networkType = -1;

    public static String getPreVerifyJson() {
        return json;
    }

    public static void setPreVerifyJson(String value) {
        json = value;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String value) {
        phone = value;
    }

    public static int getNetworkType() {
        return networkType;
    }

    public static void setNetworkType(int value) {
        networkType = value;
    }
}
