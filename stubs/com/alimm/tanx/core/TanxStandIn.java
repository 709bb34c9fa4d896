// Stand-in for the Alimama Tanx ad SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.alimm.tanx.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class TanxStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TanxStandIn() {
    }

    public static View view(Context context, String pid) {
        TextView v = new TextView(context);
        v.setText(pid);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFFF76707);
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
