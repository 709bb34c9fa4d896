// Stand-in for the Beizi ad SDK (com.beizi.fusion.SplashAd): only the members this project calls.
// The placeholder splash stays 5 s on screen, then closes as the SDK's does.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private final Context context;
    private final String slotId;
    private final AdListener listener;

    /**
     * The skip view and timeout are ignored in this stub; the SDK uses the skip view as its skip
     * button and fails loads past the timeout.
     */
    public SplashAd(Context context, View skipView, String slotId, AdListener listener, long timeout) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        BzStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (BzStandIn.noFill(slotId)) listener.onAdFailedToLoad(BzStandIn.NO_FILL);
                else listener.onAdLoaded();
            }
        });
    }

    public void show(ViewGroup container) {
        View v = BzStandIn.view(context, slotId);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdClicked();
            }
        });
        container.addView(v, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdShown();
        BzStandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        }, BzStandIn.SPLASH_MS);
    }

    public void cancel(Context context) {}
    public int getECPM() { return 0; }
}
