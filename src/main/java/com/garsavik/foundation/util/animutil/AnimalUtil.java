/*
 * Loads an animation resource and plays it on a view, either showing the view first or hiding it
 * once the animation ends. A null context or view turns either call into a no-op.
 */
package com.garsavik.foundation.util.animutil;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Shows or hides a view with an animation resource.
 */
public class AnimalUtil {

    public static void showViewWithAnimal(Context context, View view, int animRes) {
        if (context == null || view == null) {
            return;
        }
        // The view is made visible before the animation starts; otherwise an entering animation
        // would run on a view that is not drawn.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }

    /**
     * The view turns GONE when the animation ends.
     */
    public static void hideViewWithAnimal(Context context, final View view, int animRes) {
        if (context == null || view == null) {
            return;
        }
        // A fresh animation is loaded on every call, so the listener belongs to this hide only.
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays visible while the animation runs and only drops out of the layout
                // here.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
