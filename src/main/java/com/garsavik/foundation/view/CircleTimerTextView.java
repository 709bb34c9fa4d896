package com.garsavik.foundation.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garsavik.foundation.widget.TimerTextView;

/**
 * The SMS-code countdown button of the login screens: {@link TimerTextView} on a rounded
 * background.
 */
public class CircleTimerTextView extends TimerTextView {

    public CircleTimerTextView(Context context) {
        super(context);
    }

    public CircleTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
