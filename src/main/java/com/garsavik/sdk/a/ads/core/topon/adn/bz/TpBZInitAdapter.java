/*
 * Lazily created singleton that plugs the BeiZi network into the mediation layer's
 * ATInitMediation. initSDK does not start BeiZi itself: it refreshes user info through
 * GMSdkManager and reports success at once. The actual BeiZi init happens later, when an ad
 * adapter calls BeiZiInitManager.init in its loadAd.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.bz;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.beizi.fusion.BeiZis;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TpBZInitAdapter extends ATInitMediation {
    private static final String TAG = "TpBZInitAdapter";

    private static volatile TpBZInitAdapter sInstance;

    /**
     * Double-checked locking on the volatile sInstance lets only one instance be built even when
     * several threads call this at once.
     */
    public static TpBZInitAdapter getInstance() {
        if (sInstance == null) {
            synchronized (TpBZInitAdapter.class) {
                if (sInstance == null) {
                    sInstance = new TpBZInitAdapter();
                }
            }
        }
        return sInstance;
    }

    private TpBZInitAdapter() {

    }

    @Override
    public void initSDK(Context context, Map<String, Object> map, MediationInitCallback callback) {
        GMSdkManager.updateUserInfoSegment(context);
        callback.onSuccess();
    }

    @Override
    public String getNetworkVersion() {
        return BeiZis.getSdkVersion();
    }

    @Override
    public String getNetworkName() {
        return "";
    }

    /**
     * Reports no provider statuses, returning a new empty list on each call.
     */
    public List<String> getProviderStatus() {
        return new ArrayList<>();
    }

    @Override
    public String getNetworkSDKClass() {
        return "com..fusion.s";
    }
}
