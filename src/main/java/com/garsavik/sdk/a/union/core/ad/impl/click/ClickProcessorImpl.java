/*
 * Turns a finished touch on the bound views into a click report. viewBindClick stores the
 * container and listener, may fetch a label layout from the proxy, and sets this object as the
 * touch listener either on that label alone or on each supplied click view. onTouch saves the down
 * point and time in fields, then on up joins them with the up point and time into a click-type
 * InteractiveInfo for the listener. Because those fields carry over between events, a report is
 * only sensible after a down; otherwise it sends zeros or an earlier gesture's values.
 */
package com.garsavik.sdk.a.union.core.ad.impl.click;

import android.view.MotionEvent;
import android.view.View;

import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.ad.BAdErrorCode;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.api.view.utils.label.LabelLayout;
import com.garsavik.sdk.a.union.core.ad.impl.ViewInteractiveProcessor;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;

import java.util.List;

public class ClickProcessorImpl implements ViewInteractiveProcessor, View.OnTouchListener {

    /**
     * A null container marks the processor as unbound or destroyed, and onTouch then ignores
     * events.
     */
    private BNativeAdContainer bNativeAdContainer = null;

    private InteractiveListener interactiveListener;

    private LabelLayout labelView;
    /**
     * getX/getY give points relative to the touched view, getRawX/getRawY give points on the
     * screen; none of these fields is reset between gestures.
     */
    private float widgetDownX = 0,
            widgetDownY = 0,
            widgetUpX = 0,
            widgetUpY = 0,
            screenDownX = 0,
            screenDownY = 0,
            screenUpX = 0,
            screenUpY = 0;

    private long pressDownTime = 0, pressUpTime = 0;

    @Override
    public void viewBindClick(final BNativeAdContainer bNativeAdContainer, List<View> clickViewList, AdInfo.AdUnionInteractiveStyle interactiveStyle, BUnionInteractionLayoutProxy interactionLayoutProxy, InteractiveListener listener) {
        this.interactiveListener = listener;
        this.bNativeAdContainer = bNativeAdContainer;
        // interactiveStyle is used without a null check here and below, so it must be non-null; a
        // null proxy just means no label.
        if (interactionLayoutProxy != null && interactiveStyle.isClickShowLabel()) {
            //开始设置 label 文本
            labelView = (LabelLayout) interactionLayoutProxy.getInteractiveLayout(bNativeAdContainer, interactiveStyle.getInteractionStyle());
            // Relies on the proxy returning a non-null LabelLayout for this style.
            labelView.setText("\u70b9\u51fb\u8df3\u8f6c\u8be6\u60c5\u6216\u7b2c\u4e09\u65b9\u5e94\u7528 >>>");
        }

        boolean isDisableFullScreenClick = interactiveStyle.isDisableFullScreenClick();
        // Only the label listens when full-screen clicks are disabled and a label exists; if there
        // is no label, the disable flag has no effect and every click view is bound.
        if (isDisableFullScreenClick && labelView != null) {
            labelView.setOnTouchListener(this);
        } else {
            // clickViewList must be non-null on this path; an empty list binds nothing.
            for (View view : clickViewList) {
                view.setOnTouchListener(this);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            if (bNativeAdContainer == null) {
                return true;
            }
            // Only plain down and up match; move, cancel and pointer actions fall to default, so a
            // cancelled gesture leaves its down values for the next up.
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

                    screenUpX = event.getRawX();
                    screenUpY = event.getRawY();

                    pressUpTime = System.currentTimeMillis();
                    BUnionLog.e("广告点击 up:" + widgetUpX + "：" + widgetUpY + "：" + screenUpX + "：" + screenUpY);
                    //start handle click
                    if (interactiveListener != null) {
                        // Every up with a listener yields a click report, whatever the distance
                        // moved between down and up.
                        interactiveListener.onInteractive(bNativeAdContainer, view, new InteractiveInfo(
                                InteractiveInfo.INTERACTION_TYPE_CLICK,
                                widgetDownX, widgetDownY, widgetUpX, widgetUpY,
                                screenDownX, screenDownY, screenUpX, screenUpY,
                                pressDownTime, pressUpTime
                        ));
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
        // Returning true consumes the event, so this listener keeps receiving the rest of the
        // gesture after the down.
        return true;
    }

    @Override
    public void destroyInteractive() {
        if (labelView != null) {
            labelView.destroyView();
        }
        // Clearing the container makes later onTouch calls return early; the touch listeners set
        // on views stay in place and still route to this object.
        if (bNativeAdContainer != null) {
            bNativeAdContainer.removeView(labelView);
        }
        interactiveListener = null;
        bNativeAdContainer = null;
    }
}
