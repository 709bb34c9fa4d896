// Stand-in for the Xiaomi Mimo ad SDK (com.miui.zeus.mimo.sdk.BannerAd): only the members this project calls.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Loads here answer, in a later post, with a placeholder or no fill instead of an ad from the Mimo
 * servers; showAd never reports onRenderFail or onAdDismiss, and destroy does nothing.
 */
public class BannerAd {
    private String tagId;

    public BannerAd() {}

    public void loadAd(final String tagId, final BannerLoadListener l) {
        this.tagId = tagId;
        MimoStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (MimoStandIn.noFill(tagId)) l.onAdLoadFailed(MimoStandIn.NO_FILL, MimoStandIn.NO_FILL_MSG);
                else l.onBannerAdLoadSuccess();
            }
        });
    }

    /** Renders the placeholder into the container and reports the impression once it is on screen. */
    public void showAd(Activity activity, ViewGroup container, final BannerInteractionListener l) {
        View v = MimoStandIn.view(activity, tagId);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                l.onAdClick();
            }
        });
        container.addView(v, new ViewGroup.LayoutParams(-1, -1));
        l.onRenderSuccess();
        MimoStandIn.whenShown(v, new Runnable() {
            @Override
            public void run() {
                l.onAdShow();
            }
        });
    }

    public void destroy() {}

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();
        void onAdLoadFailed(int code, String msg);
    }

    public interface BannerInteractionListener {
        void onAdClick();
        void onAdShow();
        void onAdDismiss();
        void onRenderSuccess();
        void onRenderFail(int code, String msg);
    }
}
