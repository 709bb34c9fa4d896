/*
 * Thin wrappers over BIdSdk: tryGetIds initializes it with BaseApplication's debug flag, both
 * getters return BIdSdk.getOaid(), and getOaid ignores its context argument.
 */
package com.garsavik.foundation.util.oaid;

import android.content.Context;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.sdk.a.oaid.BIdSdk;

public class OaidHelper {
    public static void tryGetIds(Context context) {
        BIdSdk.init(context, BaseApplication.isDebug);
    }

    public static String getOaid(Context context) {
        return BIdSdk.getOaid();
    }

    public static void applicationAttatch(Context context) {
    }

    public static String getOAID() {
        return BIdSdk.getOaid();
    }
}
