// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.interstitial2.UnifiedInterstitialAD): only the members this project calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.GdtStandIn;

import java.util.Map;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GdtStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (GdtStandIn.noFill(posId)) {
                    listener.onNoAD(GdtStandIn.noFill());
                    return;
                }
                listener.onADReceive();
                listener.onRenderSuccess();
                listener.onVideoCached();
            }
        });
    }

    /** Shows the placeholder over the activity; a tap on it closes the ad. */
    public void show(Activity activity) {
        GdtStandIn.showFullScreen(activity, posId, new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
    }

    /**
     * Empty in this stub, unlike the GDT SDK, which closes a shown interstitial; getECPM always
     * gives 0, and the media listener and video option are ignored.
     */
    public void close() {}
    public void destroy() {}
    public int getECPM() { return 0; }
    public void sendLossNotification(Map map) {}
    public void sendWinNotification(Map map) {}
    public void setMediaListener(UnifiedInterstitialMediaListener l) {}
    public void setVideoOption(VideoOption option) {}
}
