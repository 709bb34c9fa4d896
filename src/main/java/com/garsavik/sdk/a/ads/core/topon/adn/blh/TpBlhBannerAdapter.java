/*
 * Builds a garsavik XXL banner from the fields the base adapter parsed, starts its load and relays
 * its callbacks. Depending on bkIsBidding, a load becomes either a priced bidding result or a
 * plain cache load. The rendered view is created on first request. Bid win and loss notices from
 * the framework go back to the banner, with loss codes translated to the mediation reasons.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.blh;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.sdk.a.ads.api.banner.BBannerAdListener;
import com.garsavik.sdk.a.ads.core.adn.garsavik.GarsavikXXLBannerAdapter;
import com.garsavik.sdk.a.ads.core.topon.adn.base.TpBaseBannerAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

/**
 * Connects the garsavik XXL banner to the mediation banner interface. This class receives the
 * banner's load, show and click callbacks.
 */
public class TpBlhBannerAdapter extends TpBaseBannerAdapter implements BBannerAdListener {


    protected GarsavikXXLBannerAdapter bkGarsavikXXLBannerAdapter;
    protected View bkBannerView;

    /**
     * An empty string fills the second id argument, and this adapter is registered as the banner's
     * listener, so every banner callback lands in this class.
     */
    protected GarsavikXXLBannerAdapter createBannerAdapter(Activity activity) {
        GarsavikXXLBannerAdapter adContainer = new GarsavikXXLBannerAdapter();
        adContainer.init(activity, NetworkType.NetworkGarsavik, "", bkSlotId, bkAdWidthPx, bkAdHeightPx,
                bkIsBidding, bkFloorPrice, Constant.needCacheLossAd, bkCreativeBtnStyle, null, this);
        return adContainer;
    }

    @Override
    protected void loadAd(Context context) {
        try {
            // The cast needs an Activity; any other context throws here and is reported as a
            // no-data load failure.
            bkGarsavikXXLBannerAdapter = createBannerAdapter((Activity) context);
            bkGarsavikXXLBannerAdapter.loadAd();
        } catch (Exception e) {
            callAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), "load ad exception");
        }
    }

    @Override
    public void onAdLoaded(double adTargetPrice) {
        // A load callback that arrives with no adapter created is turned into a failure rather
        // than a success.
        if (bkGarsavikXXLBannerAdapter == null) {
            onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "ad view is null");
            return;
        }
        // Bidding passes the banner's target price, so the base floor check applies; neither
        // branch passes a native ad object.
        if (bkIsBidding) {
            //如果是竞价
            callAdLoad(adTargetPrice, null);
        } else {
            callAdLoad(null);
        }
    }

    @Override
    public void onAdShow(int x, int y) {
        callAdShow();
    }

    @Override
    public void onAdFailed(int errCode, String msg) {
        callAdLoadFail(errCode, msg);
    }

    @Override
    public void onAdRequest() {
    }



    @Override
    public View getBannerView() {
        try {
            // Rendered once and cached. If rendering throws, including when no adapter was
            // created, null is returned and the next call tries again.
            if (bkBannerView == null) {
                bkBannerView = bkGarsavikXXLBannerAdapter.renderBannerAd();
            }
        } catch (Exception e) {
            bkBannerView = null;
        }
        return bkBannerView;
    }


    @Override
    public void destory() {
        super.destory();
        if (bkGarsavikXXLBannerAdapter != null) {
            bkGarsavikXXLBannerAdapter.destroyAd();
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return bkSlotId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return TpBlhInitAdapter.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return TpBlhInitAdapter.getInstance().getNetworkName();
    }

    @Override
    public void notifyBidWin(double winnerPrice, double secondPrice, Map extra) {
        if (bkGarsavikXXLBannerAdapter != null) {
            // A win notice carries a loss reason of 0.
            bkGarsavikXXLBannerAdapter.receivedBannerBiddingResult(true, winnerPrice, 0, extra);
        }
    }

    @Override
    public void onAdClick() {
        callAdClick();
    }

    @Override
    public boolean isAdReady() {
        // Needs both a created banner and the base ready flag, so an adapter whose load never
        // began reports false.
        return bkGarsavikXXLBannerAdapter != null && super.isAdReady();
    }

    @Override
    public void notifyBidLoss(String lossReason, double winnerPrice, Map<String, Object> extra) {
        if (bkGarsavikXXLBannerAdapter != null) {
            // Framework codes "102" and "103" map to LOW_PRICE, "2" maps to TIME_OUT and any other
            // code to OTHER; for example, "103" sends LOW_PRICE to the banner.
            int reason = MediationConstant.BiddingLossReason.OTHER.getLossReason();

            if (lossReason.equals("103") || lossReason.equals("102")) {
                reason = MediationConstant.BiddingLossReason.LOW_PRICE.getLossReason();
            } else if (lossReason.equals("2")) {
                reason = MediationConstant.BiddingLossReason.TIME_OUT.getLossReason();
            }
            bkGarsavikXXLBannerAdapter.receivedBannerBiddingResult(false, winnerPrice, reason, extra);
        }
    }
}
