package com.garsavik.tv.utils;

import android.util.Log;

/**
 * The casting code's log calls.
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, Exception e) {
        Log.e(tag, "", e);
    }
}
