// Stand-in for the vivo ad SDK (com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd): only the members this project calls.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.manager.VivoStandIn;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VivoStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (VivoStandIn.noFill(params.getPositionId())) {
                    listener.onAdFailed(new VivoAdError(VivoStandIn.NO_FILL, VivoStandIn.NO_FILL_MSG));
                    return;
                }
                View v = VivoStandIn.view(activity, params.getPositionId());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAdClick();
                    }
                });
                VivoStandIn.whenShown(v, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                    }
                });
                listener.onAdReady(v);
            }
        });
    }

    /**
     * destroy does nothing in this stub, unlike the vivo SDK's destroy, which releases the banner;
     * this stub also never calls onAdClose.
     */
    public void destroy() {}
}
