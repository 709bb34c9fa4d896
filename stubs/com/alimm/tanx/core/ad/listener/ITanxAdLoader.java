// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.listener.ITanxAdLoader): only the members this project calls.
package com.alimm.tanx.core.ad.listener;

import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.TanxStandIn;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.Collections;
import java.util.List;

/**
 * Loads fetch nothing: an empty pid gives error -1 "no ad fill" and any other pid one placeholder
 * ad, onTimeOut never fires, and biddingResult and destroy do nothing, unlike the SDK, which
 * requests ads over the network.
 */
public class ITanxAdLoader {
    private final Context context;

    public ITanxAdLoader(Context context) {
        this.context = context;
    }

    public void loadSplashAd(final TanxAdSlot slot, final OnAdLoadListener<ITanxSplashExpressAd> l) {
        TanxStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getPid())) l.onError(new TanxError("-1", "no ad fill"));
                else l.onLoaded(Collections.singletonList(new ITanxSplashExpressAd(context, slot.getPid())));
            }
        });
    }

    public void loadTableScreenAd(final TanxAdSlot slot, final OnAdLoadListener<ITanxTableScreenExpressAd> l) {
        TanxStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getPid())) l.onError(new TanxError("-1", "no ad fill"));
                else l.onLoaded(Collections.singletonList(new ITanxTableScreenExpressAd(slot.getPid())));
            }
        });
    }

    public void biddingResult(List<? extends ITanxAd> ads, Object callback) {}
    public void destroy() {}

    public interface OnAdLoadListener<T extends ITanxAd> {
        void onLoaded(List<T> ads);
        void onError(TanxError error);
        void onTimeOut();
    }
}
