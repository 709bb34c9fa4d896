// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.api.NativeAd): only the members this project calls.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATStandIn;

/**
 * In this stub prepare only wires click and impression callbacks, and destory and
 * renderAdContainer do nothing; in the SDK, renderAdContainer places the rendered ad view into the
 * ATNativeAdView.
 */
public class NativeAd {
    private final ATNativeMaterial material;
    private ATNativeEventListener listener;

    NativeAd(Context context, String placementId) {
        material = new ATNativeMaterial(ATStandIn.view(context, placementId));
    }

    public void destory() {}
    public ATNativeMaterial getAdMaterial() { return material; }
    public boolean isNativeExpress() { return false; }

    public void prepare(final ATNativeAdView view, ATNativePrepareInfo info) {
        final ATAdInfo adInfo = new ATAdInfo();
        if (info != null && info.clickViews != null) {
            for (View v : info.clickViews) {
                ATStandIn.onClick(v, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdClicked(view, adInfo);
                    }
                });
            }
        }
        ATStandIn.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdImpressed(view, adInfo);
            }
        });
    }

    public void renderAdContainer(ATNativeAdView view, View itemView) {}
    public void setNativeEventListener(ATNativeEventListener l) { listener = l; }
}
