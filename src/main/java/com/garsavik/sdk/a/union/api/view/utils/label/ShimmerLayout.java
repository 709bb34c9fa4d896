/*
 * Draws its children, then multiplies them by a moving white gradient mask, so a band of the
 * content brightens while the rest stays at the base alpha. setShimmer rebuilds the ValueAnimator,
 * whose updates only call invalidate, and dispatchDraw reads the animator's fraction on each frame
 * to place the band. The showShimmer flag decides whether the mask is drawn at all. Attaching to a
 * window starts the sweep when it is shown and auto-start is set, and detaching stops it.
 */
package com.garsavik.sdk.a.union.api.view.utils.label;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that sweeps a Shimmer's alpha band over its children: the children are drawn in a
 * layer, then masked with a moving gradient from the base alpha to the highlight alpha.
 */
public class ShimmerLayout extends FrameLayout {
    private final Paint maskPaint = new Paint();
    private Shimmer shimmer;
    private ValueAnimator animator;
    private boolean showShimmer;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        maskPaint.setAntiAlias(true);
        // DST_IN keeps the children already drawn and scales their alpha by the gradient's alpha,
        // so the white colours act purely as a mask.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        Shimmer.AlphaHighlightBuilder builder = new Shimmer.AlphaHighlightBuilder();
        if (attrs != null) {
            builder.consumeAttributes(context, attrs);
        }
        setShimmer(builder.build());
        // A layout built in code, with no attrs, stays hidden until showShimmer is called; one
        // inflated from XML follows the auto-start attribute.
        showShimmer = attrs != null && shimmer.autoStart;
    }

    public ShimmerLayout setShimmer(Shimmer shimmer) {
        // The running state is captured before stopping, so the new animator resumes only if the
        // old one was running.
        boolean running = isShimmerStarted();
        stopShimmer();
        this.shimmer = shimmer;
        setClipChildren(shimmer.clipToChildren);
        animator = ValueAnimator.ofFloat(0f, 1f);
        // Each cycle lasts duration plus repeatDelay, and dispatchDraw scales the fraction so the
        // sweep fills only the first duration ms. With duration 1000 and delay 500, a cycle lasts
        // 1500 ms and the band rests past the end for the last 500 ms.
        animator.setDuration(shimmer.duration + shimmer.repeatDelay);
        animator.setStartDelay(shimmer.repeatDelay);
        animator.setRepeatCount(shimmer.repeatCount);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        if (running) {
            startShimmer();
        }
        return this;
    }

    public void showShimmer(boolean startShimmer) {
        showShimmer = true;
        if (startShimmer) {
            startShimmer();
        }
        invalidate();
    }

    public void hideShimmer() {
        stopShimmer();
        showShimmer = false;
        invalidate();
    }

    public void startShimmer() {
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public boolean isShimmerStarted() {
        return animator != null && animator.isStarted();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showShimmer && shimmer.autoStart) {
            startShimmer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopShimmer();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (!showShimmer || shimmer == null || width <= 0 || height <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // Drawing the children into an offscreen layer confines the DST_IN mask to them, leaving
        // whatever lies behind the layout untouched.
        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        boolean vertical = shimmer.direction == Shimmer.DIRECTION_TOP_TO_BOTTOM
                || shimmer.direction == Shimmer.DIRECTION_BOTTOM_TO_TOP;
        boolean reversed = shimmer.direction == Shimmer.DIRECTION_RIGHT_TO_LEFT
                || shimmer.direction == Shimmer.DIRECTION_BOTTOM_TO_TOP;
        float fraction = animator == null ? 0f
                : Math.min(1f, animator.getAnimatedFraction() * animator.getDuration() / Math.max(1, shimmer.duration));
        if (reversed) {
            fraction = 1f - fraction;
        }
        int size = vertical ? height : width;
        // The band is one view-size wide and travels from wholly before the view to wholly past
        // it. With width 200 and fraction 0.25, start is -100, so the highlight centre sits at
        // x=0.
        float start = -size + 2f * size * fraction;
        // Only the alpha of these white colours matters under DST_IN, and the cast truncates, so a
        // base alpha of 0.3 becomes 76.
        int base = Color.argb((int) (shimmer.baseAlpha * 255), 255, 255, 255);
        int highlight = Color.argb((int) (shimmer.highlightAlpha * 255), 255, 255, 255);
        // CLAMP paints everything outside the band with the base colour, so content away from the
        // band stays at the base alpha.
        Shader shader = vertical
                ? new LinearGradient(0, start, 0, start + size, new int[]{base, highlight, base}, null, Shader.TileMode.CLAMP)
                : new LinearGradient(start, 0, start + size, 0, new int[]{base, highlight, base}, null, Shader.TileMode.CLAMP);
        maskPaint.setShader(shader);
        canvas.drawRect(0, 0, width, height, maskPaint);
        canvas.restoreToCount(layer);
    }
}
