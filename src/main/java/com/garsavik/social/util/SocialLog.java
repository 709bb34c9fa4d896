/*
 * Gates Android logging behind one static debug switch and a default tag. Every method does
 * nothing when the switch is off or the message is null or empty; otherwise the one-argument forms
 * log under the default tag and the two-argument forms under the tag given. The json forms first
 * pass the text through CommonUtil.formatToJson and log the result at info level. init can change
 * the switch, and the default tag, at run time, affecting all later calls.
 */
package com.garsavik.social.util;

import android.text.TextUtils;
import android.util.Log;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.CommonUtil;

/**
 * <p>
 * 统一的日志处理类
 */

public class SocialLog {
    /**
     * Starts from BaseApplication.isDebug as read when this class loads; later changes to that
     * flag are not seen unless init is called.
     */
    private static boolean DEBUG_MODE = BaseApplication.isDebug;

    /**
     * Default tag for the methods that take no tag; replaced only by the two-argument init.
     */
    private static String TAG = "SocialLog";


    public static void init(boolean debug) {
        DEBUG_MODE = debug;
    }


    /**
     * Sets both the switch and the default tag used by the one-argument methods.
     */
    public static void init(boolean debug, String defaultTag) {
        DEBUG_MODE = debug;
        TAG = defaultTag;
    }


    @SuppressWarnings("unused")
    public static void v(String msg) {
        if (DEBUG_MODE) {
            // Null or empty messages are dropped, so no blank entries reach the log.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.v(TAG, msg);
        }
    }


    public static void v(String tag, String msg) {
        if (DEBUG_MODE) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.v(tag, msg);
        }
    }


    @SuppressWarnings("unused")
    public static void d(String msg) {
        if (DEBUG_MODE) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.d(TAG, msg);
        }
    }


    public static void d(String tag, String msg) {
        if (DEBUG_MODE) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.d(tag, msg);
        }
    }


    @SuppressWarnings("unused")
    public static void i(String msg) {
        if (DEBUG_MODE) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.i(TAG, msg);
        }
    }


    public static void i(String tag, String msg) {
        if (DEBUG_MODE) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.i(tag, msg);
        }
    }


    @SuppressWarnings("unused")
    public static void w(String msg) {
        if (DEBUG_MODE) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.w(TAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG_MODE) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.w(tag, msg);
        }
    }


    @SuppressWarnings("unused")
    public static void e(String msg) {
        if (DEBUG_MODE) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.e(TAG, msg);
        }
    }


    public static void e(String tag, String msg) {
        if (DEBUG_MODE) {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Log.e(tag, msg);
        }
    }

    @SuppressWarnings("unused")
    public static void json(String tag, String jsonMsg) {
        if (DEBUG_MODE) {
            if (TextUtils.isEmpty(jsonMsg)) {
                return;
            }
            // Formatting runs only after the switch and empty checks pass, so the formatting work
            // is skipped when logging is off.
            String format = CommonUtil.formatToJson(jsonMsg);
            Log.i(tag, format);
        }
    }


    @SuppressWarnings("unused")
    public static void json(String jsonMsg) {
        if (DEBUG_MODE) {
            if (TextUtils.isEmpty(jsonMsg)) {
                return;
            }
            String format = CommonUtil.formatToJson(jsonMsg);
            Log.i(TAG, format);
        }
    }
}
