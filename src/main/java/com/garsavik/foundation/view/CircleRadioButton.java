/*
 * Builds a radio button on a pale yellow rounded shape.
 */
package com.garsavik.foundation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Radio button on a rounded background.
 */
public class CircleRadioButton extends RadioButton {

    public CircleRadioButton(Context context) {
        this(context, null);
    }

    public CircleRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it overrides any android:background from the layout.
        setBackground(CircleBackground.make(context, 0xFFFFEE94));
    }
}
