// Stand-in for the Kuaishou ad SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class KsStandIn {
    public static final int NO_FILL = 40003;
    public static final String NO_FILL_MSG = "no ad fill";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private KsStandIn() {
    }

    /** A solid view showing the placement id as its word. */
    public static View view(Context context, long posId) {
        TextView v = new TextView(context);
        v.setText(String.valueOf(posId));
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFFFF7A00);
        v.setTextColor(0xFFFFFFFF);
        return v;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    /** Runs r once, when v is first on screen. */
    public static void whenShown(final View v, final Runnable r) {
        if (v.isAttachedToWindow()) {
            post(r);
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                v.removeOnAttachStateChangeListener(this);
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }
}
