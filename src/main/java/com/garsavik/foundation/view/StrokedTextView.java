/*
 * Draws a white glow around the text's letters with an unshifted shadow, applied in every
 * constructor.
 */
package com.garsavik.foundation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a white outline around its letters (a tight white glow).
 */
public class StrokedTextView extends TextView {

    public StrokedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stroke();
    }

    public StrokedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stroke();
    }

    public StrokedTextView(Context context) {
        super(context);
        stroke();
    }

    private void stroke() {
        // The shadow radius is 3dp with no offset, in opaque white; at density 2 the radius is
        // 6px.
        setShadowLayer(3 * getResources().getDisplayMetrics().density, 0, 0, 0xFFFFFFFF);
    }
}
