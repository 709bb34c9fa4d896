/*
 * Static logging front end over android.util.Log that writes every message under the fixed tag
 * beilehu. When a level is filtered out, it returns UNLOGGABLE instead of writing. Each level has
 * overloads for a single string, for a varargs list joined by spaces, and for a message with a
 * Throwable. The varargs and Throwable-only forms delegate to those, so each call passes through
 * isLoggable. Filtering depends on BaseApplication.isDebug and the mutable LOG_LEVEL.
 */
package com.garsavik.foundation.util;

import com.garsavik.foundation.base.BaseApplication;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

/**
 * {@link Log} wraps the built-in {@link android.util.Log} class.
 *
 * 在release模式的时候只输出info及以上级别的日志
 */
public final class Log {
    /**
     * This is public and mutable, so callers can move the threshold at runtime. Example: set it to
     * WARN, and i() returns UNLOGGABLE while w() still writes. It has no effect while
     * BaseApplication.isDebug is true.
     */
    public static int LOG_LEVEL = android.util.Log.INFO;
    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int INFO = android.util.Log.INFO;
    public static final int WARN = android.util.Log.WARN;
    public static final int ERROR = android.util.Log.ERROR;
    public static final int ASSERT = android.util.Log.ASSERT;

    /**
     * Returned in place of the byte count that android.util.Log gives. That count is never
     * negative, so callers can tell a filtered call from a written one.
     */
    public static final int UNLOGGABLE = -1;

    public static final String TAG = "beilehu";
    private static final SimpleDateFormat LOG_TIME_FM = new SimpleDateFormat(
            "MM-dd HH:mm:ss.SSS");

    /**
     * tr must not be null, because its printStackTrace is called directly. The trace is rendered
     * into a StringWriter, and both writers are closed afterwards.
     */
    private static void debug(String tag, String msgs, Throwable tr) {
        StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.close();
        try {
            sw.close();
        } catch (IOException e) {
            android.util.Log.w("Log.debug", "", e);
        }
    }

    /**
     * Checks to see whether or not a log for the specified tag is loggable at
     * the specified level. In debug mode everything is logged; otherwise only
     * levels at or above {@link #LOG_LEVEL} are logged.
     *
     * @param tag   The tag to check.
     * @param level The level to check.
     * @return Whether or not that this is allowed to be logged.
     */
    public static boolean isLoggable(String tag, int level) {
        // Debug builds skip the level check. The tag parameter is not read in either mode.
        if (BaseApplication.isDebug) {
            return true;
        }
        // 在release模式的时候只输出info及以上级别的日志
        if (level < LOG_LEVEL) {
            return false;
        }

        return true;
    }

    public static boolean isLoggable(int level) {
        return isLoggable(TAG, level);
    }

    /**
     * Join objects to string, delimited by space.
     *
     * @param objects
     * @return joined string.
     */
    private static String join(Object[] objects) {
        StringBuilder sb = new StringBuilder();
        for (Object obj : objects) {
            // Null elements become empty strings, and every element, including the last, is
            // followed by a space. Example: ("a", null, 3) gives "a  3 ", and an empty array gives
            // "".
            if (obj == null) {
                obj = "";
            }
            sb.append(obj);
            sb.append(' ');
        }
        return sb.toString();
    }

    // VERBOSE
    // -------------------------------------------------------------------------
    public static int v(Object... logs) {
        // The level is checked before join, so a filtered call does not build the string; v(msgs)
        // then checks again.
        if (!isLoggable(VERBOSE)) {
            return UNLOGGABLE;
        }
        String msgs = join(logs);
        // msgs is a String, so this resolves to v(String) rather than back to the varargs form.
        return v(msgs);
    }

    public static int v(String msgs) {
        if (!isLoggable(VERBOSE)) {
            return UNLOGGABLE;
        }
        if (msgs == null) {
            msgs = "";
        }
        return android.util.Log.v(TAG, msgs);
    }

