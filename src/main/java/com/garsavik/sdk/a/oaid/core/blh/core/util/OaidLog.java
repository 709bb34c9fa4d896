/*
 * Sends logging through BLog only while the static isDebug flag is set; it defaults to false.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.util;

import com.garsavik.sdk.a.log.BLog;

public class OaidLog {

    public static boolean isDebug = false;
    public static String TAG = "BOaidSdk";

    public static void i(String msg) {
        if (isDebug) {
            BLog.i(TAG, msg);
        }
    }

    /**
     * The tag is TAG plus msgTag, so "Init" logs under "BOaidSdkInit".
     */
    public static void json(String msgTag, String json) {
        if (isDebug) {
            BLog.json(TAG + msgTag, json);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            BLog.e(TAG, msg);
        }
    }

    public static void e(String message, Throwable tr) {
        if (isDebug) {
            BLog.e(TAG, message, tr);
        }
    }
}
