// Stand-in for the Xiaomi Mimo ad SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class MimoStandIn {
    static final int NO_FILL = -300;
    static final String NO_FILL_MSG = "no ad fill";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MimoStandIn() {
    }

    static boolean noFill(String tagId) {
        return TextUtils.isEmpty(tagId);
    }

    static View view(Context context, String tagId) {
        TextView v = new TextView(context);
        v.setText(tagId);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFFFD7E14);
        v.setTextColor(0xFFFFFFFF);
        return v;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Runs r once, when v is first on screen. */
    static void whenShown(final View v, final Runnable r) {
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
