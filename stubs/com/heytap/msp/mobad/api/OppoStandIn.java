// Stand-in for the OPPO/HeyTap MobAd SDK: the plain placeholder ad that every load of this stand-in answers with.
package com.heytap.msp.mobad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class OppoStandIn {
    public static final int NO_FILL = 1003;
    public static final String NO_FILL_MSG = "no ad fill";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OppoStandIn() {
    }

    public static boolean noFill(String posId) {
        return TextUtils.isEmpty(posId);
    }

    public static View view(Context context, String posId) {
        TextView v = new TextView(context);
        v.setText(posId);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF2F9E44);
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

    /** Lays the placeholder over the activity; a tap removes it and runs onClose. */
    public static void showFullScreen(Activity activity, String posId, Runnable onShow, final Runnable onClose) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final View v = view(activity, posId);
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
