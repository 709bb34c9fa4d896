// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.NativeExpressADView): only the members this project calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.GdtStandIn;

import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    /** Rendering the placeholder never fails; the exposure follows when the view is on screen. */
    public void render() {
        removeAllViews();
        View v = GdtStandIn.view(getContext(), posId);
        GdtStandIn.onClick(v, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
        addView(v, new LayoutParams(-1, -1));
        GdtStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
        GdtStandIn.whenShown(this, new Runnable() {
            @Override
            public void run() {
                listener.onADExposure(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {}
    public AdData getBoundData() { return new AdData(); }
    public int getECPM() { return 0; }
    /**
     * Always true in this stub, unlike the GDT SDK, where an ad stops being valid once it expires;
     * preloadVideo and setMediaListener do nothing here.
     */
    public boolean isValid() { return true; }
    public void preloadVideo() {}
    public void sendLossNotification(Map map) {}
    public void sendWinNotification(Map map) {}
    public void setMediaListener(NativeExpressMediaListener l) {}
}
