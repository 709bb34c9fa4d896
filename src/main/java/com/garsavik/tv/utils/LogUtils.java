package com.garsavik.tv.utils;

import com.garsavik.foundation.util.Logger;

/**
 * The casting code's log calls, handed to the app's Logger.
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void e(String tag, Exception e) {
        Logger.e(tag, android.util.Log.getStackTraceString(e));
    }
}
