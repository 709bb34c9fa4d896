// Stand-in for the OPPO/HeyTap MobAd SDK (com.heytap.msp.mobad.api.ad.NativeAdvanceAd): only the members this project calls.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.OppoStandIn;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.Collections;

public class NativeAdvanceAd {
    private final Context context;
    private final String posId;
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Makes no network request and reports at most one placeholder ad, or a no-fill failure as
     * OppoStandIn.noFill decides.
     */
    public void loadAd() {
        OppoStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (OppoStandIn.noFill(posId)) listener.onAdFailed(OppoStandIn.NO_FILL, OppoStandIn.NO_FILL_MSG);
                else listener.onAdSuccess(Collections.singletonList(new INativeAdvanceData(context, posId)));
            }
        });
    }

    public void destroyAd() {}
}
