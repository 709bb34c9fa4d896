// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsSplashScreenAd): only the members this project calls.
// The placeholder splash stays 5 s on screen, then ends by itself as the SDK's does.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public class KsSplashScreenAd {
    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public int getECPM() { return 0; }

    public View getView(Context context, final SplashScreenAdInteractionListener l) {
        View v = KsStandIn.view(context, posId);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap only reports onAdClicked; there is no skip button, so onSkippedAd and
                // onAdShowError never come, while the SDK's splash offers a skip.
                l.onAdClicked();
            }
        });
        KsStandIn.whenShown(v, new Runnable() {
            @Override
            public void run() {
                l.onAdShowStart();
                KsStandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        l.onAdShowEnd();
                    }
                }, KsStandIn.SPLASH_MS);
            }
        });
        return v;
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {}
    public void setBidEcpm(long ecpm, long highestLossPrice) {}

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowError(int code, String extra);
        void onAdShowEnd();
        void onAdShowStart();
        void onSkippedAd();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
        void onDownloadTipsDialogCancel();
    }
}
