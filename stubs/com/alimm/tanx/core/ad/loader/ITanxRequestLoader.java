// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.loader.ITanxRequestLoader): only the members this project calls.
package com.alimm.tanx.core.ad.loader;

import android.text.TextUtils;

import com.alimm.tanx.core.TanxStandIn;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.ArrayList;
import java.util.List;

/**
 * request fetches nothing and gives max(1, adCount) placeholder feed ads, so an adCount of 0 still
 * yields one; onTimeOut never fires.
 */
public class ITanxRequestLoader {
    public void request(final TanxAdSlot slot, final ITanxRequestListener<ITanxFeedAd> l) {
        TanxStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getPid())) {
                    l.onError(new TanxError("-1", "no ad fill"));
                    return;
                }
                List<ITanxFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new ITanxFeedAd(slot.getPid()));
                l.onSuccess(ads);
            }
        });
    }

    public void biddingResult(List<? extends ITanxAd> ads, Object callback) {}

    public interface ITanxRequestListener<T> {
        void onSuccess(List<T> ads);
        void onError(TanxError error);
        void onTimeOut();
    }
}
