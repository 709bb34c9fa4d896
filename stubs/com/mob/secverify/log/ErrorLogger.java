// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.log;

import android.util.Log;

import com.mob.secverify.common.exception.VerifyException;

/** The SDK's log, written to logcat under "SecVerify". */
public class ErrorLogger {
    /**
     * Sends every call straight to logcat under one tag and writes nothing to a file or server;
     * the two-argument methods fill the value into the format with String.format.
     */
    private static final String TAG = "SecVerify";
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void debug(String format, String value) {
        Log.d(TAG, String.format(format, value));
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void warn(String format, String value) {
        Log.w(TAG, String.format(format, value));
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    public void log(Throwable t) {
        Log.w(TAG, t);
    }

    public void logInfo(String format, String value) {
        Log.i(TAG, String.format(format, value));
    }

    public void logError(String format, String value) {
        Log.e(TAG, String.format(format, value));
    }

    public void recordInfo(String msg) {
        Log.i(TAG, msg);
    }

    public void recordFormat(String format, String value) {
        Log.d(TAG, String.format(format, value));
    }

    public void recordError(Throwable t) {
        Log.e(TAG, "error", t);
    }

    public void recordVerifyError(VerifyException e) {
        Log.e(TAG, e.getCode() + " " + e.getMessage());
    }
}
