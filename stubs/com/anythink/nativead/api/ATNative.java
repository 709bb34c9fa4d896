// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.api.ATNative): only the members this project calls.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATStandIn;

import java.util.Map;

public class ATNative {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd ad;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        ATStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (ATStandIn.noFill(placementId)) {
                    listener.onNativeAdLoadFail(ATStandIn.noFill());
                    return;
                }
                ad = new NativeAd(context, placementId);
                listener.onNativeAdLoaded();
            }
        });
    }

    /** Hands out the loaded ad once, as the SDK's cache does. */
    public NativeAd getNativeAd() {
        NativeAd a = ad;
        ad = null;
        return a;
    }

    public void setLocalExtra(Map<String, Object> extra) {}
}
