/*
 * Stands in for NewbieGuide's GuideLayout (com.app.hubert.guide.core, huburt): the view of one
 * guide page: a dimmed background with a hole in the shape of each highlight, the page's layout
 * over it, and each highlight's relative-guide layout beside it.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;

/**
 * This stub always dims with one fixed shade, while the library takes the background colour from
 * the page, and it plays no enter or exit animation. The page's own layout is added in the
 * constructor. The relative guides are added once, on a post after the first layout with a nonzero
 * width. Each draw first cuts the highlight holes inside a saved layer, and only after that layer
 * is restored does it call the highlight-drew listeners over the result.
 */
public class GuideLayout extends FrameLayout {

    private static final int BACKGROUND = 0xb2000000;

    private final GuidePage page;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean relativeGuidesAdded;

    GuideLayout(Context context, GuidePage page, final Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        setClickable(true);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (page.getLayoutRes() != 0) {
            View view = LayoutInflater.from(context).inflate(page.getLayoutRes(), this, false);
            addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, controller);
            }
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GuideLayout.this.page.isEverywhereCancelable()) {
                    controller.showNextOrRemove();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!relativeGuidesAdded && getWidth() > 0) {
            relativeGuidesAdded = true;
            // Added once the highlights' places are known; they are laid out in the next pass.
            post(new Runnable() {
                @Override
                public void run() {
                    for (HighLight highLight : page.getHighLights()) {
                        HighlightOptions options = highLight.getOptions();
                        if (options != null && options.getRelativeGuide() != null) {
                            options.getRelativeGuide().addTo(GuideLayout.this, highLight.getRectF(GuideLayout.this));
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(BACKGROUND);
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            switch (highLight.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(),
                            Math.max(rect.width(), rect.height()) / 2, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
                    break;
                default:
                    canvas.drawRect(rect, clearPaint);
                    break;
            }
        }
        canvas.restoreToCount(saved);
        for (HighLight highLight : page.getHighLights()) {
            HighlightOptions options = highLight.getOptions();
            if (options != null && options.getOnHighlightDrewListener() != null) {
                options.getOnHighlightDrewListener().onHighlightDrew(canvas, highLight.getRectF(this));
            }
        }
    }
}
