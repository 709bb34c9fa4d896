/*
 * Stands in for NewbieGuide's OnHighlightDrewListener (com.app.hubert.guide.listener, huburt):
 * called after a highlight's hole is drawn, with its bounds, to draw over it.
 */
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
