// Stand-in for the OPPO/HeyTap MobAd SDK (com.heytap.msp.mobad.api.ad.BannerAd): only the members this project calls.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.OppoStandIn;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final String posId;
    private final View view;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        this.view = OppoStandIn.view(activity, posId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClick();
            }
        });
        OppoStandIn.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        });
    }

    /**
     * No request is made: a later post reports ready, or a no-fill failure as OppoStandIn.noFill
     * decides, where the SDK fetches an ad over the network.
     */
    public void loadAd() {
        OppoStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (OppoStandIn.noFill(posId)) listener.onAdFailed(OppoStandIn.NO_FILL, OppoStandIn.NO_FILL_MSG);
                else listener.onAdReady();
            }
        });
    }

    public void destroyAd() { listener = null; }
    public View getAdView() { return view; }
    public int getECPM() { return 0; }
    public void notifyRankLoss(int reason, String winner, int price) {}
    public void notifyRankWin(int price) {}
    public void setAdListener(IBannerAdListener l) { listener = l; }
    public void setBidECPM(int price) {}
}
