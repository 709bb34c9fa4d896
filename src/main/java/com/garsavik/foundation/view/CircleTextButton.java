/*
 * Builds a centred, clickable text view on a yellow rounded shape, for use as a button.
 */
package com.garsavik.foundation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text button on a rounded background.
 */
public class CircleTextButton extends TextView {

    public CircleTextButton(Context context) {
        this(context, null);
    }

    public CircleTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Being clickable, it takes touches and shows pressed state even before a click listener
        // is set.
        setClickable(true);
        // Set after super, so it overrides any background from the layout.
        setBackground(CircleBackground.make(context, 0xFFFFC936));
    }
}
