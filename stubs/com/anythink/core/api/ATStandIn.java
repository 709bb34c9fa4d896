// Stand-in for the TopOn / AnyThink mediation SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class ATStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ATStandIn() {
    }

    public static boolean noFill(String placementId) {
        return TextUtils.isEmpty(placementId);
    }

    public static AdError noFill() {
        return new AdError("4001", "no ad fill");
    }

    /** A solid view showing the placement id as its word. */
    public static View view(Context context, String placementId) {
        TextView v = new TextView(context);
        v.setText(placementId);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF7048E8);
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

    public static void onClick(View v, final Runnable r) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                r.run();
            }
        });
    }
}
