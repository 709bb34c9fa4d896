/*
 * A ShimmerLayout that holds one centered white TextView over a drawable background. Each
 * constructor builds the child through initView. setText fills in the text, then builds an alpha
 * shimmer and calls showShimmer(true). destroyView calls stopShimmer and removes the child.
 */
package com.garsavik.sdk.a.union.api.view.utils.label;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsavik.sdk.a.union.R;
import com.garsavik.sdk.a.union.api.view.utils.InteractiveView;

/**
 * <pre>
 *     @des:  标签 滑动 动画
 * </pre>
 */
public class LabelLayout extends ShimmerLayout implements InteractiveView {

    //描述
    private TextView labelTv;

    public LabelLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LabelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LabelLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context){
        // Created before addView so that setText always has a non-null label to write to.
        labelTv = new TextView(context);
        labelTv.setGravity(Gravity.CENTER);
        labelTv.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The label fills the whole layout, and its own CENTER gravity centers the text.
        addView(labelTv,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        //设置背景
        setBackgroundResource(R.drawable.bunion_sdk_splash_click_label_bac);
    }

    /**
     * 设置描述信息
     */
    public void setText(String str){
        labelTv.setText(str);
        // A new Shimmer is built on every call, with a highlight alpha of 0.1 against a base alpha
        // of 1, and is then handed to setShimmer.
        Shimmer shimmer = new Shimmer.AlphaHighlightBuilder()
                .setHighlightAlpha(0.1f)
                .setBaseAlpha(1f)
                .build();
        setShimmer(shimmer);
        showShimmer(true);
    }

    @Override
    public void destroyView() {
        stopShimmer();
        // Removes labelTv from the layout, but the field still points to it.
        removeAllViews();
    }
}
