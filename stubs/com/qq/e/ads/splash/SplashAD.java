// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.splash.SplashAD): only the members this project calls.
// The placeholder splash stays 5 s on screen, then dismisses itself as the SDK's does.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.GdtStandIn;

import java.util.Map;

public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        GdtStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (GdtStandIn.noFill(posId)) listener.onNoAD(GdtStandIn.noFill());
                else listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            }
        });
    }

    /**
     * Always 0 here, while the SDK gives the loaded ad's eCPM for bidding.
     */
    public int getECPM() { return 0; }
    /**
     * Bidding results are dropped in this stub; the SDK reports them.
     */
    public void sendLossNotification(Map map) {}
    public void sendWinNotification(Map map) {}

    public void showAd(ViewGroup container) {
        View v = GdtStandIn.view(context, posId);
        GdtStandIn.onClick(v, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        });
        container.addView(v, new ViewGroup.LayoutParams(-1, -1));
        GdtStandIn.whenShown(v, new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
                listener.onADTick(GdtStandIn.SPLASH_MS);
                GdtStandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                }, GdtStandIn.SPLASH_MS);
            }
        });
    }
}
