// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.ExpressInterstitialAd): only the members this project calls.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashMap;

public class ExpressInterstitialAd {
    private final String placeId;
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String placeId) {
        this.placeId = placeId;
    }

    public void load() {
        BdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (BdStandIn.noFill(placeId)) {
                    listener.onNoAd(BdStandIn.NO_FILL, BdStandIn.NO_FILL_MSG);
                    return;
                }
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }
        });
    }

    /** Shows the placeholder over the activity; a tap on it closes the ad. */
    public void show(Activity activity) {
        BdStandIn.showFullScreen(activity, placeId, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onADExposed();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClose();
            }
        });
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener l) {}
    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener l) {}
    public void destroy() {}
    /**
     * Always "0" in this stub; the SDK returns the loaded ad's price level.
     */
    public String getECPMLevel() { return "0"; }
    public void setAppSid(String appSid) {}
    public void setBidFloor(int floor) {}
    public void setLoadListener(ExpressInterstitialListener l) { listener = l; }
    /**
     * Ignored in this stub; the SDK sends these parameters with its request.
     */
    public void setRequestParameters(RequestParameters params) {}
}
