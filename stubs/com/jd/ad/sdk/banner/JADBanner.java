// Stand-in for the JD ad SDK (com.jd.ad.sdk.banner.JADBanner): only the members this project calls.
package com.jd.ad.sdk.banner;

import android.content.Context;
import android.view.View;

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

    public void loadAd(final JADBannerListener l) {
        JdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (JdStandIn.noFill(slot)) {
                    l.onLoadFailure(JdStandIn.NO_FILL, JdStandIn.NO_FILL_MSG);
                    return;
                }
                l.onLoadSuccess();
                View v = JdStandIn.view(context, slot);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        l.onClick();
                    }
                });
                JdStandIn.whenShown(v, new Runnable() {
                    @Override
                    public void run() {
                        l.onExposure();
                    }
                });
                l.onRenderSuccess(v);
            }
        });
    }

    public void destroy() {}
    public JADExtra getExtra() { return new JADExtra(); }
}
