/*
 * Holds the shimmer settings as package-private fields read by ShimmerLayout, filled from code or
 * layout attributes through AlphaHighlightBuilder. The builder edits its own private Shimmer, and
 * build returns a fresh copy, so later builder calls never change a Shimmer already handed out.
 * Both alphas are clamped to 0..1 on every path that sets them.
 */
package com.garsavik.sdk.a.union.api.view.utils.label;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garsavik.sdk.a.union.R;

/**
 * Settings of the shimmer that ShimmerLayout draws: a band whose alpha goes from baseAlpha to
 * highlightAlpha and back sweeps over the content, in the given direction, every duration ms.
 */
public class Shimmer {
    /**
     * ShimmerLayout reads these codes as follows: 1 and 3 sweep vertically, and 2 and 3 run the
     * sweep reversed.
     */
    public static final int DIRECTION_LEFT_TO_RIGHT = 0;
    public static final int DIRECTION_TOP_TO_BOTTOM = 1;
    public static final int DIRECTION_RIGHT_TO_LEFT = 2;
    public static final int DIRECTION_BOTTOM_TO_TOP = 3;

    float baseAlpha = 0.3f;
    float highlightAlpha = 1f;
    long duration = 1000L;
    long repeatDelay;
    /**
     * INFINITE repeats until the animation is stopped; ShimmerLayout passes this value straight to
     * its ValueAnimator.
     */
    int repeatCount = ValueAnimator.INFINITE;
    int direction = DIRECTION_LEFT_TO_RIGHT;
    boolean autoStart = true;
    boolean clipToChildren = true;

    /**
     * The constructor is package-private, so code outside this package gets a Shimmer only from
     * the builder.
     */
    Shimmer() {
    }

    public static class AlphaHighlightBuilder {
        private final Shimmer shimmer = new Shimmer();

        public AlphaHighlightBuilder() {
        }

        /**
         * Reads the ShimmerFrameLayout attributes of a layout tag.
         */
        AlphaHighlightBuilder consumeAttributes(Context context, AttributeSet attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShimmerFrameLayout, 0, 0);
            try {
                shimmer.autoStart = a.getBoolean(R.styleable.ShimmerFrameLayout_shimmer_auto_start, shimmer.autoStart);
                shimmer.clipToChildren = a.getBoolean(R.styleable.ShimmerFrameLayout_shimmer_clip_to_children, shimmer.clipToChildren);
                // The alphas go through the setters so that layout values are clamped too; the
                // other attributes are stored exactly as read.
                setBaseAlpha(a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_base_alpha, shimmer.baseAlpha));
                setHighlightAlpha(a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_highlight_alpha, shimmer.highlightAlpha));
                // duration and repeatDelay are longs but are read as int, so a layout value is
                // limited to the int range.
                shimmer.duration = a.getInt(R.styleable.ShimmerFrameLayout_shimmer_duration, (int) shimmer.duration);
                shimmer.repeatCount = a.getInt(R.styleable.ShimmerFrameLayout_shimmer_repeat_count, shimmer.repeatCount);
                shimmer.repeatDelay = a.getInt(R.styleable.ShimmerFrameLayout_shimmer_repeat_delay, (int) shimmer.repeatDelay);
                shimmer.direction = a.getInt(R.styleable.ShimmerFrameLayout_shimmer_direction, shimmer.direction);
            } finally {
                // recycle runs in finally, so the TypedArray is released even when reading an
                // attribute throws.
                a.recycle();
            }
            return this;
        }

        public AlphaHighlightBuilder setBaseAlpha(float alpha) {
            shimmer.baseAlpha = clamp(alpha);
            return this;
        }

        public AlphaHighlightBuilder setHighlightAlpha(float alpha) {
            shimmer.highlightAlpha = clamp(alpha);
            return this;
        }

        public Shimmer build() {
            Shimmer copy = new Shimmer();
            copy.baseAlpha = shimmer.baseAlpha;
            copy.highlightAlpha = shimmer.highlightAlpha;
            copy.duration = shimmer.duration;
            copy.repeatDelay = shimmer.repeatDelay;
            copy.repeatCount = shimmer.repeatCount;
            copy.direction = shimmer.direction;
            copy.autoStart = shimmer.autoStart;
            copy.clipToChildren = shimmer.clipToChildren;
            return copy;
        }

        /**
         * For example, 1.4 becomes 1, -0.2 becomes 0 and 0.5 stays 0.5.
         */
        private static float clamp(float alpha) {
            return Math.min(1f, Math.max(0f, alpha));
        }
    }
}
