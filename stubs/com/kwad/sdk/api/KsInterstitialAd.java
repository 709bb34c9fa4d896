// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsInterstitialAd): only the members this project calls.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KsInterstitialAd {
    private final long posId;
    private AdInteractionListener listener;

    KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() { return 0; }
    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {}
    public void setAdInteractionListener(AdInteractionListener l) { listener = l; }
    public void setBidEcpm(long ecpm, long highestLossPrice) {}

    /** Shows the placeholder over the activity; a tap on it closes the ad. */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final View v = KsStandIn.view(activity, posId);
        // A tap here closes the ad and never calls onAdClicked, which the SDK calls on a click;
        // the play config is ignored and no video callbacks ever come.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content.removeView(v);
                if (listener != null) {
                    listener.onAdClosed();
                    listener.onPageDismiss();
                }
            }
        });
        content.addView(v, new ViewGroup.LayoutParams(-1, -1));
        KsStandIn.whenShown(v, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdClosed();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onSkippedAd();
    }
}
