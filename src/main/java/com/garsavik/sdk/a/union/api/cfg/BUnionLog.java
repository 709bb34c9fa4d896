/*
 * Static log wrappers that forward to BLog under a shared tag only while isDebug is true. The flag
 * starts false, so nothing logs until it is set.
 */
package com.garsavik.sdk.a.union.api.cfg;

import com.garsavik.sdk.a.log.BLog;

public class BUnionLog {

    public static String TAG = "BUnionSdk";

    public static boolean isDebug;

    public static void i(String info) {
        if (isDebug) {
            BLog.i(BUnionLog.TAG, info);
        }
    }

    /**
     * The json tag is TAG followed by s, so it differs from the other methods' tag.
     */
    public static void json(String s, String json) {
        if (isDebug) {
            BLog.json(BUnionLog.TAG + s, json);
        }
    }

    public static void e(String adError) {
        if (isDebug) {
            BLog.e(TAG, adError);
        }
    }

    public static void e(String info, final Throwable throwable) {
        if (isDebug) {
            BLog.e(TAG, info, throwable);
        }
    }
}
