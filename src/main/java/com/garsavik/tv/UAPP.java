/*
 * Stores the application Context and records the chosen link type and debug flag in VConstants;
 * each init overload funnels into the five-argument form, with the credential-less overloads
 * passing empty strings for app ID and secret. Only LB_LINK needs credentials: if either is empty
 * it logs and returns before Lelink initialization, although context and constants are already set
 * by then.
 */
package com.garsavik.tv;

import android.content.Context;
import android.util.Log;

import com.garsavik.tv.lelink.LelinkSourceSDKManager;
import com.garsavik.tv.link.LinkType;

public class UAPP {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void init(Context context, LinkType type) {
        UAPP.init(context, type, false);
    }

    public static void init(Context context, LinkType type, boolean isDebug) {
        UAPP.init(context, type, "", "", isDebug);
    }

    public static void init(Context context, LinkType type, String appID, String appsSecret) {
        UAPP.init(context, type, appID, appsSecret, false);
    }

    public static void init(Context context, LinkType type, String appID, String appsSecret, boolean isDebug) {
        UAPP.context = context;
        VConstants.Link_type = type;
        VConstants.DEBUG = isDebug;
        if (type == LinkType.LB_LINK) {//乐播投屏
            if (appID.isEmpty() || appsSecret.isEmpty()) {
                Log.e("LinkSourceSDK", "link sdk init fail:请检查appid或者appsecret是否为空");
                return;
            }
            LelinkSourceSDKManager.lelinkInit(context, appID, appsSecret, isDebug);
        }
    }
}
