/*
 * A countdown button. A click starts a per-second countdown during which the view is unclickable
 * and shows the remaining seconds followed by timerText; when it ends the view becomes clickable
 * again and shows reGetText. The view is its own Runnable: run() reposts itself every 1000 ms
 * while run is true, and setTextStyle switches between the two looks. Texts, colours, backgrounds
 * and maxTime are read from XML only in the two-argument constructor.
 */
package com.garsavik.foundation.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garsavik.foundation.R;

/**
 * 带有计时器的celltextView
 */
public class TimerTextView extends TextView implements Runnable, View.OnClickListener {
    /**
     * 120 by default when inflated from XML; the one- and three-argument constructors leave it at
     * 0.
     */
    private int maxTime;//最大时间，秒s
    private int restTime;//剩余时间
    private boolean run;
    private String timerText;
    private String reGetText;
    @ColorInt
    private int lightTextColor;
    @ColorInt
    private int unLightTextColor;
    private Drawable lightBac;
    private Drawable unLightBac;
    /**
     * Padding captured at construction and reapplied by setBac, since setting a background can
     * replace the view's padding.
     */
    private int left;
    private int right;
    private int top;
    private int bottom;
    private OnViewOnclickListener onViewOnclickListener;

    /**
     * The caller's listener, stored aside because the view registers itself as the real click
     * listener; onClick starts the countdown first and then calls this.
     */
    private OnClickListener onClickListener;

    public TimerTextView(Context context) {
        super(context);
        run = false;
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        run = false;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimerTextView);
        Resources resources = getResources();
        maxTime = array.getInteger(R.styleable.TimerTextView_timerMaxTime, 120);
        restTime = maxTime;
        timerText = array.getString(R.styleable.TimerTextView_timerText);
        if (timerText == null) {
            timerText = resources.getString(R.string.timer_text);
        }
        reGetText = array.getString(R.styleable.TimerTextView_timerGetText);
        if (reGetText == null) {
            reGetText = resources.getString(R.string.re_get_text);
        }
        lightTextColor = array.getColor(R.styleable.TimerTextView_timerTvLightColor, resources.getColor(R.color.black));
        unLightTextColor = array.getColor(R.styleable.TimerTextView_timerTvUnLightColor, resources.getColor(R.color.white));
        lightBac = array.getDrawable(R.styleable.TimerTextView_timerTvLightBac);
        if (lightBac == null) {
            lightBac = resources.getDrawable(R.color.transparent);
        }
        unLightBac = array.getDrawable(R.styleable.TimerTextView_timerTvUnLightBac);
        if (unLightBac == null) {
            unLightBac = resources.getDrawable(R.color.transparent);
        }
        array.recycle();

        setTextColor(lightTextColor);
        left = getPaddingLeft();
        right = getPaddingRight();
        top = getPaddingTop();
        bottom = getPaddingBottom();
        setBac(this.lightBac);

        // Goes to super directly, because the overridden setOnClickListener only stores the
        // listener.
        super.setOnClickListener(this);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        run = false;
    }

    @Override
    public void run() {
        // Drops any pending tick so that a direct call never leaves two chains of ticks running.
        removeCallbacks(this);
        if (run) {
            // Trace with restTime 3: the first tick shows 2, the next shows 1, and the third sees
            // restTime <= 1 and restores the clickable look, so the numbers shown run from
            // restTime - 1 down to 1.
            if (restTime <= 1) {
                setTextStyle(true);
            } else {
                setTextStyle(false);
                restTime--;
                setText(restTime + timerText);
                postDelayed(this, 1000);
            }
        } else {
            // A tick arriving after run was cleared just restores the clickable look.
            setTextStyle(true);
        }
    }

    /**
     * 设置时间
     *
     * @param restTime 剩余时间
     */
    public void setTime(int restTime) {
        removeCallbacks(this);
        // Zero or negative stops counting and restores the clickable look, with restTime back at
        // maxTime.
        if (restTime <= 0) {
            reset();
            return;
        }
        // Counting starts from the given value, so the first tick immediately shows restTime - 1.
        this.restTime = restTime;
        this.run = true;
        run();
    }

    /**
     * 重置
     */
    private void reset() {
        run = false;
        restTime = maxTime;
        setTextStyle(true);
    }

    public void startRun() {
        // restTime is not reset here; it counts down from whatever setTextStyle(true) or setTime
        // last left it at.
        run = true;
        run();
    }

    public int getMaxTime() {
        return this.maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public int getRestTime() {
        return this.restTime;
    }

    /**
     * 设置样式
     * @param status 是否可点击
     */
    private void setTextStyle(boolean status) {
        if (status == false) {//不可点击
            setClickable(false);
            setTextColor(unLightTextColor);
            setBac(unLightBac);
        } else {//可点击
            setClickable(true);
            // Restoring the clickable look also refills restTime from maxTime, so a value set
            // through setMaxTime takes effect from the next countdown.
            restTime = maxTime;
            setTextColor(lightTextColor);
            setBac(lightBac);
            setText(reGetText);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
    }

    /**
     * 点击回调
     *
     * @param onViewOnclickListener l
     */
    public void setOnViewOnclickListener(OnViewOnclickListener onViewOnclickListener) {
        // Replaces the view's own click handler, so from then on clicks go only to
        // onViewOnclickListener and no longer start the countdown or reach the listener stored by
        // setOnClickListener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewOnclickListener.onViewClick(view);
            }
        });
    }

    @Override
    public void onClick(View view) {
        startRun();
        if (null != onClickListener) {
            onClickListener.onClick(view);
        }
    }

    @TargetApi(16)
    public void setBac(Drawable drawable) {
        // setBackground exists from API 16; older versions go through setBackgroundDrawable, and
        // both branches restore the saved padding.
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(drawable);
            setPadding(left, top, right, bottom);
        } else {
            super.setBackgroundDrawable(drawable);
            setPadding(left, top, right, bottom);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        removeCallbacks(this);
        super.finalize();
    }

    public interface OnViewOnclickListener {
        void onViewClick(View view);
    }


}
