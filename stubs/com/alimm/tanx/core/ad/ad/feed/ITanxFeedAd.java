// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd): only the members this project calls.
package com.alimm.tanx.core.ad.ad.feed;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.TanxStandIn;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;

public class ITanxFeedAd extends ITanxAd {
    public ITanxFeedAd(String pid) { super(pid); }

    public int getAdType() { return 0; }

    public ITanxVideoView getITanxVideoView(Context context) { return new ITanxVideoView(context, pid); }

    /**
     * closeView is ignored in this stub, so no close or dislike is ever reported through it.
     */
    public void bindFeedAdView(final TanxAdView container, View clickView, View closeView, final ITanxFeedInteractionListener l) {
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.onAdClicked(container, ITanxFeedAd.this);
                }
            });
        }
        TanxStandIn.whenShown(container, new Runnable() {
            @Override
            public void run() {
                l.onAdShow(ITanxFeedAd.this);
            }
        });
    }
}
