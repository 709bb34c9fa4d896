/*
 * Pulses its own scale while playing is switched on and resets the scale when it is switched off.
 * One animator is created on first use and reused after that.
 */
package com.garsavik.foundation.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Button area that pulses while {@link #isPlayAnim(boolean)} is on, to draw the eye to it.
 */
public class RippleView extends RelativeLayout {

    /**
     * Null until the first isPlayAnim(true).
     */
    private ObjectAnimator animator;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void isPlayAnim(boolean play) {
        if (play) {
            if (animator == null) {
                animator = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofFloat("scaleX", 1f, 1.15f, 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 1f, 1.15f, 1f));
                animator.setDuration(1200);
                animator.setRepeatCount(ValueAnimator.INFINITE);
            }
            // The guard keeps repeated play calls from restarting a pulse midway.
            if (!animator.isStarted()) {
                animator.start();
            }
        } else if (animator != null) {
            // cancel leaves the scale wherever it stopped, so it is set back to 1.
            animator.cancel();
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    public boolean isPlaying() {
        // Returns false before the first play and after a stop.
        return animator != null && animator.isRunning();
    }
}
