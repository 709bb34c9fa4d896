// Stand-in for the vivo ad SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.vivo.mobilead.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class VivoStandIn {
    public static final int NO_FILL = 40218;
    public static final String NO_FILL_MSG = "no ad fill";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private VivoStandIn() {
    }

    public static boolean noFill(String posId) {
        return TextUtils.isEmpty(posId);
    }

    public static View view(Context context, String posId) {
        TextView v = new TextView(context);
        v.setText(posId);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF4263EB);
        v.setTextColor(0xFFFFFFFF);
        return v;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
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
