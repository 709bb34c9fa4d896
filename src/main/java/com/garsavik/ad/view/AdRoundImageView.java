/*
 * Shows an image or GIF clipped to a rounded rectangle whose four corner radii are set one by one.
 * onLayout caches the view's size, and onDraw builds a clip path from that size and the radii
 * before the normal drawing runs. Below API level 18 the view uses a software layer, because
 * clipPath is not supported with hardware acceleration there.
 */
package com.garsavik.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import pl.droidsonroids.gif.GifImageView;

public class AdRoundImageView extends GifImageView  {
    /**
     * width and height stay 0 until the first layout, and onDraw skips clipping while either is 0.
     */
    private float width;
    private float height;
    private float mTopLeftRoundRadius;
    private float mTopRightRoundRadius;
    private float mBottomLeftRoundRadius;
    private float mBottomRightRoundRadius;

    public AdRoundImageView(Context context) {
        this(context, null);
    }

    public AdRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.width = getWidth();
        this.height = getHeight();
    }

    protected void onDraw(Canvas canvas) {
        // Before layout, or at zero size, the image is drawn without clipping.
        if (this.width > 0 && this.height > 0) {
            Path path = new Path();
            // addRoundRect takes eight values as x/y radius pairs, clockwise from top-left:
            // top-left, top-right, bottom-right, bottom-left. Each corner uses the same x and y
            // radius, so each corner is circular.
            float[] radiusArray = new float[]{this.mTopLeftRoundRadius, this.mTopLeftRoundRadius, this.mTopRightRoundRadius, this.mTopRightRoundRadius, this.mBottomRightRoundRadius, this.mBottomRightRoundRadius, this.mBottomLeftRoundRadius, this.mBottomLeftRoundRadius};
            path.addRoundRect(new RectF(0.0F, 0.0F, this.width, this.height), radiusArray, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    /**
     * The setters do not invalidate the view, so a new radius appears at the next draw.
     */
    public void setTopLeftRoundRadius(float mTopLeftRoundRadius) {
        this.mTopLeftRoundRadius = mTopLeftRoundRadius;
    }

    public void setTopRightRoundRadius(float mTopRightRoundRadius) {
        this.mTopRightRoundRadius = mTopRightRoundRadius;
    }

    public void setBottomRightRoundRadius(float mBottomRightRoundRadius) {
        this.mBottomRightRoundRadius = mBottomRightRoundRadius;
    }

    public void setBottomLeftRoundRadius(float mBottomLeftRoundRadius) {
        this.mBottomLeftRoundRadius = mBottomLeftRoundRadius;
    }
}
