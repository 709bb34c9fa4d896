/*
 * Holds the data of one gesture, which a processor builds and passes to the listener. The touch
 * constructor serves click and swipe, the sensor constructor serves shake, and getters expose the
 * values. No setters exist, so values are fixed once built. Fields a constructor does not set stay
 * zero, so a shake record reports zero points and times, and a touch record reports zero
 * accelerations.
 */
package com.garsavik.sdk.a.union.core.ad.impl.click;

/**
 * @desc 交互参数的汇总
 */
public class InteractiveInfo {
    /**
     * Expected to be one of the three constants below; neither constructor checks it.
     */
    private final int interactionType;

    /**
     * The click and shake processors send CLICK for touches, the swipe processor sends SWIPE, and
     * the shake processor sends SHAKE for sensor triggers.
     */
    public static final int INTERACTION_TYPE_CLICK = 1;
    public static final int INTERACTION_TYPE_SWIPE = 2;
    public static final int INTERACTION_TYPE_SHAKE = 3;

    /**
     * Points are stored as whole pixels. The shake fields receive values that callers have already
     * scaled.
     */
    private int
            widgetDownX = 0,
            widgetDownY = 0,
            widgetUpX = 0,
            widgetUpY = 0,
            screenDownX = 0,
            screenDownY = 0,
            screenUpX = 0,
            screenUpY = 0,
            shakeXMaxAcc = 0,
            shakeYMaxAcc = 0,
            shakeZMaxAcc = 0;

    private long
            pressDownTime = 0,
            pressUpTime = 0,
            clickTime = 0;

    public InteractiveInfo(int interactionType,
                           float touchWidgetDownX, float touchWidgetDownY,
                           float touchWidgetUpX, float touchWidgetUpY,
                           float touchScreenDownX, float touchScreenDownY,
                           float touchScreenUpX, float touchScreenUpY,
                           long pressDownTime, long pressUpTime) {
        this.interactionType = interactionType;
        // The sign is dropped before rounding, so a raw -3.6 becomes 4. Math.round on a float
        // rounds half up to an int, so 12.5 becomes 13.
        this.widgetDownX = Math.round(Math.abs(touchWidgetDownX));
        this.widgetDownY = Math.round(Math.abs(touchWidgetDownY));
        this.widgetUpX = Math.round(Math.abs(touchWidgetUpX));
        this.widgetUpY = Math.round(Math.abs(touchWidgetUpY));
        this.screenDownX = Math.round(Math.abs(touchScreenDownX));
        this.screenDownY = Math.round(Math.abs(touchScreenDownY));
        this.screenUpX = Math.round(Math.abs(touchScreenUpX));
        this.screenUpY = Math.round(Math.abs(touchScreenUpY));

        this.pressDownTime = pressDownTime;
        this.pressUpTime = pressUpTime;
        // The click moment is taken to be the release, so clickTime always equals pressUpTime for
        // touch records.
        this.clickTime = pressUpTime;
    }

    /**
     * Stores the accelerations exactly as given; the shake processor passes axis values times 100,
     * truncated.
     */
    public InteractiveInfo(int interactionType,
                           int shakeXMaxAcc,
                           int shakeYMaxAcc,
                           int shakeZMaxAcc) {
        this.interactionType = interactionType;
        this.shakeXMaxAcc = shakeXMaxAcc;
        this.shakeYMaxAcc = shakeYMaxAcc;
        this.shakeZMaxAcc = shakeZMaxAcc;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getWidgetDownX() {
        return widgetDownX;
    }

    public int getWidgetDownY() {
        return widgetDownY;
    }

    public int getWidgetUpX() {
        return widgetUpX;
    }

    public int getWidgetUpY() {
        return widgetUpY;
    }

    public int getScreenDownX() {
        return screenDownX;
    }

    public int getScreenDownY() {
        return screenDownY;
    }

    public int getScreenUpX() {
        return screenUpX;
    }

    public int getScreenUpY() {
        return screenUpY;
    }

    public int getShakeXMaxAcc() {
        return shakeXMaxAcc;
    }

    public int getShakeYMaxAcc() {
        return shakeYMaxAcc;
    }

    public int getShakeZMaxAcc() {
        return shakeZMaxAcc;
    }

    public long getPressDownTime() {
        return pressDownTime;
    }

    public long getPressUpTime() {
        return pressUpTime;
    }

    public long getClickTime() {
        return clickTime;
    }

    /**
     * The label reads ClickPoint for every type, and clickTime is left out.
     */
    @Override
    public String toString() {
        return "ClickPoint{" +
                "interactionType=" + interactionType +
                ", widgetDownX=" + widgetDownX +
                ", widgetDownY=" + widgetDownY +
                ", widgetUpX=" + widgetUpX +
                ", widgetUpY=" + widgetUpY +
                ", screenDownX=" + screenDownX +
                ", screenDownY=" + screenDownY +
                ", screenUpX=" + screenUpX +
                ", screenUpY=" + screenUpY +
                ", pressDownTime=" + pressDownTime +
                ", pressUpTime=" + pressUpTime +
                ", shakeXMaxAcc=" + shakeXMaxAcc +
                ", shakeYMaxAcc=" + shakeYMaxAcc +
                ", shakeZMaxAcc=" + shakeZMaxAcc +
                '}';
    }
}
