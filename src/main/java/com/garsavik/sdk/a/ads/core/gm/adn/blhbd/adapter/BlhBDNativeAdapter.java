/*
 * Adapts the Baidu feed-ad SDK to the mediation layer's native-ad base class. loadNativeAd starts
 * a request with this object as listener, and the SDK answers through onNativeLoad, onNativeFail
 * or onNoAd; every failure path among them ends in onAdFailed. The first loaded response is kept
 * in nativeResponse so that a later receiveNativeAdBidResult can report the bidding outcome back
 * to that same response.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhbd.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blhbd.adapter.dto.BlhBDNativeAd;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.util.BaiduUtil;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BlhBDNativeAdapter extends BlhBaseNativeAdapter implements BaiduNativeManager.FeedAdListener {

    private static final String TAG = "TTMediationSDK:BlhBDNativeAdapter";
    private NativeResponse nativeResponse;
    @Override
    public void loadNativeAd(Context context) {
        BaiduNativeManager baiduNativeManager
                = new BaiduNativeManager(context, placementId);

        RequestParameters requestParameters
                = BaiduUtil.createParams(adImpAnalyticsTool).build();

        Logger.d(TAG, "bdxxl start load " + Constant.BD_APP_ID + ":" + placementId);
        // The floor is sent only when positive, and the int cast truncates, e.g. 12.7 becomes 12.
        if (biddingLowerPrice > 0) {
            baiduNativeManager.setBidFloor((int) biddingLowerPrice);
        }

        baiduNativeManager.loadFeedAd(requestParameters, this);
        // The bid request is recorded right after the load is started; the outcome arrives later
        // through the listener callbacks.
        if (isBidding)
            tjBidReq(networkType, placementId);
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        try {
            if (list != null && list.size() > 0) {
                // Only the first response is used; it is kept in the field because
                // receiveNativeAdBidResult reports win or loss against it.
                nativeResponse = list.get(0);

                if (nativeResponse == null) {
                    onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                            AdsErrorCode.NO_AD_DATA.getMessage());
                    return;
                }

                int price = 0;
                // Non-bidding loads pass price 0. When bidding, getECPMLevel must hold a plain
                // integer; anything else throws NumberFormatException, which the catch below turns
                // into NO_AD_DATA.
                if (isBidding) {
                    price = Integer.parseInt(nativeResponse.getECPMLevel());
                    Logger.i(TAG, "bdxxl loaded:" + price);
                    tjBidLoaded(networkType, placementId, price);
                }

                List adList = new ArrayList<>();
                // The wrapper copies the response fields and, when bidding, parses the same eCPM
                // level again.
                adList.add(new BlhBDNativeAd(nativeResponse, isBidding, bidtax));
                callNativeAdLoadSuccess(adList, price);

            } else {
                onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                        AdsErrorCode.NO_AD_DATA.getMessage());
            }
        } catch (Exception e) {
            // Any exception while reading or wrapping the response, including one from the
            // wrapper's constructor, is reported as no ad data.
            onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                    AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void onNativeFail(int reason, String message, NativeResponse response) {
        onAdFailed(reason, message);
    }

    @Override
    public void onNoAd(int reason, String message, NativeResponse response) {
        onAdFailed(reason, message);
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onLpClosed() {
    }

    /**
     * Shared failure path: logs, then forwards the code and message unchanged to the base class.
     */
    public void onAdFailed(int errorCode, String message) {
        Logger.i(TAG, "blhk native ad failed:" + errorCode + message);
        callNativeAdLoadFail(errorCode, message);
    }

    @Override
    public void receiveNativeAdBidResult(boolean success, double price, int reason,
                                         Map<String, Object> extras) {
        // Win or loss statistics are recorded even when no response was loaded; the price is
        // truncated to an int.
        if (success) {
            tjBidWin(networkType, placementId, (int) price);
        } else {
            tjBidLoss(networkType, placementId, reason);
        }

        // Without a loaded response there is nothing to notify, so the SDK calls below are
        // skipped.
        if (nativeResponse == null) return;

        Logger.i(TAG, "bdxxl bidding \nresult:" + success + "\nprice:" + price + "\nreason:" + reason);
        // A win passes second-price info built from the price; a loss passes winner info built
        // from the reason, price and extras.
        if (success) {
            nativeResponse.biddingSuccess(BaiduUtil.getWinSecondInfo(price), new BiddingListener() {
                @Override
                public void onBiddingResult(boolean b, String s, HashMap<String, Object> hashMap) {

                }
            });
        } else {
            LinkedHashMap<String, Object> winnerInfo = BaiduUtil.getLossWinnerInfo(
                    reason, price, extras);

            nativeResponse.biddingFail(winnerInfo, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean b, String s, HashMap<String, Object> hashMap) {

                }
            });
        }
    }
}
