// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.splashad.api.ATSplashAd): only the members this project calls.
// The placeholder splash stays 5 s on screen, then dismisses itself as the SDK's does.
package com.anythink.splashad.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

import java.util.Map;

/**
 * This stub ignores the activity given to the constructor and the map given to setLocalExtra. It
 * never calls onAdLoadTimeout, because it has no fetch timeout, unlike the SDK. A load reports no
 * fill or success on a later post, and show does nothing until that load succeeded.
 */
public class ATSplashAd {
    private final String placementId;
    private ATSplashAdListener listener;
    private boolean loaded;

    public ATSplashAd(Activity activity, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        ATStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (ATStandIn.noFill(placementId)) {
                    listener.onNoAdError(ATStandIn.noFill());
                    return;
                }
                loaded = true;
                listener.onAdLoaded(false);
            }
        });
    }

    public boolean isAdReady() { return loaded; }
    public void setAdListener(ATSplashAdListener l) { listener = l; }
    public void setLocalExtra(Map<String, Object> extra) {}

    public void show(Activity activity, ViewGroup container) {
        if (!loaded) return;
        final ATAdInfo info = new ATAdInfo();
        View v = ATStandIn.view(activity, placementId);
        ATStandIn.onClick(v, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClick(info);
            }
        });
        container.addView(v, new ViewGroup.LayoutParams(-1, -1));
        ATStandIn.whenShown(v, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdShow(info);
                ATStandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdDismiss(info, new ATSplashAdExtraInfo());
                    }
                }, ATStandIn.SPLASH_MS);
            }
        });
    }
}
