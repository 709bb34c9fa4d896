// Stand-in for the vivo ad SDK (com.vivo.mobilead.nativead.VivoNativeAd): only the members this project calls.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoStandIn;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VivoStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (VivoStandIn.noFill(params.posId)) {
                    listener.onNoAD(new AdError(VivoStandIn.NO_FILL, VivoStandIn.NO_FILL_MSG));
                    return;
                }
                List<NativeResponse> ads = new ArrayList<>();
                // Each load here gives max(1, adCount) identical placeholders, so a count of 0
                // gives 1 and a count of 3 gives 3, where the vivo SDK returns the ads it actually
                // fills.
                for (int i = 0; i < Math.max(1, params.adCount); i++) ads.add(new NativeResponse(params.posId, listener));
                listener.onADLoaded(ads);
            }
        });
    }
}
