/*
 * Builds a vertical badge with a 120dp square icon area above a bold title and a smaller subtitle,
 * and animates a hand inside that square to show which way to swipe. Construction only creates the
 * empty square and the two text views. Each setText call sets the texts, discards any previous
 * hand and its animation, adds a new hand pinned to one edge of the square, and starts an endless
 * move-and-fade loop in the direction chosen by swipeType. destroyView stops the current loop.
 */
package com.garsavik.sdk.a.union.api.view.utils.swipe;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.union.R;
import com.garsavik.sdk.a.union.api.view.utils.InteractiveView;

public class SwipeLayout extends LinearLayout implements InteractiveView {
    private TextView tv1, tv2;
    /**
     * Pixel size of the icon square, converted once from 120dp in initView.
     */
    private int swipeLayoutSize;

    private LinearLayout iconLayout;
    private ImageView handIma;
    private AnimatorSet animatorSet;


    public SwipeLayout(Context context) {
        super(context);
        initView(context);
    }

    public SwipeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwipeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Leaves the icon square empty; the hand image and its animation only exist after the first
     * setText call.
     */
    private void initView(Context context) {
        swipeLayoutSize = CommonUtil.dp2px(context, 120f);

        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        iconLayout = new LinearLayout(context);
        iconLayout.setOrientation(LinearLayout.VERTICAL);
        addView(iconLayout,new LayoutParams(swipeLayoutSize, swipeLayoutSize));

        tv1 = new TextView(context);
        tv1.setTextColor(Color.WHITE);
        tv1.setGravity(Gravity.CENTER);
        tv1.setTypeface(Typeface.DEFAULT_BOLD);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.topMargin = 30;
        addView(tv1,params2);

        tv2 = new TextView(context);
        tv2.setTextColor(Color.WHITE);
        tv2.setGravity(Gravity.CENTER);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        LayoutParams params3 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.topMargin = 15;
        addView(tv2,params3);
    }

    public void setText(String title,String priceOrLike,int swipeType){
        // Tears down the hand from any previous call, so repeated setText calls never stack two
        // hands or two running animation sets in the square.
        if(handIma!=null){
            if(animatorSet!=null) {
                animatorSet.cancel();
            }
            handIma.clearAnimation();
            iconLayout.removeView(handIma);
        }

        tv1.setText(title);
        tv2.setText(priceOrLike);

        final Context context = getContext();
        handIma = new ImageView(context);
        handIma.setScaleType(ImageView.ScaleType.FIT_CENTER);
        handIma.setCropToPadding(true);
        handIma.setImageResource(R.drawable.bunion_sdk_swip_hand);
        // The hand is 40dp square and each animation moves it twice that, 80dp. Starting flush
        // with one edge of the 120dp square, it travels 40 + 80 = 120dp and so reaches the
        // opposite edge.
        final int swipePX = CommonUtil.dp2px(context, 40f);

        ObjectAnimator hand1,hand2;

        LayoutParams paramsImg = new LayoutParams(swipePX,swipePX);

        // Type 2 pins the hand to the top and moves it down; 3 pins it right and moves it left; 4
        // pins it left and moves it right. Any other value, such as 0 or 1, pins it to the bottom
        // and moves it up.
        switch (swipeType){
            case 2:
                iconLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                hand1 = ObjectAnimator.ofFloat(handIma, "translationY", 0, 2*swipePX);
                break;

            case 3:
                iconLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                hand1 = ObjectAnimator.ofFloat(handIma, "translationX", 0, -2*swipePX);
                break;

            case 4:
                iconLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                hand1 = ObjectAnimator.ofFloat(handIma, "translationX", 0, 2*swipePX);
                break;

                default:
                    iconLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    hand1 = ObjectAnimator.ofFloat(handIma, "translationY", 0, -2*swipePX);
                    break;

        }

        iconLayout.addView(handIma,paramsImg);

        hand1.setInterpolator(new LinearInterpolator());
        hand1.setRepeatCount(ObjectAnimator.INFINITE);
        hand1.setDuration(1000);

        // Fades from full to half opacity over the same 1000ms as the move, so both restart
        // together on every repeat and the hand snaps back to its start fully opaque.
        hand2 = ObjectAnimator.ofFloat(handIma, "alpha", 1, 0.5f);
        hand2.setInterpolator(new LinearInterpolator());
        hand2.setRepeatCount(ObjectAnimator.INFINITE);
        hand2.setDuration(1000);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(hand1, hand2);
        animatorSet.start();
    }


    @Override
    public void destroyView() {
        // Stops the loop started by the latest setText. A layout that never received setText has
        // no hand, so nothing is cancelled.
        setOnTouchListener(null);
        if(handIma!=null){
            if(animatorSet!=null) {
                animatorSet.cancel();
            }

            handIma.clearAnimation();
        }
    }
}
