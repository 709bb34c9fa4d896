/*
 * Forwards each logging call to BLog. The single-argument forms use a stored default tag, and the
 * two-argument forms use the caller's tag. init replaces the default tag and passes the debug flag
 * on to BLog.init, and calls made before init use the tag beilehu.
 */
package com.garsavik.foundation.util;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.sdk.a.log.BLog;

public class Logger {
    private static boolean DEBUG_MODE = BaseApplication.isDebug;
    /**
     * Replaced by init(debugMode, tag). init(debugMode) passes the current value, so it keeps
     * whatever tag was set last.
     */
    private static String TAG = "beilehu";

    public static void init(boolean debugMode) {
        init(debugMode, TAG);
    }

    public static void init(boolean debugMode, String tag) {
        DEBUG_MODE = debugMode;
        TAG = tag;
        com.garsavik.sdk.a.log.BLog.init(debugMode);
    }


    public static void v(String msgs) {
        com.garsavik.sdk.a.log.BLog.v(TAG, msgs);
    }

    /**
     * The parameter named TAG shadows the static field, so the caller's tag is used here and in
     * the other two-argument forms.
     */
    public static void v(String TAG, String msgs) {
        com.garsavik.sdk.a.log.BLog.v(TAG, msgs);
    }

    public static void d(String msgs) {
        com.garsavik.sdk.a.log.BLog.d(TAG, msgs);
    }

    public static void d(String TAG, String msgs) {
        com.garsavik.sdk.a.log.BLog.d(TAG, msgs);
    }

    public static void i(String msgs) {
        com.garsavik.sdk.a.log.BLog.i(TAG, msgs);
    }

    public static void i(String TAG, String msgs) {
        com.garsavik.sdk.a.log.BLog.i(TAG, msgs);
    }

    public static void w(String msgs) {
        com.garsavik.sdk.a.log.BLog.w(TAG, msgs);
    }

    public static void w(String TAG, String msgs) {
        com.garsavik.sdk.a.log.BLog.w(TAG, msgs);
    }


    public static void e(String msgs) {
        com.garsavik.sdk.a.log.BLog.e(TAG, msgs);
    }

    public static void e(String TAG, String msgs) {
        com.garsavik.sdk.a.log.BLog.e(TAG, msgs);
    }


    public static void json(String tag, String json) {
        com.garsavik.sdk.a.log.BLog.json(tag, json);
    }

    /**
     * Uses the stored default tag, unlike json(tag, json).
     */
    public static void json(String json) {
        com.garsavik.sdk.a.log.BLog.json(TAG, json);
    }
}
