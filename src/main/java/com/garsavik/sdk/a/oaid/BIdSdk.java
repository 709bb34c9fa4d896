/*
 * Keeps the application context, listener and debug flag in static fields and passes them to the
 * BIdManager singleton, which holds the identifier.
 */
package com.garsavik.sdk.a.oaid;

import android.content.Context;

import com.garsavik.sdk.a.oaid.core.BIdManager;

public class BIdSdk {

    private static Context sContext;
    private static BIdSdkListener sIdSdkListener;
    private static boolean sDebugMode;

    public static void init(Context context, boolean debugMode) {
        sContext = context.getApplicationContext();
        sIdSdkListener = null;
        sDebugMode = debugMode;

        // Creating the manager here starts its lookup early; once a manager exists, later init
        // calls do not change its listener or debug mode.
        BIdManager.getInstance(sContext, null, sDebugMode);
    }

    public static void init(Context context, BIdSdkListener idSdkListener, boolean debugMode) {
        sContext = context.getApplicationContext();
        sIdSdkListener = idSdkListener;
        sDebugMode = debugMode;

        BIdManager.getInstance(sContext, sIdSdkListener, sDebugMode);
    }

    public static String getOaid() {
        // Before any init call there is no context, so an empty string is returned.
        if (sContext == null) {
            return "";
        }

        BIdManager bIdManager = BIdManager.getInstance(sContext, sIdSdkListener, sDebugMode);
        if (bIdManager == null) {
            return "";
        }
        else {
            return bIdManager.getOaid();
        }
    }
}
