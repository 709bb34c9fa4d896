/*
 * Loads a KS splash ad, builds its view as soon as the ad arrives, and attaches that view to a
 * container the caller supplies to showAd. Only NetworkKS is served. The request uses the
 * application context with the shake interaction disabled, while the context stored from
 * loadSplashAd is the one used to build the view. The ad and its view are stored only after both
 * are non-null. The ad's show, click, skip and end events map onto the base class's callSplashAd
 * methods, and onDestroy detaches the view and clears the references.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhk.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.config.KSAdManagerHolder;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseSplashAdapter;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

public class BlhKSplashAdapter extends BlhBaseSplashAdapter implements KsLoadManager.SplashScreenAdListener, KsSplashScreenAd.SplashScreenAdInteractionListener {

    private static final String TAG = "BlhKapter";
    private Context context;
    private KsSplashScreenAd ksSplashScreenAd;
    private View ksSplashView;

    @Override
    protected void loadSplashAd(Context context, int loadMaxSecond, int skipSecond) throws Exception {
        // Kept because onSplashScreenAdLoad needs a context for getView after the asynchronous
        // load; it is cleared in onDestroy.
        this.context = context;
        if (networkType == NetworkType.NetworkKS) {
            SplashAdExtraData splashAdExtraData = new SplashAdExtraData();
            splashAdExtraData.setDisableShakeStatus(true);
            KSAdManagerHolder.getInstance(context.getApplicationContext(), Constant.KS_APP_ID).loadSplashScreenAd(
                    new KsScene.Builder(Long.parseLong(placementId)).setSplashExtraData(splashAdExtraData).build(), this);
        } else {
            onError(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "unknown network type");
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        callSplashAdLoadFail(errCode, errMsg);
    }

    @Override
    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
        if (ksSplashScreenAd == null) {
            callSplashAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            return;
        }
        // The view is built at load time, and a null view fails the load before either field is
        // assigned.
        View splashView = ksSplashScreenAd.getView(context, this);
        if (splashView == null) {
            callSplashAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            return;
        }

        this.ksSplashScreenAd = ksSplashScreenAd;
        this.ksSplashView = splashView;
        // 竞价广告逻辑
        if (isBidding) {
            int ecpm = ksSplashScreenAd.getECPM();
            Logger.i(TAG, "ks ad loaded:" + ecpm);
            // Success is reported with the eCPM before the floor check, and an eCPM under
            // biddingLowerPrice then becomes a lost bid with reason 1. For example, an eCPM of 3
            // against a floor of 5 is treated this way.
            callSplashAdLoadSuccess(ecpm);
            if (ecpm < biddingLowerPrice) {
                //价格过低，请求竞败
                receiveBidResult(false, -1, 1, null);
            }
        } else {
            Logger.i(TAG, "ks ad loaded");
            callSplashAdLoadSuccess();
        }
    }

    @Override
    public void onAdClicked() {
        BAdsLog.i(TAG, "快手开屏点击");
        callSplashAdClicked();
    }

    @Override
    public void onAdShowError(int errCode, String errMsg) {
        // A show error goes through onError and is therefore reported as a load failure.
        onError(errCode, errMsg);
    }

    @Override
    public void onAdShowEnd() {
        // The end of the splash display is reported to the mediation layer as a dismissal.
        callSplashAdDismiss();
    }

    @Override
    public void onAdShowStart() {
        BAdsLog.i(TAG, "快手开屏展示");
        callSplashAdShow();
    }

    @Override
    public void onDownloadTipsDialogCancel() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onSkippedAd() {
        callSplashAdSkip();
    }

    @Override
    public void onRequestResult(int adNumber) {
    }

    @Override
    public void showAd(ViewGroup container) {
        // The view must be added only once per load, because addView throws IllegalStateException
        // for a view that already has a parent. When it is added, the view fills the container in
        // both dimensions.
        if (ksSplashView != null) {
            // 将view添加到容器中
            container.addView(ksSplashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            onError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The view is removed from whatever parent it was added to. Any exception during this
            // cleanup is swallowed, so super.onDestroy still runs.
            if (ksSplashView != null) {
                ViewGroup parentViewGroup = (ViewGroup) ksSplashView.getParent();
                if (parentViewGroup != null) {
                    parentViewGroup.removeView(ksSplashView);
                }
                ksSplashView = null;
            }
            context = null;
            ksSplashScreenAd = null;
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void receiveSplashAdBidResult(boolean isWinner, double winEcpm, int lossReason, Map<String, Object> rawData) {
        // A loss reason of 1 is reported to the KS ad as 2, and any other reason as 0. The winning
        // price is truncated, so 20.6 becomes 20. No tjBid records are written in this method.
        int downWinEcpm = 0;
        int winnerPrice = (int) winEcpm;
        if (lossReason == 1) {
            downWinEcpm = 2;
        }
        if (networkType == NetworkType.NetworkKS) {
            if (ksSplashScreenAd != null) {
                if (isWinner) {
                    // The won price is passed as both arguments, truncated to long.
                    ksSplashScreenAd.setBidEcpm((long) winEcpm, (long) winEcpm);
                } else {
                    AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
                    adExposureFailedReason.winEcpm = winnerPrice;
                    ksSplashScreenAd.reportAdExposureFailed(downWinEcpm, adExposureFailedReason);
                }
            }
        }
    }

}
