/*
 * Stands in for NewbieGuide's RelativeGuide (com.app.hubert.guide.model, huburt): a layout placed
 * on one side (Gravity.TOP, BOTTOM, LEFT or RIGHT) of its highlight, a padding away from it;
 * subclasses get the inflated view in onLayoutInflated.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RelativeGuide {

    private final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    protected void onLayoutInflated(View view) {
    }

    /** Inflates the layout into the guide view, beside the highlight's bounds. */
    public View addTo(FrameLayout guideView, RectF highlight) {
        View view = LayoutInflater.from(guideView.getContext()).inflate(layout, guideView, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = guideView.getWidth();
        int height = guideView.getHeight();
        switch (gravity) {
            case Gravity.TOP:
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.leftMargin = (int) highlight.left;
                params.bottomMargin = (int) (height - highlight.top + padding);
                break;
            case Gravity.LEFT:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.rightMargin = (int) (width - highlight.left + padding);
                params.topMargin = (int) highlight.top;
                break;
            case Gravity.RIGHT:
                params.leftMargin = (int) (highlight.right + padding);
                params.topMargin = (int) highlight.top;
                break;
            case Gravity.BOTTOM:
            default:
                params.leftMargin = (int) highlight.left;
                params.topMargin = (int) (highlight.bottom + padding);
                break;
        }
        guideView.addView(view, params);
        onLayoutInflated(view);
        return view;
    }
}
