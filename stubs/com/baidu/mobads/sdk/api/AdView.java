// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.AdView): only the members this project calls.
// The banner requests its ad when it is built, as the SDK's does.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class AdView extends FrameLayout {
    private AdViewListener listener;

    public AdView(Context context, final String placeId) {
        super(context);
        BdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (BdStandIn.noFill(placeId)) {
                    listener.onAdFailed(BdStandIn.NO_FILL_MSG);
                    return;
                }
                View v = BdStandIn.view(getContext(), placeId);
                BdStandIn.onClick(v, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdClick(new JSONObject());
                    }
                });
                addView(v, new LayoutParams(-1, -1));
                listener.onAdReady(AdView.this);
                BdStandIn.whenShown(v, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdShow(new JSONObject());
                    }
                });
            }
        });
    }

    public void destroy() { listener = null; removeAllViews(); }
    /**
     * The app id is ignored in this stub; the SDK's banner uses it for its ad request.
     */
    public void setAppSid(String appSid) {}
    public void setListener(AdViewListener l) { listener = l; }
}
