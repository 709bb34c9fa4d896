/*
 * A view that adds no behaviour of its own: each of its three constructors forwards its arguments
 * unchanged to StrokedTextView, whose drawing it inherits.
 */
package com.garsavik.foundation.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 例子：
 * <com.garsavik.foundation.view.YouYuanTextView
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content"
 * android:text="这是一段描边文字"
 * android:textColor="#8eacff"
 * android:textSize="30sp" />
 */
public class YouYuanTextView extends StrokedTextView {

    /**
     * Used when inflated with a theme style attribute; defStyleAttr is passed through untouched.
     */
    public YouYuanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YouYuanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouYuanTextView(Context context) {
        super(context);
    }
}
