/*
 * Loads one native ad through BlhAdManagerHolder and reports it to mediation. loadNativeAd builds
 * a BAdConfig with the placement, tags and request mode, and passes this class as the callback.
 * loadSuccess keeps the first ad, reads its ecpm in bidding mode, wraps it in BlhNativeAd and
 * reports success. A lost bid is later passed back to that ad as a loss notification.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter;

import android.content.Context;

import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.config.BlhAdManagerHolder;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.dto.BlhNativeAd;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAdapter;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.ad.BBiddng;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.ad.LossReason;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlhNativeAdapter extends BlhBaseNativeAdapter implements BUnionLoadApi.BUnionLoadCallback<BNativeAd> {
    protected final String TAG = "TTMediationSDK" + getClass().getSimpleName();

    protected BNativeAd bNativeAd;

    public BlhNativeAdapter() {
    }

    @Override
    public void loadNativeAd(Context context) {
        // Asks for exactly one ad, which is why loadSuccess uses only the first element of the
        // list.
        BlhAdManagerHolder.getInstance(context).loadNativeAd(context, new BAdConfig.Builder()
                .setAdCount(1)
                .setAdRequestMode(getAdRequestMode())
                .setPlacementId(placementId)
                .addTags(tagList) // BAds 加入 tag
                .build(), this);
        if (isBidding) {
            tjBidReq(networkType, placementId);
        }
    }

    @Override
    public void loadSuccess(List<BNativeAd> list) {
        // Any exception while handling the result is reported as NO_AD_DATA, the same error as an
        // empty list.
        try {
            if (list != null && !list.isEmpty()) {
                this.bNativeAd = list.get(0);
                if (this.bNativeAd == null) {
                    loadFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                    return;
                }
                // Stays 0 when not bidding, so success is then reported with price 0.
                float ecpm = 0;
                if (this.isBidding) {
                    ecpm = this.bNativeAd.getEcpm();
                    tjBidLoaded(networkType, placementId, ecpm);
                    Logger.i(TAG, "blh loaded:" + ecpm);
                    // A price below the floor reports a lost bid with reason 1, which
                    // receiveNativeAdBidResult turns into LOW_PRICE. The ad is still reported as
                    // loaded afterwards.
                    if (ecpm < this.biddingLowerPrice) {
                        receiveBidResult(false, -1, 1, null);
                    }
                }
                List adList = new ArrayList<>();
                adList.add(new BlhNativeAd(bNativeAd, this.isBidding, bidtax));
                callNativeAdLoadSuccess(adList, ecpm);
            } else {
                loadFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
        } catch (Exception e) {
            loadFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void loadFailed(int errorCode, String msg) {
        Logger.i(TAG, "blh native ad failed:" + errorCode + msg);

        callNativeAdLoadFail(errorCode, msg);
    }

    @Override
    public void receiveNativeAdBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extraParams) {
        if (bNativeAd == null) {
            return;
        }

        if (!isWin) {
            // Reason 1 maps to LOW_PRICE and every other reason maps to IMP_FAILED. A win sends no
            // notification from here.
            String reason = loseReason == 1 ? LossReason.LOW_PRICE : LossReason.IMP_FAILED;
            // BAds 竞价失败通知
            Map<String, Object> lossParams = new HashMap<>();
            lossParams.put(BBiddng.LOSS_REASON_KEY, reason);
            // The winner price is narrowed from double to float for the loss parameters.
            lossParams.put(BBiddng.WINNER_PRICE_KEY, (float) winnerPrice);
            bNativeAd.sendLossNotification(lossParams);
        }
    }

    /**
     * Subclasses can override this to change the request mode that loadNativeAd puts in BAdConfig.
     */
    protected int getAdRequestMode() {
        return 1;
    }

}
