// Stand-in for the JD ad SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.jd.ad.sdk.dl.model;

import adstandin.AdStandIn;
import android.text.TextUtils;
import android.content.Context;
import android.view.View;

public final class JdStandIn extends AdStandIn {
    public static final int NO_FILL = 20001;
    public static final String NO_FILL_MSG = "no ad fill";

    private JdStandIn() {
    }

    public static boolean noFill(JADSlot slot) {
        return slot == null || TextUtils.isEmpty(slot.slotId);
    }

    public static View view(Context context, JADSlot slot) {
        return view(context, slot.slotId, 0xFFE03131);
    }

    /** The listener members JADBannerListener and JADSplashListener share. */
    public interface ViewAdListener {
        void onLoadSuccess();
        void onLoadFailure(int code, String error);
        void onRenderSuccess(View view);
        void onRenderFailure(int code, String error);
        void onExposure();
        void onClick();
        void onClose();
    }

    /**
     * The load of a view ad (banner, splash): answers with the placeholder view, or no fill for an empty slot.
     * A splash closes itself after showMs (a banner, with 0, stays).
     */
    public static void loadView(final Context context, final JADSlot slot, final ViewAdListener l, final long showMs) {
        post(new Runnable() {
            @Override
            public void run() {
                if (noFill(slot)) {
                    l.onLoadFailure(NO_FILL, NO_FILL_MSG);
                    return;
                }
                l.onLoadSuccess();
                View v = view(context, slot);
                onClick(v, new Runnable() {
                    @Override
                    public void run() {
                        l.onClick();
                    }
                });
                whenShown(v, new Runnable() {
                    @Override
                    public void run() {
                        l.onExposure();
                        if (showMs > 0) postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                l.onClose();
                            }
                        }, showMs);
                    }
                });
                l.onRenderSuccess(v);
            }
        });
    }
}
