// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.NativeUnifiedAD): only the members this project calls.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.GdtStandIn;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        GdtStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (GdtStandIn.noFill(posId)) {
                    listener.onNoAD(GdtStandIn.noFill());
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                // Always max(1, count) ads here, unlike the GDT SDK, where count is only an upper
                // bound.
                for (int i = 0; i < Math.max(1, count); i++) ads.add(new NativeUnifiedADData(context, posId));
                listener.onADLoaded(ads);
            }
        });
    }
}
