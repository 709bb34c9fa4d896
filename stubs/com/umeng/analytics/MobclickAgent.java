// Stands in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): events, page
// sessions and error reports are only logged; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, eventId + " " + map);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.d(TAG, eventId + " " + map);
    }

    /**
     * Nothing is done here, not even a log line; the SDK starts timing the page session here.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, error);
    }

    public static void reportError(Context context, Throwable e) {
        Log.w(TAG, String.valueOf(e));
    }
}
