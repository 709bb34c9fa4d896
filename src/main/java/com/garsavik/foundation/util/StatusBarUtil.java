/*
 * Sets the status bar colour, optionally darkened by a 0..255 amount, and switches the status bar
 * icons between dark and light. Before Lollipop and Marshmallow respectively, the calls do
 * nothing.
 */
package com.garsavik.foundation.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar and switches its icons between dark and light.
 */
public class StatusBarUtil {

    public static void setColorBar(Activity activity, int color) {
        setColorBar(activity, color, 0);
    }

    /**
     * alpha 0..255 darkens color, 0 keeps it as it is.
     */
    public static void setColorBar(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while the translucent flag is set, or unless the window
        // draws the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    public static void setStatusBarFontDark(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so that other system UI bits survive the change.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            // The light-status-bar flag is what gives dark icons.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static int darken(int color, int alpha) {
        if (alpha <= 0 || alpha > 255) {
            return color;
        }
        // Each channel is scaled by a = 1 - alpha/255; alpha 51 gives a = 0.8, so red 200 becomes
        // 160. The result is always opaque, and the colour's own alpha is dropped.
        float a = 1 - alpha / 255f;
        return Color.argb(255, (int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
    }
}
