// Stand-in for the Xiaomi Mimo ad SDK (com.miui.zeus.mimo.sdk.NativeAd): only the members this project calls.
package com.miui.zeus.mimo.sdk;

import android.view.View;

public class NativeAd {
    private String tagId;

    public NativeAd() {}

    public void load(final String tagId, final NativeAdLoadListener l) {
        this.tagId = tagId;
        MimoStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (MimoStandIn.noFill(tagId)) l.onAdLoadFailed(MimoStandIn.NO_FILL, MimoStandIn.NO_FILL_MSG);
                else l.onAdLoadSuccess(new NativeAdData(tagId));
            }
        });
    }

    /** The ad view the project built from the data; the impression comes when it is on screen. */
    public void registerAdView(View adView, final NativeAdInteractionListener l) {
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onAdClick();
            }
        });
        MimoStandIn.whenShown(adView, new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
            }
        });
    }

    public void destroy() {}

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);
        void onAdLoadFailed(int code, String msg);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();
        void onAdShow();
    }
}
