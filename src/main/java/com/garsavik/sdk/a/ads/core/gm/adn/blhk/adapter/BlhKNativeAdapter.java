/*
 * Loads one KS native ad for the mediation layer and hands it on wrapped in a BlhKNativeAd
 * together with the bidding flag and bidtax. loadNativeAd builds a single-ad KsScene with
 * live-status display options and starts the request through the shared load manager.
 * onNativeAdLoad or onError then completes the load. The first loaded ad is kept so that
 * receiveNativeAdBidResult can report the won price or the loss back to it.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhk.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.config.KSAdManagerHolder;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blhk.adapter.dto.BlhKNativeAd;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlhKNativeAdapter extends BlhBaseNativeAdapter implements KsLoadManager.NativeAdListener {

    private final static String TAG = "TTMediationSDK:BlhKNativeAdapter";

    /**
     * Both fields are replaced on every loadNativeAd call and are protected, so subclasses can see
     * them.
     */
    protected KsScene ksScene;
    protected KsLoadManager ksLoadManager;
    private KsNativeAd ksNativeAd;

    @Override
    public void loadNativeAd(Context context) {
        ksLoadManager = KSAdManagerHolder.getInstance(context, Constant.KS_APP_ID);
        // 设置实时数据流状态信息
        NativeAdExtraData nativeAdExtraData = new NativeAdExtraData();
        nativeAdExtraData.setShowLiveStatus(1);
        nativeAdExtraData.setShowLiveStyle(1);
        // adNum(1) asks for a single ad. placementId must parse as a long, otherwise
        // NumberFormatException is thrown before the request starts.
        ksScene = new KsScene.Builder(Long.parseLong(placementId)).setNativeAdExtraData(nativeAdExtraData)                   .
                adNum(1).build();
        ksLoadManager.loadNativeAd(ksScene, this);
        if (isBidding) {
            tjBidReq(networkType, placementId);
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        onAdFailed(errCode, errMsg);
    }

    @Override
    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
        if (list != null && !list.isEmpty()) {
            ksNativeAd = list.get(0);
            if (ksNativeAd == null) {
                onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }
            // The eCPM stays 0 when not bidding, so a non-bidding load reports success with 0.
            int ecpm = 0;
            //如果是竞价广告，需获取ecpm
            if (isBidding) {
                ecpm = ksNativeAd.getECPM();
                Logger.i(TAG, "ksxxl loaded:" + ecpm);
                tjBidLoaded(networkType, placementId, ecpm);
                // 过低cpm，需要返回竞价过低
                if (ecpm < biddingLowerPrice) {
                    // Below the floor the bid is marked lost with reason 1, yet the ad is still
                    // wrapped and reported as loaded below. For example, an eCPM of 4 against a
                    // floor of 6 does both.
                    receiveBidResult(false, -1, 1, null);
                }
            }
            List nativeAdList = new ArrayList<>();
            nativeAdList.add(new BlhKNativeAd(ksNativeAd,isBidding,bidtax));
            callNativeAdLoadSuccess(nativeAdList, ecpm);
        } else {
            onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    public void onAdFailed(int errCode, String errMsg) {
        Logger.i(TAG, "blhk native ad failed:" + errCode + errMsg);
        callNativeAdLoadFail(errCode, errMsg);
    }

    @Override
    public void receiveNativeAdBidResult(boolean isWinner, double winEcpm, int lossReason, Map<String, Object> rawData) {
        // A loss reason of 1 is reported to the KS ad as 2, and any other reason as 0. The winning
        // price is truncated to int, so 9.9 becomes 9.
        int downWinEcpm = 0;
        int winnerPrice = (int) winEcpm;
        if(lossReason == 1) {
            downWinEcpm = 2;
        }
        if (isWinner) {
            tjBidWin(networkType, placementId, (int)winEcpm);
        } else {
            tjBidLoss(networkType, placementId, lossReason);
        }
        if (ksNativeAd == null) {
            return;
        }
        Logger.i(TAG, "ksxxl bidding \nresult:" + isWinner + "\nprice:" + winEcpm + "\nreason:" + lossReason);
        if (isWinner) {
            // The won price is passed as both arguments, truncated to long.
            ksNativeAd.setBidEcpm((long) winEcpm, (long) winEcpm);
        } else {
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            adExposureFailedReason.winEcpm = winnerPrice;
            ksNativeAd.reportAdExposureFailed(downWinEcpm, adExposureFailedReason);
        }
    }

}
