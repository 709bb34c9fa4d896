package com.garsavik.sdk.a.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared logger of the app and its SDK modules. Before init(true) only info and above are written.
 */
public class BLog {
    private static boolean debug = false;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * Writes the json indented; text that is not json is written as it is.
     */
    public static void json(String tag, String json) {
        if (!debug) return;
        String out = json;
        try {
            String s = json.trim();
            out = s.startsWith("[") ? new JSONArray(s).toString(2) : new JSONObject(s).toString(2);
        } catch (Exception e) {
        }
        Log.d(tag, String.valueOf(out));
    }
}
