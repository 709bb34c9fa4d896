// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.carrier.net;

import android.content.Context;

import com.mob.secverify.util.NetUtils;

public class NetworkTypeHelper {

    /** "WIFI" while a network is up (never mobile data here), else "NONE". */
    public static String getNetworkType(Context context) {
        return NetUtils.isNetworkAvailable(context) ? "WIFI" : "NONE";
    }
}
