/*
 * Provides a static accessor that returns whatever BUnionSdk.getLoadApi() provides, with no
 * initialization step of its own.
 */
package com.garsavik.ad.v2.config;

import android.content.Context;

import com.garsavik.sdk.a.union.BUnionSdk;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;

public class BlhAdManagerHolder {
    public static BUnionLoadApi getInstance(Context context) {
        return BUnionSdk.getLoadApi();
    }
}
