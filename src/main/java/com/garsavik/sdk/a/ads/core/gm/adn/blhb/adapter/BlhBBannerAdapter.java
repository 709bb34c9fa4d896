/*
 * Loads a banner through the Bayes banner helper when the configured network is NetworkBayes, and
 * reports an unknown-error failure for any other network type. Load results come back through this
 * adapter, which is passed to the helper as its listener.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhb.adapter;

import android.app.Activity;
import android.content.Context;

import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.adn.bayes.BayesXXLBannerAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhBannerAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

/**
 * 说明：贝叶斯横幅广告适配器
 */
public class BlhBBannerAdapter extends BlhBannerAdapter {
    protected final String TAG = "TTMediationSDK" + getClass().getSimpleName();

    @Override
    public void loadBannerAd(Context context) throws Exception {
        // Only NetworkBayes is handled. A new helper is created on each load and replaces the
        // previous reference in the inherited field.
        if (networkType == NetworkType.NetworkBayes) {
            Logger.i(TAG, "load bayes");
            garsavikXXLBannerAdapter = new BayesXXLBannerAdapter();
            garsavikXXLBannerAdapter.init((Activity) context, networkType, "", placementId, adWidth, adHeight, isBidding, biddingLowerPrice, Constant.needCacheLossAd, createBtnStyle, adImpAnalyticsTool, this);
            garsavikXXLBannerAdapter.loadAd();
            // The bid request is tracked only for bidding placements, and only after loadAd has
            // been started.
            if (isBidding) {
                tjBidReq(networkType, placementId);
            }
        } else {
            Logger.e(TAG, "load unknown networktype:" + networkType);
            this.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "unknown network type");
        }
    }
}
