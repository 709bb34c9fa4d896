/*
 * A FrameLayout that paints itself with one fixed background color parsed from an ARGB hex string.
 * Each of its three constructors applies that color right after the super call, so media added
 * inside shows over it however the view is created.
 */
package com.garsavik.sdk.a.union.api.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BMediaView extends FrameLayout {

    public BMediaView(@NonNull Context context) {
        super(context);
        setBackgroundColor();
    }

    public BMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor();
    }

    public BMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor();
    }

    /**
     * 设置背景
     */
    private void setBackgroundColor() {
        // This call has an int argument, so it resolves to View's setBackgroundColor(int) and not
        // to this private no-argument helper, so it does not recurse.
        setBackgroundColor(Color.parseColor("#99000000"));
    }
}
