/*
 * Rotates its image endlessly whenever it is visible and stops when it is hidden. The spin is
 * started both on attach and by setVisibility.
 */
package com.garsavik.foundation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Loading indicator: its image turns while it is shown.
 */
public class LoadingImageView extends ImageView {

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that is visible from its layout may never pass through setVisibility, so
        // attaching is where its spin starts.
        if (getVisibility() == View.VISIBLE) {
            startTurning();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each VISIBLE call starts a new rotation from 0 degrees; any other visibility clears it.
        if (visibility == View.VISIBLE) {
            startTurning();
        } else {
            clearAnimation();
        }
    }

    private void startTurning() {
        // The pivot is the view's centre, so the image spins in place.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        // One turn per second, with no end, at even speed.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }
}
