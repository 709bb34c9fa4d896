/*
 * Collects the timing, pixel size and interaction data of one ad, which TrackUtils writes into
 * report URLs. The ready time is fixed when the object is built. Impression time and size are set
 * together later, and the interaction info is set when the user interacts.
 */
package com.garsavik.sdk.a.union.core.ad.track;

import com.garsavik.sdk.a.union.core.ad.impl.click.InteractiveInfo;

/**
 * 广告的上报信息
 */
public class AdTrackInfo {

    /**
     * 广告渲染完成时间
     */
    private final long adReadyTime;
    /**
     * 广告曝光时间
     */
    private long adImpressionTime;
    /**
     * 交互信息
     */
    private InteractiveInfo interactiveInfo;

    /**
     * Width and height stay 0 until updateImpInfo runs, and TrackUtils fills the size tokens only
     * when both are positive.
     */
    private int adWidthPx;
    private int adHeightPx;


    public AdTrackInfo(long adReadyTime) {
        this.adReadyTime = adReadyTime;
    }

    public void updateImpInfo(long adImpressionTime, int adWidthPx, int adHeightPx) {
        this.adImpressionTime = adImpressionTime;
        this.adWidthPx = adWidthPx;
        this.adHeightPx = adHeightPx;
    }

    public void updateInteractiveInfo(InteractiveInfo clickPoint) {
        this.interactiveInfo = clickPoint;
    }

    public long getAdImpressionTime() {
        return adImpressionTime;
    }

    public long getAdReadyTime() {
        return adReadyTime;
    }

    public InteractiveInfo getInteractiveInfo() {
        // Never returns null. With no recorded interaction, a click-type record is built from
        // all-zero arguments and kept for later calls.
        if (interactiveInfo == null) {
            interactiveInfo = new InteractiveInfo(InteractiveInfo.INTERACTION_TYPE_CLICK,
                    0, 0, 0, 0,
                    0, 0, 0, 0,
                    0, 0);
        }
        return interactiveInfo;
    }

    public int getAdWidthPx() {
        return adWidthPx;
    }

    public int getAdHeightPx() {
        return adHeightPx;
    }

    @Override
    public String toString() {
        return "AdTrackInfo{" +
                "adImpressionTime=" + adImpressionTime +
                ", adReadyTime=" + adReadyTime +
                ", clickPoint=" + interactiveInfo +
                '}';
    }
}
