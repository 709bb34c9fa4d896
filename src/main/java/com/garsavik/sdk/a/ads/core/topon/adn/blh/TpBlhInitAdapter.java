/*
 * Single shared init adapter for the garsavik network. It gives the mediation layer the network's
 * name, SDK class and version, and the ad adapters read the name and version from this shared
 * instance.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.blh;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.garsavik.ad.Network;
import com.garsavik.ad.NetworkType;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TpBlhInitAdapter extends ATInitMediation {
    /**
     * Volatile, together with the double-checked lock below, so that one instance is created and
     * other threads see it fully built.
     */
    private static volatile TpBlhInitAdapter sInstance;
    private static final String TAG = "TpBlhInitAdapter";

    public static TpBlhInitAdapter getInstance() {
        if (sInstance == null) {
            synchronized (TpBlhInitAdapter.class) {
                if (sInstance == null) {
                    sInstance = new TpBlhInitAdapter();
                }
            }
        }
        return sInstance;
    }

    private TpBlhInitAdapter() {
    }

    @Override
    public void initSDK(Context context, Map<String, Object> map, MediationInitCallback mediationInitCallback) {
        // Initialisation only refreshes the user info segment and then reports success; no path
        // here reports a failure.
        GMSdkManager.updateUserInfoSegment(context);
        mediationInitCallback.onSuccess();
    }

    @Override
    public String getNetworkName() {
        return Network.getNetworkTypeStr(NetworkType.NetworkGarsavik);
    }


    @Override
    public List<String> getProviderStatus() {
        List<String> list = new ArrayList<>();
        return list;
    }

    @Override
    public String getNetworkSDKClass() {
        return "com.garsavik.sdk.a.union.BUnionSdk";
    }

    @Override
    public String getNetworkVersion() {
        return "1.2.6";
    }

}
