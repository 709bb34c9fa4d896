// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.banner2.UnifiedBannerView): only the members this project calls.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.GdtStandIn;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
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
                removeAllViews();
                View v = GdtStandIn.view(getContext(), posId);
                GdtStandIn.onClick(v, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                });
                addView(v, new LayoutParams(-1, -1));
                listener.onADReceive();
                GdtStandIn.whenShown(v, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure();
                    }
                });
            }
        });
    }

    public void destroy() { removeAllViews(); }
    /**
     * Always 0 in this stub, unlike the GDT SDK, which gives the loaded ad's eCPM; the win and
     * loss notifications and setRefresh are ignored here.
     */
    public int getECPM() { return 0; }
    public void sendLossNotification(Map map) {}
    public void sendWinNotification(Map map) {}
    public void setRefresh(int seconds) {}
}
