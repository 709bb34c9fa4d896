/*
 * Plays an ImageView's frame animation only while the view is attached to a window, starting it on
 * attach and stopping it on detach. The drawable is read again on each attach, so a drawable set
 * before attaching is the one that plays.
 */
package com.garsavik.ad.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressBarView extends ImageView {
    private AnimationDrawable animationDrawable;
    public ProgressBarView(Context context) {
        super(context);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A drawable that is not an AnimationDrawable makes this cast throw; no drawable leaves
        // the field null and nothing runs.
        animationDrawable = (AnimationDrawable) getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
