/*
 * Static factories for the splash ad's hint views. Each call builds a fresh instance with the
 * given context, and nothing is cached or shared.
 */
package com.garsavik.sdk.a.union.api.view.utils;

import android.content.Context;

import com.garsavik.sdk.a.union.api.view.utils.label.LabelLayout;
import com.garsavik.sdk.a.union.api.view.utils.shake.ShakeLayout;
import com.garsavik.sdk.a.union.api.view.utils.swipe.SwipeLayout;

public class InteractiveViewUtils {

    /**
     * 创建开屏广告 摇一摇提示view
     */
    public static ShakeLayout createSplashShakeView(Context context){
        // Returns a new ShakeLayout on each call, and the caller adds it to a parent.
        return new ShakeLayout(context);
    }

    /**
     * 创建开屏广告 滑动提示view
     */
    public static SwipeLayout createSplashSwipeView(Context context){
        // Returns a new SwipeLayout with no further setup.
        return new SwipeLayout(context);
    }

    /**
     * 创建开屏广告 点击提示view
     */
    public static LabelLayout createSplashLabelView(Context context){
        // The returned label shows no text until setText is called on it.
        return new LabelLayout(context);
    }
}
