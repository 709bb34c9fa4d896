/*
 * Stores the OAID and the pem text under separate keys in one private SharedPreferences file. Both
 * readers return an empty string on any exception, including a null context, and both writers skip
 * empty values, so an empty result means nothing usable is stored.
 */
package com.garsavik.sdk.a.oaid.core.cache;

import android.content.Context;
import android.text.TextUtils;

public class SPCache {
    private static final String FILE_NAME = "sp_data";
    private static final String BLH_OAID_SP_KEY = "blh_oaid";
    private static final String BLH_PEM_SP_KEY = "blh_pem";

    public static final String getOaidCache(Context context) {
        String oaid = "";

        try {
            oaid = context.getSharedPreferences(FILE_NAME, 0).getString(BLH_OAID_SP_KEY, "");
        } catch (Exception e) {
            // 读取失败时返回空字符串
        }

        return oaid;
    }

    public static final void saveOaidCache(Context context, String oaid) {
        try {
            if (!TextUtils.isEmpty(oaid) && context != null) {
                // commit writes synchronously, so the caller blocks until the value is on disk.
                context.getSharedPreferences(FILE_NAME, 0).edit().putString(BLH_OAID_SP_KEY, oaid).commit();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final String getPemCache(Context context) {
        String pem = "";

        try {
            pem = context.getSharedPreferences(FILE_NAME, 0).getString(BLH_PEM_SP_KEY, "");
        } catch (Exception e) {
            // 读取失败时返回空字符串
        }

        return pem;
    }

    public static final void savePemCache(Context context, String pem) {
        if (!TextUtils.isEmpty(pem) && context != null) {
            context.getSharedPreferences(FILE_NAME, 0).edit().putString(BLH_PEM_SP_KEY, pem).commit();

        }
    }
}
