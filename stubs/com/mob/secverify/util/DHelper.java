// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.util;

import com.mob.MobSDK;

/** Device facts the SDK asks for; no SIM card and no mobile data here. */
public class DHelper {

    public interface OnResultListener<T> {
        void onResult(T result);
    }

    public static String getNetworkName() {
        return NetUtils.isNetworkAvailable(MobSDK.getContext()) ? "wifi" : "none";
    }

    public static String getNetworkTypeName() {
        return getNetworkName();
    }

    public static void getNetworkTypeAsync(OnResultListener<String> listener) {
        listener.onResult(getNetworkName());
    }

    public static void fetchAsync(OnResultListener listener) {
        listener.onResult(getNetworkName());
    }

    public static String getOperator() {
        return "-1";
    }

    public static String getImsi() {
        return "";
    }

    public static String getAppSign() {
        return "";
    }
}
