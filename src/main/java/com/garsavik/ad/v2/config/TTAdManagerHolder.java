/*
 * Calls GMSdkManager.init with the context and app id each time getInstance runs, then returns the
 * TTAdSdk ad manager.
 */
package com.garsavik.ad.v2.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;

public class TTAdManagerHolder {
    public static TTAdManager getInstance(Context context, String appId) {
        GMSdkManager.init(context, appId);
        return TTAdSdk.getAdManager();
    }

}
