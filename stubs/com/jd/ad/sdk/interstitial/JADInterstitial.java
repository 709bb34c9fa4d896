// Stand-in for the JD ad SDK (com.jd.ad.sdk.interstitial.JADInterstitial): only the members this project calls.
package com.jd.ad.sdk.interstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.dl.model.JdStandIn;

public class JADInterstitial {
    private final JADSlot slot;
    private JADInterstitialListener listener;
    private View view;

    public JADInterstitial(Activity activity, JADSlot slot) {
        this.slot = slot;
        if (!JdStandIn.noFill(slot)) view = JdStandIn.view(activity, slot);
    }

    public void loadAd(final JADInterstitialListener l) {
        listener = l;
        JdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    l.onLoadFailure(JdStandIn.NO_FILL, JdStandIn.NO_FILL_MSG);
                    return;
                }
                l.onLoadSuccess();
                l.onRenderSuccess(view);
            }
        });
    }

    /** Shows the placeholder over the activity; a tap on it closes the ad. */
    public void showAd(Activity activity) {
        if (view == null) return;
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // A tap here closes the ad and never sends onClick, unlike the JD SDK, which reports a tap
        // on the ad as a click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(view);
                if (listener != null) listener.onClose();
            }
        });
        content.addView(view, new ViewGroup.LayoutParams(-1, -1));
        JdStandIn.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onExposure();
            }
        });
    }

    public void destroy() {}
    public JADExtra getExtra() { return new JADExtra(); }
}
