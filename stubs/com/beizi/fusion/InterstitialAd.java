// Stand-in for the Beizi ad SDK (com.beizi.fusion.InterstitialAd): only the members this project calls.
package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class InterstitialAd {
    private final String slotId;
    private final InterstitialAdListener listener;
    private boolean loaded;

    /**
     * The timeout is ignored in this stub, so a load never times out; the SDK fails a load that
     * runs past it.
     */
    public InterstitialAd(Context context, String slotId, InterstitialAdListener listener, long timeout, int modelType) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        BzStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (BzStandIn.noFill(slotId)) {
                    listener.onAdFailed(BzStandIn.NO_FILL);
                    return;
                }
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    /** Shows the placeholder over the activity; a tap on it closes the ad. */
    public void showAd(Activity activity) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final View v = BzStandIn.view(activity, slotId);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content.removeView(v);
                listener.onAdClosed();
            }
        });
        content.addView(v, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdShown();
    }

    public void destroy() {}
    public int getECPM() { return 0; }
    public boolean isLoaded() { return loaded; }
    public void setAdVersion(int version) {}
}
