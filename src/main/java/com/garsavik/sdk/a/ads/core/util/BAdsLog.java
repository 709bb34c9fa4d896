/*
 * Gates every log call behind the static isDebug flag and forwards it to BLog, so nothing is
 * logged until isDebug is set to true. The flag overloads append their flag to TAG, so a flag
 * "Render" logs under "BAdsSdkRender".
 */
package com.garsavik.sdk.a.ads.core.util;

import com.garsavik.sdk.a.log.BLog;

public class BAdsLog {

    public static String TAG = "BAdsSdk";

    public static boolean isDebug = false;

    public static void i(String infoLog) {
        if (isDebug) BLog.i(TAG, infoLog);
    }

    public static void i(String flag, String infoLog) {
        if (isDebug) BLog.i(TAG + flag, infoLog);
    }

    public static void w(String warnLog) {
        if (isDebug) BLog.w(TAG, warnLog);
    }

    public static void w(String flag, String warnLog) {
        if (isDebug) BLog.w(TAG + flag, warnLog);
    }

    public static void json(String flag, String warnLog) {
        if (isDebug) BLog.json(TAG + flag, warnLog);
    }

    public static void e(String flag, String errorLog) {
        if (isDebug) BLog.e(TAG + flag, errorLog);
    }

    public static void e(String errorLog) {
        if (isDebug) BLog.e(TAG, errorLog);
    }

    /**
     * Here flag is passed as the message next to TAG instead of being appended to it.
     */
    public static void e(String flag, Throwable t) {
        if (isDebug) BLog.e(TAG, flag, t);
    }

    /**
     * This overload uses flag itself as the tag, without the TAG prefix.
     */
    public static void e(String flag, String d, Throwable t) {
        if (isDebug) BLog.e(flag, d, t);
    }
}
