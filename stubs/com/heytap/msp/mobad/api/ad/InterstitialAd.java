// Stand-in for the OPPO/HeyTap MobAd SDK (com.heytap.msp.mobad.api.ad.InterstitialAd): only the members this project calls.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.OppoStandIn;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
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

    /** Shows the placeholder over the activity; a tap on it closes the ad. */
    public void showAd() {
        OppoStandIn.showFullScreen(activity, posId, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClose();
            }
        });
    }

    public void destroyAd() { listener = null; }
    public int getECPM() { return 0; }
    public void notifyRankLoss(int reason, String winner, int price) {}
    public void notifyRankWin(int price) {}
    public void setAdListener(IInterstitialAdListener l) { listener = l; }
    public void setBidECPM(int price) {}
}
