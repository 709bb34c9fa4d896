/*
 * Debug-gated logging for the push module: each method forwards to BLog under TAG only while
 * isDebug is true, and BPushImpl sets that flag from its config.
 */
package com.garsavik.sdk.a.push.core.log;

import com.garsavik.sdk.a.log.BLog;

public class BPushLog {
    public static boolean isDebug = false;

    public static String TAG = "BPushLog";

    public static void i(String msg) {
        if (isDebug) {
            BLog.i(TAG, msg);
        }
    }

    /**
     * Appends s to TAG, so with the default TAG an s of "Resp" logs under "BPushLogResp".
     */
    public static void json(String s, String message) {
        if (isDebug) {
            BLog.json(TAG + s, message);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            BLog.e(TAG, msg);
        }
    }

    /**
     * Logs msg together with the throwable.
     */
    public static void e(String msg, Throwable throwable) {
        if (isDebug) {
            BLog.e(TAG, msg, throwable);
        }
    }
}
