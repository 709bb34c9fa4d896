/*
 * Stands in for NewbieGuide's Controller (com.app.hubert.guide.core, huburt): shows the guide's
 * pages one after another over the anchor (a FrameLayout such as the decor view), unless the
 * label was shown before and the guide is not set to show always (the labels shown are kept in
 * SharedPreferences); remove() takes it away.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private GuideLayout current;
    private int pageIndex;
    private boolean showing;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        if (builder.pages.isEmpty()) {
            return;
        }
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String label = builder.label == null ? "" : builder.label;
        int shown = prefs.getInt(label, 0);
        if (!builder.alwaysShow && shown > 0) {
            return;
        }
        prefs.edit().putInt(label, shown + 1).apply();
        showing = true;
        pageIndex = 0;
        showPage();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    private ViewGroup anchor() {
        View anchor = builder.anchor != null ? builder.anchor : builder.activity.getWindow().getDecorView();
        return (ViewGroup) anchor;
    }

    private void showPage() {
        GuidePage page = builder.pages.get(pageIndex);
        GuideLayout layout = new GuideLayout(builder.activity, page, this);
        if (current != null) {
            anchor().removeView(current);
        }
        current = layout;
        anchor().addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(pageIndex);
        }
    }

    /** Shows the next page, or removes the guide after the last one. */
    void showNextOrRemove() {
        if (!showing) {
            return;
        }
        if (pageIndex + 1 < builder.pages.size()) {
            pageIndex++;
            showPage();
        } else {
            remove();
        }
    }

    public void remove() {
        if (!showing) {
            return;
        }
        showing = false;
        if (current != null) {
            ViewGroup parent = (ViewGroup) current.getParent();
            if (parent != null) {
                parent.removeView(current);
            }
            current = null;
        }
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
