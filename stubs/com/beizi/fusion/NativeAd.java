// Stand-in for the Beizi ad SDK (com.beizi.fusion.NativeAd): only the members this project calls.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;

public class NativeAd {
    private final Context context;
    private final String slotId;
    private final NativeAdListener listener;

    public NativeAd(Context context, String slotId, NativeAdListener listener, long timeout, int templateId) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        BzStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (BzStandIn.noFill(slotId)) listener.onAdFailed(BzStandIn.NO_FILL);
                else listener.onAdLoaded(BzStandIn.view(context, slotId));
            }
        });
    }

    public void destroy() {}
    /**
     * Always 0 in this stub; the SDK returns the loaded ad's price.
     */
    public int getECPM() { return 0; }
}
