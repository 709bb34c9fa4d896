// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.banner.api.ATBannerView): only the members this project calls.
package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATStandIn;

import java.util.Map;

/**
 * loadAd requests nothing: it answers noFill or a placeholder view and never auto-refreshes, so
 * the refresh and close callbacks never fire; setLocalExtra and setNativeAdCustomRender ignore
 * their arguments, unlike TopOn's banner.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) { super(context); }

    public void loadAd() {
        ATStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (ATStandIn.noFill(placementId)) {
                    listener.onBannerFailed(ATStandIn.noFill());
                    return;
                }
                removeAllViews();
                final ATAdInfo info = new ATAdInfo();
                View v = ATStandIn.view(getContext(), placementId);
                ATStandIn.onClick(v, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onBannerClicked(info);
                    }
                });
                addView(v, new LayoutParams(-1, -1));
                listener.onBannerLoaded();
                ATStandIn.whenShown(v, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onBannerShow(info);
                    }
                });
            }
        });
    }

    public void destroy() { listener = null; removeAllViews(); }
    public void setBannerAdListener(ATBannerListener l) { listener = l; }
    public void setLocalExtra(Map<String, Object> extra) {}
    public void setNativeAdCustomRender(ATNativeAdCustomRender render) {}
    public void setPlacementId(String id) { placementId = id; }
}
