/*
 * Frame layout that tells single taps from double taps and, on a double tap, floats a heart image
 * up from the touch point. Each finger lift either posts a delayed check on the shared handler or,
 * inside a rapid-tap window opened by a like, adds a heart at once. The check fires
 * onSingleListener for one tap, or draws a heart, fires onLikeListener and opens that window for
 * more. Each heart is a child ImageView that grows for 100 ms, then grows further, fades and rises
 * over 500 ms before removal.
 */
package com.garsavik.drawvideo.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garsavik.drawvideo.R;

import java.util.Random;

public class LikeLayout extends FrameLayout {
    /**
     * Milliseconds used both to collect taps and as the length of the rapid-tap window after a
     * like.
     */
    private static int timeout = 280;
    private Context context;
    private int clickCount = 0;
    private Handler handler = new Handler();

    private Drawable icon;
    /**
     * True while lifts add hearts without waiting; clickTime holds when the last heart was drawn,
     * and fristClick lets only one like fire per check.
     */
    private boolean isDoubleClick = false;
    private long clickTime = 0;
    private boolean fristClick;

    private LikeClickCallBack likeClickCallBack;


    public void setLikeClickCallBack(LikeClickCallBack likeClickCallBack) {
        this.likeClickCallBack = likeClickCallBack;
    }

    public interface LikeClickCallBack {

        /**
         * 点赞
         */

        void onLikeListener();

        /**
         * 单击
         */

        void onSingleListener();

    }

    public LikeLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LikeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LikeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Loaded once; every heart shares this Drawable.
        icon = context.getResources().getDrawable(R.mipmap.point_praise);
        // Hearts scaled up to 3x and moved 150 px up must draw beyond this layout's bounds.
        this.setClipChildren(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // Only lifts count as taps; returning true for every event keeps the gesture here so
        // ACTION_UP arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The rapid window expires once the last heart is older than timeout, returning to
            // normal tap counting.
            if (System.currentTimeMillis() - clickTime > timeout)
                isDoubleClick = false;
            // Rapid mode adds a heart without a callback, drops any pending check and restarts the
            // window with a runnable that closes it.
            if (isDoubleClick) {
                addHeartView(x, y);

                isDoubleClick = true;
                clickTime = System.currentTimeMillis();

                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacksAndMessages(null);
                        isDoubleClick = false;
                    }
                }, timeout);

            } else {
                // Each tap posts its own check; the first to run reads the count. Taps at 0 and
                // 200 ms post checks for 280 and 480; at 280 the count is 2, so a like fires,
                // clickTime becomes 280 and the 480 check is cleared. A tap at 400 is 120 ms
                // later, within the window.
                clickCount++;
                fristClick = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickCount == 1) {
                            if (likeClickCallBack != null) {
                                likeClickCallBack.onSingleListener();
                            }
                        } else {
                            // No callback means no heart either.
                            if (fristClick && likeClickCallBack != null) {
                                // Coordinates come from the tap whose runnable runs first,
                                // normally the first tap of the pair.
                                addHeartView(x, y);
                                likeClickCallBack.onLikeListener();
                                isDoubleClick = true;
                                fristClick = false;
                                clickTime = System.currentTimeMillis();
                            }
                        }
                        // Clears later checks too, so each tap sequence gets one decision.
                        handler.removeCallbacksAndMessages(null);
                        clickCount = 0;
                        fristClick = true;
                    }
                }, timeout);
            }

        }
        return true;
    }

    private void addHeartView(float x, float y) {
        LayoutParams params = new LayoutParams(icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        // For a 48 px icon lifted at (300, 500) the margins are left 276 and top 404, centring it
        // horizontally with its bottom one icon height above the finger.
        params.leftMargin = (int) (x - icon.getIntrinsicWidth() / 2);
        params.topMargin = (int) (y - icon.getIntrinsicHeight() * 2);

        ImageView img = new ImageView(context);
        // MATRIX scale type makes the image matrix, and so the random tilt, apply to the drawable.
        img.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        matrix.postRotate(getRandomRotate());
        img.setImageMatrix(matrix);
        img.setImageDrawable(icon);
        img.setLayoutParams(params);


        addView(img);
        AnimatorSet showAnim = getShowAnimSet(img);
        final AnimatorSet hideSet = getHideAnimSet(img);

        showAnim.start();
        showAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The hide set runs only after the show set ends, and the view is removed only
                // after the hide set ends, about 600 ms per heart.
                hideSet.start();
            }
        });

        hideSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(img);
            }
        });
    }

    private AnimatorSet getHideAnimSet(ImageView img) {

        ObjectAnimator alpha = ObjectAnimator.ofFloat(img, "alpha", 1f, 0.1f);
        // Starts at 2.0 where the show set ended, so the size does not jump.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(img, "scaleX", 2.0f, 3.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(img, "scaleY", 2.0f, 3.0f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(img, "translationY", 0, -150);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, scaleX, scaleY, translationY);
        animatorSet.setDuration(500);
        return animatorSet;
    }

    @NonNull
    private AnimatorSet getShowAnimSet(final ImageView img) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(img, "scaleX", 1.5f, 2.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(img, "scaleY", 1.5f, 2.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(100);
        return animatorSet;
    }


    private float getRandomRotate() {
        Random random = new Random();
        // nextInt(20) gives 0 to 19, so the tilt is -10 to 9 degrees.
        return random.nextInt(20) - 10;
    }
}