    public static int v(Throwable tr) {
        // The empty literal is a String, so this selects v(String, Throwable) and goes through the
        // same filter.
        return v("", tr);
    }

    public static int v(String msgs, Throwable tr) {
        if (!isLoggable(VERBOSE)) {
            return UNLOGGABLE;
        }
        if (msgs == null) {
            msgs = "";
        }
        debug(TAG, msgs, tr);
        return android.util.Log.v(TAG, msgs, tr);
    }

    // DEBUG
    // -------------------------------------------------------------------------
    public static int d(Object... logs) {
        if (!isLoggable(DEBUG)) {
            return UNLOGGABLE;
        }
        String msgs = join(logs);
        return d(msgs);
    }

    public static int d(String msgs) {
        if (!isLoggable(DEBUG)) {
            return UNLOGGABLE;
        }
        if (msgs == null) {
            msgs = "";
        }
        return android.util.Log.d(TAG, msgs);
    }

    public static int d(Throwable tr) {
        return d("", tr);
    }

    public static int d(String msgs, Throwable tr) {
        if (!isLoggable(DEBUG)) {
            return UNLOGGABLE;
        }
        if (msgs == null) {
            msgs = "";
        }
        debug(TAG, msgs, tr);
        return android.util.Log.d(TAG, msgs, tr);
    }

    // INFO
    // ------------------------------------------------------------------------
    public static int i(String msgs) {
        if (!isLoggable(INFO)) {
            return UNLOGGABLE;
        }
        if (msgs == null) {
            msgs = "";
        }
        return android.util.Log.i(TAG, msgs);
    }

    public static int i(Object... logs) {
        if (!isLoggable(INFO)) {
            return UNLOGGABLE;
        }

        String msgs = join(logs);
        return i(msgs);
    }


    /**
     * A call with a string and a Throwable selects this form over i(Object...), because Java tries
     * fixed-arity overloads before varargs ones; the same holds for the other levels.
     */
    public static int i(String msgs, Throwable tr) {
        if (!isLoggable(INFO)) {
            return UNLOGGABLE;
        }
        if (msgs == null) {
            msgs = "";
        }
        debug(TAG, msgs, tr);
        return android.util.Log.i(TAG, msgs, tr);
    }

    // WARNING
    // -------------------------------------------------------------------------
    public static int w(String msgs) {
        if (!isLoggable(WARN)) {
            return UNLOGGABLE;
        }
        if (msgs == null) {
            msgs = "";
        }
        return android.util.Log.w(TAG, msgs);
    }

    public static int w(Object... logs) {
        if (!isLoggable(WARN)) {
            return UNLOGGABLE;
        }
        String msgs = join(logs);
        return w(msgs);
    }


    public static int w(String msgs, Throwable tr) {
        if (!isLoggable(WARN)) {
            return UNLOGGABLE;
        }
        if (msgs == null) {
            msgs = "";
        }
        debug(TAG, msgs, tr);
        return android.util.Log.w(TAG, msgs, tr);
    }

    /**
     * This delegates with an empty message, so the WARN filter and the null-Throwable rule of the
     * two-argument form apply.
     */
    public static int w(Throwable tr) {
        return w("", tr);
    }

    // ERROR
    // -------------------------------------------------------------------------
    public static int e(Object... logs) {
        if (!isLoggable(ERROR)) {
            return UNLOGGABLE;
        }
        String msgs = join(logs);
        return e(msgs);
    }

    public static int e(String msgs) {
        if (!isLoggable(ERROR)) {
            return UNLOGGABLE;
        }
        if (msgs == null) {
            msgs = "";
        }
        return android.util.Log.e(TAG, msgs);
    }

    public static int e(Throwable tr) {
        return e("", tr);
    }

    public static int e(String msgs, Throwable tr) {
        if (!isLoggable(ERROR)) {
            return UNLOGGABLE;
        }
        if (msgs == null) {
            msgs = "";
        }
        debug(TAG, msgs, tr);
        return android.util.Log.e(TAG, msgs, tr);
    }
}
