// Stands in for the ThinkingData analytics SDK (cn.thinkingdata.analytics.TDAnalytics): keeps the
// distinct id, account and super properties in memory and only logs events; nothing is sent.
package cn.thinkingdata.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class TDAnalytics {
    private static final String TAG = "TDAnalytics";
    private static String sAppId;
    private static String sDistinctId = "";
    private static JSONObject sSuperProperties = new JSONObject();

    /**
     * Only the app id is kept; the context and server URL are ignored, and nothing is set up for
     * sending, unlike the ThinkingData SDK.
     */
    public static void init(Context context, String appId, String serverUrl) {
        sAppId = appId;
    }

    /**
     * The app id after init, else null.
     */
    public static String lightInstance() {
        return sAppId;
    }

    public static void setDistinctId(String distinctId) {
        sDistinctId = distinctId;
    }

    public static String getDistinctId() {
        return sDistinctId;
    }

    /**
     * The account id is ignored here, while the ThinkingData SDK binds later events to it.
     */
    public static void login(String accountId) {
    }

    public static void logout() {
    }

    public static JSONObject getSuperProperties() {
        return sSuperProperties;
    }

    public static void setSuperProperties(JSONObject properties) {
        if (properties != null) sSuperProperties = properties;
    }

    public static void userSetOnce(JSONObject properties) {
    }

    public static void timeEvent(String eventName) {
    }

    /**
     * Events are only written to the log, never queued or uploaded as ThinkingData does.
     */
    public static void track(String eventName) {
        Log.d(TAG, eventName);
    }

    public static void track(String eventName, JSONObject properties) {
        Log.d(TAG, eventName + " " + properties);
    }

    public static void track(String eventName, JSONObject properties, Date time, TimeZone timeZone) {
        Log.d(TAG, eventName + " " + properties);
    }

    public static void trackViewScreen(Activity activity) {
    }

    public static void trackViewScreen(android.support.v4.app.Fragment fragment) {
    }

    public static void trackViewScreen(android.app.Fragment fragment) {
    }
}
