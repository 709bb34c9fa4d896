// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.NativeExpressAD): only the members this project calls.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtStandIn;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        GdtStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (GdtStandIn.noFill(posId)) {
                    listener.onNoAD(GdtStandIn.noFill());
                    return;
                }
                List<NativeExpressADView> ads = new ArrayList<>();
                // Always exactly max(1, count) ads, so a count of 0 still gives one, unlike the
                // GDT SDK, where count is only an upper bound.
                for (int i = 0; i < Math.max(1, count); i++) ads.add(new NativeExpressADView(context, posId, listener));
                listener.onADLoaded(ads);
            }
        });
    }

    public void setVideoOption(VideoOption option) {}

    public interface NativeExpressADListener {
        void onNoAD(AdError error);
        void onADLoaded(List<NativeExpressADView> ads);
        void onRenderFail(NativeExpressADView view);
        void onRenderSuccess(NativeExpressADView view);
        void onADExposure(NativeExpressADView view);
        void onADClicked(NativeExpressADView view);
        void onADClosed(NativeExpressADView view);
        void onADLeftApplication(NativeExpressADView view);
    }
}
