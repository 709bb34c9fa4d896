/*
 * Loads a native ad from the JAD SDK and gives the mediation layer a single BlhJNativeAd wrapper.
 * loadNativeAd builds the slot and starts the request. onLoadSuccess keeps only the first material
 * item, requires at least one image URL, applies the bidding price checks and reports the wrapped
 * ad with its price. Each failure goes through onAdFailed, which logs it and calls
 * callNativeAdLoadFail.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhj.adapter;

import android.content.Context;

import com.garsavik.sdk.a.ads.core.util.Constant;
import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blhj.adapter.dto.BlhJNativeAd;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 极致乐园原生广告适配器
 */
public class BlhJNativeAdapter extends BlhBaseNativeAdapter implements JADNativeLoadListener{
    private static final String TAG = "BlhJNativeAdapter";
    private JADNative jadNative;

    @Override
    public void loadNativeAd(Context context) {
        // The image size is converted from the adapter's pixel size to dp, and the ad type value
        // is passed to the SDK unchanged.
        JADSlot jadSlot = new JADSlot.Builder()
                .setSlotID(placementId)
                .setAdType(2)
                .setImageSize(CommonUtil.px2dp(context, adWidth), CommonUtil.px2dp(context, adHeight))
                .build();
        jadNative = new JADNative(jadSlot);
        jadNative.loadAd(this);         // 请求广告
        if (isBidding){
            tjBidReq(networkType, placementId);
        }
    }

    @Override
    public void onLoadSuccess() {
        // 广告加载成功
        try{
            List<JADMaterialData> adList = jadNative.getDataList(); // 取广告数据
            // 没有广告数据按无填充处理
            if (adList == null || adList.isEmpty()){
                onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }
            // Only the first item is used, even when the SDK returns more than one.
            JADMaterialData jadMaterialData = jadNative.getDataList().get(0);
            List<String> imgUrlList = jadMaterialData.getImageUrls();           // 取广告数据中的图片链接
            // 没有图片按无填充处理
            if (imgUrlList == null || imgUrlList.isEmpty()){
                onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }
            // Stays 0 when not bidding, so the success call below carries a price of 0 for
            // non-bidding loads.
            int price = 0;
            if (isBidding){
                price = jadNative.getJADExtra().getPrice();                  // 获取竞价价格
                if (price > Constant.JZT_INVALID_MAX_PRICE){
                    // 价格不正确，按照无填充上报处理
                    callNativeAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                    return;
                }
                // Here the loss for a price under the floor is sent before
                // callNativeAdLoadSuccess, which is the reverse of the banner and interstitial
                // order. For example, a floor of 100 and a price of 80 give
                // receiveBidResult(false, -1, 1, null) and then a success with 80.
                tjBidLoaded(networkType, placementId, price);
                Logger.i(TAG, "jztxxl loaded:"+price);
                // 如果价格小于底价，立马返回竞价失败
                if ( price < biddingLowerPrice ){   // 判断竞价有效性
                    // 成功加载 但未达到竞价条件，调用如下
                    receiveBidResult(false, -1, 1, null);
                }
            }

            List dataArrayList = new ArrayList<>();

            // The wrapper receives the JADNative, the chosen item, the bidding flag, bidtax and
            // the pixel size.
            dataArrayList.add(new BlhJNativeAd(this.jadNative, jadMaterialData, isBidding, bidtax, adWidth, adHeight));
            callNativeAdLoadSuccess(dataArrayList, price);
        }catch (Exception e){
            // Any exception during these checks is reported as no fill.
            onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void onLoadFailure(int code, String msg) {
        // 广告加载失败
        onAdFailed(code, msg);
    }

    public void onAdFailed(int code, String msg){
        Logger.i(TAG, "blhj native ad failed:"+code+msg);
        callNativeAdLoadFail(code,msg);
    }

    @Override
    public void receiveNativeAdBidResult(boolean isWin, double winPrice, int loseReason, Map<String, Object> extraData) {
    }
}
