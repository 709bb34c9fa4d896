/*
 * Builds an input field whose background is a white rounded shape.
 */
package com.garsavik.foundation.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field on a rounded background.
 */
public class CircleEditTextView extends EditText {

    public CircleEditTextView(Context context) {
        this(context, null);
    }

    public CircleEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it replaces any background given in XML attributes or the theme.
        setBackground(CircleBackground.make(context, 0xFFFFFFFF));
    }
}
