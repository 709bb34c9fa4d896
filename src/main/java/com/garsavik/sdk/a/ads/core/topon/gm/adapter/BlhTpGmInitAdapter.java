/*
 * Serves as the shared init step for the Gromore banner and interstitial adapters and reports the
 * network's version, name, provider classes and SDK class to the mediation framework. initSDK does
 * not start TTAdSdk here. It refreshes the user info segment through GMSdkManager and then reports
 * success at once, so the adapters go on synchronously.
 */
package com.garsavik.sdk.a.ads.core.topon.gm.adapter;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlhTpGmInitAdapter extends ATInitMediation {
    private static final String TAG = BlhTpGmInitAdapter.class.getSimpleName();


    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile BlhTpGmInitAdapter sInstance;


    public static BlhTpGmInitAdapter getInstance() {
        if (sInstance == null) {
            synchronized (BlhTpGmInitAdapter.class) {
                if (sInstance == null) {
                    sInstance = new BlhTpGmInitAdapter();
                }
            }
        }
        return sInstance;
    }

    private BlhTpGmInitAdapter() {
    }

    @Override
    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback mediationInitCallback) {
        GMSdkManager.updateUserInfoSegment(context);
        // Success is reported unconditionally, so in the shown adapters the onFail paths are never
        // reached from here.
        mediationInitCallback.onSuccess();
    }

    @Override
    public String getNetworkVersion() {
        // Any Throwable from the SDK call is logged, and an empty string is returned instead.
        try {
            return TTAdSdk.getAdManager().getSDKVersion();
        } catch (Throwable e) {
            Log.e(TAG, "getNetworkVersion() >>> " + e.getMessage());
        }
        return "";
    }

    @Override
    public List getProviderStatus() {
        List<String> list = new ArrayList<String>();
        list.add("com.ance.sdk.openadsdk.multipro.TTMultiProvider");
        list.add("com.ance.sdk.openadsdk.TTFileProvider");
        return list;
    }

    @Override
    public String getNetworkName() {
        return "Gromore";
    }

    @Override
    public String getNetworkSDKClass() {
        return "com.ance.sdk.openadsdk.TTAdSdk";
    }
}
