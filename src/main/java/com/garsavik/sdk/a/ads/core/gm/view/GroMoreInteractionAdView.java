/*
 * Loads a full-screen video ad through the TTAdSdk mediation loader and shows it right away as an
 * interstitial on the given Activity. The flow is request(), then onFullScreenVideoAdLoad, then
 * renderAd() showing the ad. After that, show, click and close events go to the
 * InteractionViewListener, and each show's eCPM is recorded through the AdImpAnalyticsTool. On
 * close the status bar and navigation bar are restyled. destroy() releases the ad and drops the
 * activity and listener, so later callbacks report nothing.
 */
package com.garsavik.sdk.a.ads.core.gm.view;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.interaction.agent.view.InteractionViewListener;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.GMSdkManager;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;

/**
 * One object acts as the loader callback and the interaction callback, so the whole lifecycle of
 * one ad passes through its methods.
 */
public class GroMoreInteractionAdView implements IAdView, TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    protected String TAG = this.getClass().getSimpleName();
    /**
     * Set on load and again when the video is cached; the cached reference replaces the loaded
     * one.
     */
    private TTFullScreenVideoAd gmInterstitialFullAd;
    private Activity activity;
    private InteractionViewListener interactionViewListener;
    private final AdImpAnalyticsTool adImpAnalyticsTool;
    private String placementId;
    private TTAdNative adNativeLoader;

    public final static String AD_TYPE = "Interaction";

    public GroMoreInteractionAdView(Activity activity,
                                    String appId,
                                    String placementId,
                                    InteractionViewListener interactionViewListener) {
        this.activity = activity;
        this.placementId = placementId;
        this.interactionViewListener = interactionViewListener;
        adImpAnalyticsTool = new AdImpAnalyticsTool(AD_TYPE, placementId);
        GMSdkManager.init(activity.getApplicationContext(), appId);
        adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
    }


    @Override
    public void request() {
        // One ad is requested, muted and with bid notification on; the analytics tool is passed to
        // the mediation adapters as an extra object.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setAdCount(1)
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                .setBidNotify(true)
                                .setMuted(true)
                                .setExtraObject(BlhConfigAdapter.CUSTOM_KEY_AD_IMP_ANALYTICS_TOOL, adImpAnalyticsTool)
                                .build()
                ).build();
        adNativeLoader.loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    public void onError(int code, String message) {
        if (interactionViewListener != null) {
            interactionViewListener.onAdFailed(code, message);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        // Shows the ad as soon as it loads, without waiting for the cache callback; any exception
        // while showing becomes a RENDER_AD_FAILED report.
        try {
            gmInterstitialFullAd = ttFullScreenVideoAd;
            renderAd();
        } catch (Exception e) {
            if (interactionViewListener != null) {
                interactionViewListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
            Logger.e(TAG, "render ad exception");
        }
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        gmInterstitialFullAd = ttFullScreenVideoAd;
    }

    @Override
    public void renderAd() {
        // After destroy() the activity is null, so this branch is skipped, and with the listener
        // also null nothing is reported.
        if (activity != null && !activity.isDestroyed()) {
            if (interactionViewListener != null) {
                // onAdLoaded is reported only when the activity can still show the ad.
                interactionViewListener.onAdLoaded();
            }
            // The interaction listener is set before showing, so the first onAdShow is not missed.
            gmInterstitialFullAd.setFullScreenVideoAdInteractionListener(this);
            gmInterstitialFullAd.showFullScreenVideoAd(activity);
        } else if (interactionViewListener != null) {
            interactionViewListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public void onAdShow() {
        if (adImpAnalyticsTool != null) {
            // Records the eCPM that mediation reports for the ad that was shown.
            adImpAnalyticsTool.analyticsAdShow(gmInterstitialFullAd.getMediationManager().getShowEcpm());
        }
        if (interactionViewListener != null) {
            interactionViewListener.onAdShow();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (interactionViewListener != null) {
            interactionViewListener.onAdClick();
        }
    }

    @Override
    public void onAdClose() {
        // The listener hears about the close before the bars are restyled.
        if (interactionViewListener != null) {
            interactionViewListener.onAdClosed();
        }
        try {
            // Makes the status bar transparent with dark text and the navigation bar white; any
            // failure is ignored so the close callback still finishes.
            ImmersionBar
                    .with(activity)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .navigationBarColor(R.color.white)
                    .init();
        } catch (Exception e) {

        }
    }

    @Override
    public void onVideoComplete() {
        // no op
    }

    @Override
    public void onFullScreenVideoCached() {
        // no op
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void destroy() {
        try {
            // Tears down through the mediation manager, then clears the references so callbacks
            // after this report nothing; exceptions are only printed.
            if (gmInterstitialFullAd != null) {
                gmInterstitialFullAd.getMediationManager().destroy();
            }
            activity = null;
            interactionViewListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
