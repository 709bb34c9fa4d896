/*
 * Stands in for NewbieGuide's HighLight (com.app.hubert.guide.model, huburt): one view cut out of
 * the guide's dimmed background, in a shape, with a corner radius and a padding around the view,
 * and its options.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public HighlightOptions getOptions() {
        return options;
    }

    /** The view's bounds in the coordinates of the given guide view, grown by the padding. */
    public RectF getRectF(View guideView) {
        int[] target = new int[2];
        int[] guide = new int[2];
        view.getLocationInWindow(target);
        guideView.getLocationInWindow(guide);
        float left = target[0] - guide[0];
        float top = target[1] - guide[1];
        return new RectF(left - padding, top - padding,
                left + view.getWidth() + padding, top + view.getHeight() + padding);
    }
}
