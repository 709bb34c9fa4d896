// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance): the plain placeholder ad that every load of this stand-in answers with.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class TTStandIn {
    public static final int NO_FILL = 20001;
    public static final String NO_FILL_MSG = "no ad fill";

    private TTStandIn() {
    }

    /** A solid view showing the placement id as its word. */
    public static View view(Context context, String codeId) {
        TextView v = new TextView(context);
        v.setText(codeId);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF3478F6);
        v.setTextColor(0xFFFFFFFF);
        return v;
    }

    /** Answers on the main thread, after the caller's request has returned, as the SDK does. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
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

    /** Lays the placeholder over the activity; a tap removes it and runs onClose. */
    public static void showFullScreen(Activity activity, String codeId, Runnable onShow, final Runnable onClose) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final View v = view(activity, codeId);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                content.removeView(v);
                onClose.run();
            }
        });
        content.addView(v, new ViewGroup.LayoutParams(-1, -1));
        whenShown(v, onShow);
    }
}
