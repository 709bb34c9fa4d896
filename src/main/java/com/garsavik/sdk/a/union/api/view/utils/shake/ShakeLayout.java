/*
 * Builds a vertical, horizontally centred badge with two parts: a 120dp square holding an arrow
 * image above a phone image, then a bold white title line and a smaller white subtitle line. The
 * phone image rocks in an endless rotation that starts as soon as the view is constructed. Callers
 * fill the two text lines through setText and call destroyView to stop the animation when the view
 * is discarded.
 */
package com.garsavik.sdk.a.union.api.view.utils.shake;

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

public class ShakeLayout extends LinearLayout implements InteractiveView {
    private TextView tv1, tv2;

    private ImageView phoneIma;
    private ImageView jiantouIma;

    private ObjectAnimator anim;

    public ShakeLayout(Context context) {
        super(context);
        initView(context);
    }

    public ShakeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShakeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors share this method, so every instance gets the same child views and an
     * already running animation, while both text views stay empty until setText is called.
     */
    private void initView(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        // Converts 120dp to pixels once. The same value sets both sides of the icon square and the
        // width of each image inside it.
        final int shakeLayoutSize = CommonUtil.dp2px(context, 120f);

        LinearLayout iconLayout = new LinearLayout(context);
        iconLayout.setOrientation(LinearLayout.VERTICAL);
        iconLayout.setGravity(Gravity.CENTER);
        iconLayout.setBackgroundResource(R.drawable.bunion_sdk_splash_click_label_bac);

        jiantouIma = new ImageView(context);
        jiantouIma.setImageResource(R.drawable.bunion_sdk_shake_jiantou);
        jiantouIma.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams params = new LayoutParams(shakeLayoutSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLayout.addView(jiantouIma,params);

        phoneIma = new ImageView(context);
        phoneIma.setScaleType(ImageView.ScaleType.FIT_CENTER);
        phoneIma.setImageResource(R.drawable.bunion_sdk_shake_phone);
        iconLayout.addView(phoneIma,new LayoutParams(shakeLayoutSize, ViewGroup.LayoutParams.WRAP_CONTENT));

        final int d = 15;

        // Rotates the phone image through 15, then -15, then back to 15 degrees. With a linear
        // interpolator and a 1000ms duration, each 30-degree swing takes 500ms, and the cycle
        // repeats without end.
        anim = ObjectAnimator.ofFloat(phoneIma, ROTATION, d, -d, d);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setDuration(1000);

        // Gives the icon square a fixed resource id so it can be looked up by id within the view
        // hierarchy.
        iconLayout.setId(R.id.bunion_sdk_ids_shake_icon);
        addView(iconLayout,new LayoutParams(shakeLayoutSize, shakeLayoutSize));


        tv1 = new TextView(context);
        tv1.setTextColor(Color.WHITE);
        tv1.setGravity(Gravity.CENTER);
        tv1.setTypeface(Typeface.DEFAULT_BOLD);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.topMargin = 30;
        addView(tv1,params1);

        tv2 = new TextView(context);
        tv2.setTextColor(Color.WHITE);
        tv2.setGravity(Gravity.CENTER);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.topMargin = 15;
        addView(tv2,params2);

        anim.start();
    }

    /**
     * Only replaces the two text lines; the rotation keeps running unchanged.
     */
    public void setText(String title,String priceOrLike){
        tv1.setText(title);
        tv2.setText(priceOrLike);
    }


    @Override
    public void destroyView() {
        // Drops any touch listener on this layout and cancels the endless rotation. The guard
        // skips the cancel when the phone image was never created.
        setOnTouchListener(null);
        if(phoneIma!=null){
            if(anim!=null) {
                anim.cancel();
            }

            phoneIma.clearAnimation();
        }
    }
}
