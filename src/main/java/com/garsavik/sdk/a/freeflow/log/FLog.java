package com.garsavik.sdk.a.freeflow.log;

import com.garsavik.sdk.a.log.BLog;

/**
 * Output goes to BLog only while isDebug is true; FreeFlowSdk sets the flag at init.
 */
public class FLog {
    public static boolean isDebug = false;

    public static String TAG = "FreeFlow";

    public static void i(String msg) {
        if (isDebug) {
            BLog.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            BLog.e(TAG, msg);
        }
    }

    public static void e(String msg, Exception e) {
        if (isDebug) {
            BLog.e(TAG, msg, e);
        }
    }
}
