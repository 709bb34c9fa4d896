// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.SplashAd): only the members this project calls.
// The placeholder splash stays 5 s on screen, then dismisses itself as the SDK's does.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;

public class SplashAd {
    private final Context context;
    private final String placeId;
    private SplashInteractionListener listener;
    private boolean loaded;

    /**
     * The request parameters are ignored in this stub; the SDK sends them with the splash request.
     */
    public SplashAd(Context context, String placeId, RequestParameters params, SplashInteractionListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void load() {
        BdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (BdStandIn.noFill(placeId)) {
                    listener.onAdFailed(BdStandIn.NO_FILL_MSG);
                    return;
                }
                loaded = true;
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }
        });
    }

    public void show(ViewGroup container) {
        if (!loaded || listener == null) return;
        View v = BdStandIn.view(context, placeId);
        BdStandIn.onClick(v, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClick();
            }
        });
        container.addView(v, new ViewGroup.LayoutParams(-1, -1));
        BdStandIn.whenShown(v, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdPresent();
                listener.onAdExposed();
                BdStandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdDismissed();
                    }
                }, BdStandIn.SPLASH_MS);
            }
        });
    }

    public void loadAndShow(final ViewGroup container) {
        load();
        BdStandIn.post(new Runnable() {
            @Override
            public void run() {
                show(container);
            }
        });
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener l) {}
    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener l) {}
    public void destroy() { listener = null; }
    /**
     * Always "0" in this stub; the SDK returns the loaded splash ad's price level.
     */
    public String getECPMLevel() { return "0"; }
    public void setAppSid(String appSid) {}
    public void setBidFloor(int floor) {}
    public void setListener(SplashInteractionListener l) { listener = l; }
}
