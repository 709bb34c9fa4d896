/*
 * A countdown button. startRun shows the remaining seconds and posts message 9 one second later;
 * each tick lowers the count, updates the text and posts again until the count is at most 1. Then
 * the listener gets SKIP_TYPE_TIME_OUT and all pending messages are cleared. A click reports
 * SKIP_TYPE_CLICK and also clears the timer. setSkipTime and setTextRes take effect only when
 * called before startRun.
 */
package com.garsavik.ad.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garsavik.ad.R;

/**
 * 跳过键
 */
public class SkipButton extends TextView implements View.OnClickListener {
    //定时结束跳过
    public static final int SKIP_TYPE_TIME_OUT = 0;
    //主动跳过
    public static final int SKIP_TYPE_CLICK = 1;
    //跳过的时间
    private int mSkipTime = 5;
    //跳过倒计时的回调
    private OnSkipListener mOnSkipListener;
    //剩余时间
    private int mSurplusTime;
    //定时器
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 9){

                // With the default of 5 the text shows 5, 4, 3, 2, 1, and the tick after 1 ends
                // the count, about five seconds after startRun.
                if(mSurplusTime <= 1){

                    if (mOnSkipListener != null) {
                        mOnSkipListener.onSkip(SKIP_TYPE_TIME_OUT);
                    }
                    //清除定时器
                    mHandler.removeCallbacksAndMessages(null);
                }else{

                    mSurplusTime = mSurplusTime - 1;
                    // The text resource must take one integer argument, since the remaining
                    // seconds are formatted into it.
                    setText(String.format(getContext().getString(textRes), mSurplusTime));
                    // While paused, an in-flight tick still lowers the count once but schedules no
                    // next tick.
                    if (!isPause) {
                        mHandler.sendEmptyMessageDelayed(9,1000);
                    }

                }

            }
        }
    };
    @StringRes
    private int textRes = -1;

    private int pauseTime = 0;
    private boolean isPause = false;

    public SkipButton(Context context) {
        super(context);
        init();
    }

    public SkipButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SkipButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSurplusTime = mSkipTime;
        setBackgroundResource(R.drawable.timer_bac);
        setTextColor(getResources().getColor(R.color.white));
        setOnClickListener(this);
    }

    public void setTextRes(@StringRes int resId) {
        textRes = resId;
    }

    public void setSkipTime(int skipTime){
        this.mSkipTime = skipTime;
        this.mSurplusTime = mSkipTime;
    }

    public void startRun(){

        if (textRes == -1) {
            textRes = R.string.skip_time;
        }
        setText(String.format(getContext().getString(textRes), mSurplusTime));
        setVisibility(VISIBLE);
        // The first tick comes one second after start, so the starting number stays up for a full
        // second.
        mHandler.sendEmptyMessageDelayed(9,1000);

    }

    @Override
    public void onClick(View v) {
        if (mOnSkipListener != null) {
            mOnSkipListener.onSkip(SKIP_TYPE_CLICK);
        }
        //清除定时器
        mHandler.removeCallbacksAndMessages(null);
    }


    public interface OnSkipListener{

        void onSkip(int skipType);
    }

    public void setOnSkipListener(OnSkipListener listener){

        mOnSkipListener = listener;
    }

    public void stop(){

        // Besides stopping ticks, the listener is dropped, so no later tick or click can report a
        // skip.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        if(mOnSkipListener != null){
            mOnSkipListener = null;
        }
    }

    public void pause() {
        isPause = true;
        pauseTime = mSurplusTime;
    }

    public void reStart() {
        isPause = false;
        // Restores the count saved at pause, undoing the decrement from any tick that arrived
        // after pause().
        mSurplusTime = pauseTime;
        // Removing pending ticks first keeps two tick chains from running at once if reStart is
        // called while not paused.
        mHandler.removeMessages(9);
        mHandler.sendEmptyMessageDelayed(9,1000);
    }

    @Override
    protected void finalize() throws Throwable {
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.finalize();
    }

    //获取剩余时间
    public int getSurplusTime(){
        return mSurplusTime;
    }

    //获取播放的时间差
    public int getOffsetTime(){
        // Seconds already counted; e.g. skip time 5 with 3 left gives 2.
        return mSkipTime - mSurplusTime;
    }
}
