/*
 * Loads one mediated splash ad and shows it in a container the caller supplies later. request()
 * passes the timing and config values to the mediation slot and starts the load with
 * allLoadTimeOutSecond as the overall timeout. onSplashLoadSuccess stores the ad, and renderAd
 * only reports onSplashLoad. The caller must then call showSplash, which attaches this object as
 * the show listener, so show, click and close events arrive only after that call. Load, render and
 * show failures all reach onSplashError.
 */
package com.garsavik.sdk.a.ads.core.gm.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.splash.view.SplashViewListener;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;
import com.garsavik.sdk.a.ads.core.gm.tool.AdImpAnalyticsTool;

public class GroMoreSplashAdView implements IAdView, TTAdNative.CSJSplashAdListener, CSJSplashAd.SplashAdListener {

    public static final String AD_TYPE = "Splash";
    private CSJSplashAd gmSplashAd;
    private final TTAdNative adNativeLoader;
    private String placementId;
    private int adWidthPx;
    private int adHeightPx;
    private Activity activity;
    private final AdImpAnalyticsTool adImpAnalyticsTool;
    private SplashViewListener splashViewListener;
    /**
     * The constructor overwrites all four timing and config defaults with its arguments.
     */
    private int allLoadTimeOutSecond = 5000;
    private int loadMaxSecond = 3000;
    private int skipSecond = 6000;
    private int cspConfig = 0;

    public GroMoreSplashAdView(Activity activity,
                               String appId,
                               String placementId,
                               int adWidthPx,
                               int adHeightPx,
                               int allLoadTimeOutSecond,
                               int loadMaxSecond,
                               int skipSecond,
                               int cspConfig,
                               SplashViewListener splashViewListener) {
        this.activity = activity;
        this.placementId = placementId;
        this.adWidthPx = adWidthPx;
        this.adHeightPx = adHeightPx;
        this.loadMaxSecond = loadMaxSecond;
        this.cspConfig = cspConfig;
        this.allLoadTimeOutSecond = allLoadTimeOutSecond;
        this.skipSecond = skipSecond;
        this.adImpAnalyticsTool = new AdImpAnalyticsTool(AD_TYPE, placementId);
        this.splashViewListener = splashViewListener;
        adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
    }

    @Override
    public void request() {
        // The load and skip values and the config flag reach mediation adapters as extra objects;
        // the close button is hidden and the shake button is enabled.
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setExtraObject(BlhConfigAdapter.CUSTOM_KEY_AD_IMP_ANALYTICS_TOOL, adImpAnalyticsTool)
                .setExtraObject(BlhConfigAdapter.CUSTOM_KEY_SPLASH_LOAD_MAX_SECOND, loadMaxSecond)
                .setExtraObject(BlhConfigAdapter.CUSTOM_KEY_SPLASH_SKIP_SECOND, skipSecond)
                .setExtraObject(BlhConfigAdapter.CUSTOM_KEY_SPLASH_CSP_CONFIG, cspConfig)
                .setSplashShakeButton(true)
                .setAllowShowCloseBtn(false)
                .setMuted(true)
                .setBidNotify(true)
                .build();
        AdSlot slot = new AdSlot.Builder()
                .setImageAcceptedSize(adWidthPx, adHeightPx)
                .setCodeId(placementId)
                .setAdCount(1)
                .setMediationAdSlot(mediationAdSlot)
                .build();
        // The third argument is the overall load timeout; the result comes back on
        // onSplashLoadSuccess or onSplashLoadFail.
        adNativeLoader.loadSplashAd(slot, this, allLoadTimeOutSecond);
    }


    @Override
    public void onSplashLoadSuccess(CSJSplashAd ad) {
        gmSplashAd = ad;
        renderAd();
    }

    @Override
    public void onSplashLoadFail(CSJAdError error) {
        if (splashViewListener != null) {
            splashViewListener.onSplashError(error.getCode(), error.getMsg());
        }
    }

    @Override
    public void renderAd() {
        if (splashViewListener != null) {
            splashViewListener.onSplashLoad();
        }
    }

    /**
     * Without a loaded ad it reports RENDER_AD_FAILED instead of showing. The listener is attached
     * just before the view is shown, so no show event comes earlier.
     */
    public void showSplash(ViewGroup viewGroup) {
        if (gmSplashAd != null) {
            gmSplashAd.setSplashAdListener(this);
            gmSplashAd.showSplashView(viewGroup);
        } else {
            if (splashViewListener != null) {
                splashViewListener.onSplashError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd ad) {

    }

    @Override
    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        if (splashViewListener != null) {
            splashViewListener.onSplashError(error.getCode(), error.getMsg());
        }
    }

    @Override
    public void onSplashAdShow(CSJSplashAd ad) {
        if (splashViewListener != null) {
            splashViewListener.onSplashShow();
        }
        if (adImpAnalyticsTool != null) {
            // Records the eCPM from the stored gmSplashAd rather than from the callback argument.
            adImpAnalyticsTool.analyticsAdShow(gmSplashAd.getMediationManager().getShowEcpm());
        }
    }

    @Override
    public void onSplashAdClick(CSJSplashAd ad) {
        if (splashViewListener != null) {
            splashViewListener.onSplashClick();
        }
    }

    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
        if (splashViewListener != null) {
            if (closeType == 1) {   //点击跳过
                splashViewListener.onSplashSkip();
            } else {
                splashViewListener.onSplashDismiss();
            }
        }
    }

    @Override
    public void destroy() {
        if (gmSplashAd != null && gmSplashAd.getMediationManager() != null) {
            gmSplashAd.getMediationManager().destroy();
        }
    }
}
