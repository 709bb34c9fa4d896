/*
 * Loads an interstitial through BayesInteractionAd when the network type is NetworkBayes and fails
 * the load with an unknown-error code for any other type. This adapter is handed to the ad as its
 * callback target.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhb.adapter;

import android.app.Activity;
import android.content.Context;

import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.interaction.agent.xxl.BayesInteractionAd;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhInteractionAdapter;

/**
 * ClassName: BlhBInteractionAdapter
 * Description: 贝叶斯插屏自定义适配器
 */
public class BlhBInteractionAdapter extends BlhInteractionAdapter {

    protected final String TAG = "TTMediationSDK" + getClass().getSimpleName();

    @Override
    public void loadInteractionAd(Context context) throws Exception {
        switch (networkType) {
            case NetworkBayes:
                garsavikInteractionAd = new BayesInteractionAd((Activity) context, "", placementId, this);
                garsavikInteractionAd.request();
                // The bid request is tracked only for bidding slots, after request() has been
                // issued; non-bidding loads skip it.
                if (isBidding) {
                    tjBidReq(networkType, placementId);
                }
                break;
            default:
                this.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "can not support networktype:" + networkType);
                break;
        }
    }
}
