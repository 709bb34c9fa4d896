// Shared placeholder of the ad SDK stand-ins (BdStandIn, GdtStandIn, ATStandIn, TTStandIn, ...): each of them
// extends this class and adds only its SDK's error codes and its own colour.
package adstandin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a placeholder splash stays on screen before it ends by itself. */
    public static final long SPLASH_MS = 5000;

    protected AdStandIn() {
    }

    public static boolean noFill(String placeId) {
        return TextUtils.isEmpty(placeId);
    }

    /** A solid view of the given colour showing the placement id as its word. */
    public static View view(Context context, String placeId, int color) {
        TextView v = new TextView(context);
        v.setText(placeId);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(color);
        v.setTextColor(0xFFFFFFFF);
        return v;
    }

    /** Answers on the main thread, after the caller's request has returned, as the SDK does. */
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
                post(r);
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

    /** Lays the placeholder over the activity; a tap removes it and runs onClose. */
    public static void showFullScreen(Activity activity, String placeId, int color, Runnable onShow,
                                      final Runnable onClose) {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final View v = view(activity, placeId, color);
        onClick(v, new Runnable() {
            @Override
            public void run() {
                content.removeView(v);
                onClose.run();
            }
        });
        content.addView(v, new ViewGroup.LayoutParams(-1, -1));
        whenShown(v, onShow);
    }
}
