package com.garsavik.foundation.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * The rounded background of the Circle* views: a filled shape with fully rounded ends.
 */
final class CircleBackground {

    private CircleBackground() {
    }

    static GradientDrawable make(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(100 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
