// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Network facts: whether any network is up; never a mobile data network (no SIM here). */
public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMobileDataEnabled(Context context) {
        return false;
    }

    public static boolean isMobileNetworkEnabled(Context context) {
        return false;
    }

    public static String getNetworkInfo(Context context) {
        return isNetworkAvailable(context) ? "wifi" : "none";
    }

    /** 0 none, 1 Wi-Fi. */
    public static int getNetworkType() {
        return getNetworkType(com.mob.MobSDK.getContext());
    }

    public static int getNetworkType(Context context) {
        return isNetworkAvailable(context) ? 1 : 0;
    }

    public static int getOperatorType(String operator) {
        return -1;
    }

    public static int getSubId() {
        return -1;
    }

    public static int getSubscriptionId() {
        return -1;
    }

    public static String digest(String text) {
        return text == null ? "" : HashUtils.hash(text);
    }

    public static String stackTraceOf(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String getStackTrace(Throwable t) {
        return stackTraceOf(t);
    }

    public static String throwableToString(Throwable t) {
        return stackTraceOf(t);
    }
}
