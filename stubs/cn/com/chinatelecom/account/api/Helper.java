// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account): no carrier network here, so it answers unavailable.
package cn.com.chinatelecom.account.api;

import android.content.Context;

/** Turns the gateway's gwAuth into the key of the access code; with no gateway there is none. */
public class Helper {
    public static String sgwret(String gwAuth) {
        return "";
    }

    public static String gscret(Context context, String gwAuth) {
        return "";
    }
}
