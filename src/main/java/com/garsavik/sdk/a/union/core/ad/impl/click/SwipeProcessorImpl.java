/*
 * Reports a swipe when a touch on the ad container travels far enough in the configured direction.
 * viewBindClick stores the direction code and minimum distance and asks the proxy for a
 * SwipeLayout, whose prompt text it sets when the layout exists. In both cases it puts this
 * listener on the container itself, not on the click views. onTouch records the down point. On up
 * it measures the screen distance along the configured axis and sends a swipe-type InteractiveInfo
 * only when that distance is positive and at least the minimum. Shorter or reversed moves send
 * nothing.
 */
package com.garsavik.sdk.a.union.core.ad.impl.click;

import android.view.MotionEvent;
import android.view.View;

import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.ad.BAdErrorCode;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.api.view.utils.swipe.SwipeLayout;
import com.garsavik.sdk.a.union.core.ad.impl.ViewInteractiveProcessor;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;

import java.util.List;

public class SwipeProcessorImpl implements ViewInteractiveProcessor, View.OnTouchListener {
    /**
     * swipeMinDistance is compared with differences in raw screen coordinates, so it is in pixels.
     */
    private float
            widgetDownX = 0,
            widgetDownY = 0,
            widgetUpX = 0,
            widgetUpY = 0,
            screenDownX = 0,
            screenDownY = 0,
            screenUpX = 0,
            screenUpY = 0,
            swipeMinDistance;

    /**
     * Direction code: 2 down, 3 left, 4 right, any other value up.
     */
    private int swipeDirection;

    /**
     * pressUpTime changes only when a swipe qualifies, while the up points change on every up.
     */
    private long pressDownTime = 0, pressUpTime = 0;
    private BNativeAdContainer bNativeAdContainer;
    private InteractiveListener interactiveListener;
    private SwipeLayout swipeLayout;

    @Override
    public void viewBindClick(BNativeAdContainer bNativeAdContainer, List<View> clickViewList, AdInfo.AdUnionInteractiveStyle interactiveStyle, BUnionInteractionLayoutProxy interactionLayoutProxy, InteractiveListener listener) {
        this.bNativeAdContainer = bNativeAdContainer;
        this.swipeDirection = interactiveStyle.getSwipeDirection();
        this.swipeMinDistance = interactiveStyle.getSwipeMinDistance();
        this.interactiveListener = listener;

        // The proxy must be non-null, and its result must be a SwipeLayout or null for the cast to
        // succeed.
        swipeLayout = (SwipeLayout) interactionLayoutProxy.getInteractiveLayout(bNativeAdContainer,
                interactiveStyle.getInteractionStyle());
        // Without a layout the container still listens, so swipes work with no prompt shown.
        if (swipeLayout == null) {
            bNativeAdContainer.setOnTouchListener(this);
            return;
        }
        String tapStr;
        // 2: down, 3: left, 4: right, otherwise up
        switch (swipeDirection) {
            case 2:
                tapStr = "\u5411\u4e0b\u6ed1\u52a8";
                break;
            case 3:
                tapStr = "\u5411\u5de6\u6ed1\u52a8";
                break;
            case 4:
                tapStr = "\u5411\u53f3\u6ed1\u52a8";
                break;
            default:
                tapStr = "\u5411\u4e0a\u6ed1\u52a8";
                break;
        }
        // The direction code goes to the layout along with the text, so the layout receives the
        // same code that onTouch measures against.
        swipeLayout.setText(tapStr, "\u8df3\u8f6c\u8be6\u60c5\u6216\u7b2c\u4e09\u65b9\u5e94\u7528", swipeDirection);
        bNativeAdContainer.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            if (bNativeAdContainer == null) {
                return true;
            }
            // Only plain down and up match; move, cancel and pointer actions fall to default and
            // are ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    widgetDownX = event.getX();
                    widgetDownY = event.getY();

                    screenDownX = event.getRawX();
                    screenDownY = event.getRawY();

                    pressDownTime = System.currentTimeMillis();

                    BUnionLog.i("down:" + widgetDownX + "：" + widgetDownY + "：" + screenDownX + "：" + screenDownY);
                    break;

                case MotionEvent.ACTION_UP:
                    widgetUpX = event.getX();
                    widgetUpY = event.getY();

                    // The distance below uses these raw screen points, not the view-relative ones.
                    screenUpX = event.getRawX();
                    screenUpY = event.getRawY();

                    boolean swipe = false;
                    switch (swipeDirection) {
                        case 3:
                            // Negating makes a leftward move positive: down at x=500 and up at 300
                            // gives 200, a swipe for a minimum of 150 but not for 250.
                            float leftDiff = -(screenUpX - screenDownX);
                            // The positive test keeps a zero-length tap from passing when the
                            // minimum is zero or less.
                            swipe = leftDiff > 0 && leftDiff >= swipeMinDistance;
                            break;

                        case 4:
                            float rightDiff = screenUpX - screenDownX;
                            swipe = rightDiff > 0 && rightDiff >= swipeMinDistance;
                            break;

                        case 2:
                            // Screen y grows downward, so a downward move gives a positive
                            // difference.
                            float downDiff = screenUpY - screenDownY;
                            swipe = downDiff > 0 && downDiff >= swipeMinDistance;
                            break;

                        default:
                            // Fallback for codes other than 2, 3 and 4; an upward move makes
                            // screenUpY smaller, so the negation turns it positive.
                            float upDiff = -(screenUpY - screenDownY);
                            swipe = upDiff > 0 && upDiff >= swipeMinDistance;
                            break;
                    }
                    // Only the chosen axis is measured, so a diagonal move qualifies if its
                    // component along that axis is long enough.
                    if (swipe) {
                        pressUpTime = System.currentTimeMillis();
                        BUnionLog.e("广告点击 up:" + widgetUpX + "：" + widgetUpY + "：" + screenUpX + "：" + screenUpY);
                        //start handle click
                        if (interactiveListener != null) {
                            interactiveListener.onInteractive(bNativeAdContainer, view, new InteractiveInfo(
                                    InteractiveInfo.INTERACTION_TYPE_SWIPE,
                                    widgetDownX, widgetDownY, widgetUpX, widgetUpY,
                                    screenDownX, screenDownY, screenUpX, screenUpY,
                                    pressDownTime, pressUpTime
                            ));
                        }
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure is logged and passed to the listener as RENDER_EXCEPTION, and the event
            // is still consumed.
            BUnionLog.i("touch view error" + e.toString());
            if (interactiveListener != null) {
                interactiveListener.onInteractiveError(BAdErrorCode.RENDER_EXCEPTION, "click ad exception");
            }
        }
        // Returning true on down keeps the rest of the gesture coming to this listener on the
        // container.
        return true;
    }


    @Override
    public void destroyInteractive() {
        if (swipeLayout != null) {
            swipeLayout.destroyView();
        }

        // The container's touch listener is not removed; once the container is cleared, onTouch
        // simply returns early.
        if (bNativeAdContainer != null) {
            bNativeAdContainer.removeView(swipeLayout);
        }

        interactiveListener = null;
        bNativeAdContainer = null;
    }
}
