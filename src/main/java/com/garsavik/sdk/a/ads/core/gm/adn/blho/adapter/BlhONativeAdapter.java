/*
 * Loads a native ad through NativeAdvanceAd with this object as load listener. onAdSuccess checks
 * the first returned item, keeps it in nativeAdData, wraps it in a BlhONativeAd and passes a
 * one-element list to callNativeAdLoadSuccess. nativeAdData is shared with
 * receiveNativeAdBidResult, which reports the auction outcome to that item and ignores results
 * while the field is null.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blho.adapter;

import android.content.Context;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blho.adapter.dto.BlhONativeAd;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlhONativeAdapter extends BlhBaseNativeAdapter implements INativeAdvanceLoadListener {
    private static final String TAG= "TTMediationSDK" +":Blh" +"ONativeAdapter";

    private INativeAdvanceData nativeAdData;
    private NativeAdvanceAd adLoader;

    @Override
    public void loadNativeAd(Context ctx) {
        // The loader holds this object as listener, so the result comes back in onAdSuccess or
        // onAdFailed.
        adLoader = new NativeAdvanceAd(ctx, placementId, this);

        adLoader.loadAd();

        if (isBidding){
            tjBidReq(networkType, placementId);
        }
    }

    @Override
    public void onAdSuccess(List<INativeAdvanceData> ads) {
        try {
            List nativeAdList;
            // Only the first item is used. A null or empty list, a null first item or an invalid
            // first item each fail with NO_AD_DATA.
            if (ads == null || ads.isEmpty()) {
                onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }
            // The item is stored before the validity check, so an invalid item stays in
            // nativeAdData and still receives later bid results.
            nativeAdData = ads.get(0);
            if (nativeAdData == null) {
                onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }
            if (!nativeAdData.isAdValid()) {
                onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }
            // When not bidding, ecpm stays 0 and success is reported with 0.
            int ecpm = 0;
            if (isBidding) {
                ecpm = nativeAdData.getECPM();
                Logger.i(TAG, "oppo ad load rtb:" + ecpm);
                tjBidLoaded(networkType, placementId, ecpm);
                // Here the self-loss comes before success. Example: ecpm 30 with floor 50 sends
                // loss code 1 at price 0, and success(30) follows.
                if (ecpm < biddingLowerPrice){
                    receiveBidResult(false, -1,1, null);
                }
            }
            nativeAdList = new ArrayList<>();
            nativeAdList.add(new BlhONativeAd(nativeAdData, isBidding, bidtax));
            callNativeAdLoadSuccess(nativeAdList, ecpm);
        }catch (Exception e){
            // Exceptions here become NO_AD_DATA, whereas the interstitial's onAdReady uses
            // RENDER_AD_FAILED.
            onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            Logger.e(TAG, "render ad exception");
        }
    }


    @Override
    public void onAdFailed(int i, String s) {
        Logger.i(TAG, "blhk native ad failed:" + i + s);
        callNativeAdLoadFail(i, s);
    }

    @Override
    public void receiveNativeAdBidResult(boolean winFlag, double cpm, int reason, Map<String, Object> rtbToken){
        Logger.i(TAG, "receiveBidResult:" + winFlag);
        if (nativeAdData == null){
            return;
        }
        if (winFlag){
            tjBidWin(networkType, placementId, (int) cpm);
            nativeAdData.setBidECPM((int) cpm);
            nativeAdData.notifyRankWin((int) cpm);
            Logger.i(TAG, "oppo notify win");
        }else {
            // Unlike the interstitial, the loss is reported with the raw reason before the ad item
            // is notified.
            tjBidLoss(networkType, placementId, reason);
            // map the loss reason to the OPPO loss code
            int winType;
            // Reasons 1 and 2 are kept, and any other reason maps to 4.
            switch (reason) {
                case 1:
                    winType = 1;
                    break;
                case 2:
                    winType = 2;
                    break;
                default:
                    winType = 4;
                    break;
            }
            // The -1 price from the floor check is clamped to 0 for both calls.
            nativeAdData.setBidECPM(cpm < 0 ? 0 : (int)cpm);
            nativeAdData.notifyRankLoss(winType, "other", cpm < 0 ? 0 : (int) cpm);
            Logger.i(TAG, "oppo notify loss");
        }
    }
}
