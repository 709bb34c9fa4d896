// Stand-in for the JD ad SDK (com.jd.ad.sdk.banner.JADBanner): only the members this project calls.
package com.jd.ad.sdk.banner;

import android.content.Context;

import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.dl.model.JdStandIn;

public class JADBanner {
    private final Context context;
    private final JADSlot slot;

    public JADBanner(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void loadAd(JADBannerListener l) {
        JdStandIn.loadView(context, slot, l, 0);
    }

    public void destroy() {}
    public JADExtra getExtra() { return new JADExtra(); }
}
