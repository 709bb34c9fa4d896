// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.interstitial.api.ATInterstitial): only the members this project calls.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

import java.util.Map;

/**
 * load requests nothing and reports loaded unless noFill; show needs no prior load, lays a
 * placeholder over the content and treats a tap as close, never click, where TopOn shows its own
 * full-screen ad; the activity and local extras are ignored.
 */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public void load() {
        ATStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (ATStandIn.noFill(placementId)) listener.onInterstitialAdLoadFail(ATStandIn.noFill());
                else listener.onInterstitialAdLoaded();
            }
        });
    }

    public void setAdListener(ATInterstitialListener l) { listener = l; }
    public void setLocalExtra(Map<String, Object> extra) {}

    /** Shows the placeholder over the activity; a tap on it closes the ad. */
    public void show(Activity activity) {
        final ATAdInfo info = new ATAdInfo();
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final View v = ATStandIn.view(activity, placementId);
        ATStandIn.onClick(v, new Runnable() {
            @Override
            public void run() {
                content.removeView(v);
                if (listener != null) listener.onInterstitialAdClose(info);
            }
        });
        content.addView(v, new ViewGroup.LayoutParams(-1, -1));
        ATStandIn.whenShown(v, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInterstitialAdShow(info);
            }
        });
    }
}
