// Stand-in for the JD ad SDK (com.jd.ad.sdk.splash.JADSplash): only the members this project calls.
// The placeholder splash stays 5 s on screen, then closes as the SDK's does.
package com.jd.ad.sdk.splash;

import android.content.Context;

import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.dl.model.JdStandIn;

public class JADSplash {
    private final Context context;
    private final JADSlot slot;

    public JADSplash(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void loadAd(JADSplashListener l) {
        JdStandIn.loadView(context, slot, l, JdStandIn.SPLASH_MS);
    }

    public void destroy() {}
    public JADExtra getJADExtra() { return new JADExtra(); }
}
