/*
 * Loads one native ad through the com.qq.e ad SDK, as self-rendered data for NetworkGDTXXL or as
 * an express view for NetworkGDT, chosen by networkType. loadNativeAd sets up the SDK holder and
 * starts the request on the UI thread. The unified path reports back through this class's own
 * onADLoaded and onNoAD, and the express path reports through gdtExpressListener. Each path keeps
 * the first returned ad in a field, wraps it and passes it to callNativeAdLoadSuccess with its
 * eCPM when bidding, or 0 otherwise. receiveNativeAdBidResult later sends the win or loss notice
 * to whichever stored ad is set, checking the unified one first.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhg.adapter;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.core.gm.adn.blhg.BlhGInitHolder;
import com.garsavik.sdk.a.ads.core.gm.adn.blhg.adapter.dto.BlhGNativeAd;
import com.garsavik.sdk.a.ads.core.gm.adn.blhg.adapter.express.BlhGNativeExpressAd;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 广点通信息流adapter
 *
 */
public class BlhGNativeAdapter extends BlhBaseNativeAdapter implements NativeADUnifiedListener {


    private static final String TAG = "BlhGNativeAdapter";
    /**
     * Set only by the unified load callback; being non-null makes bid results go to this ad
     * instead of the express view.
     */
    private NativeUnifiedADData gdtAdData;
    private NativeExpressAD nativeExpressAD;
    /**
     * Set by the express listener's onADLoaded; used for bid notices only while gdtAdData is null.
     */
    private NativeExpressADView nativeExpressADView;
    private NativeUnifiedAD nativeUnifiedAD;


    @Override
    public void loadNativeAd(final Context context) {
        //请求
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The SDK holder gets the application context before any loader is built,
                    // while the loaders themselves receive the passed context.
                    BlhGInitHolder.init(context.getApplicationContext(), Constant.GDT_APP_ID,null);

                    // Any other networkType loads nothing and reports neither success nor failure,
                    // though the bid-request stat below still runs when bidding.
                    switch (networkType) {
                        case NetworkGDTXXL:
                            nativeUnifiedAD = new NativeUnifiedAD(context, placementId, BlhGNativeAdapter.this);
                            // One ad per request, which is why both load callbacks read only the
                            // first list element.
                            int loadAdCount = 1;
                            nativeUnifiedAD.loadData(loadAdCount);
                            break;
                        case  NetworkGDT:
                            // The request size comes from the dp fields, while render success
                            // later reports adWidth and adHeight.
                            ADSize adSize = new ADSize(adWidthDp, adHeightDp);
                            nativeExpressAD = new NativeExpressAD(context, adSize, placementId, gdtExpressListener);
                            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                                    .setAutoPlayPolicy(1)
                                    .setAutoPlayMuted(true) // 自动播放时为静音
                                    .setNeedCoverImage(true) //播放视频前，需要加载视频资源前的 CoverImage
                                    .setDetailPageMuted(true) // 点击打开的视频详情页，初始是否为静音播放
                                    .build());
                            int ad_count = 1; // 拉取广告个数
                            nativeExpressAD.loadAD(ad_count);
                            break;
                        default:
                            break;
                    }

                    // The bid-request stat is recorded after the load has been started, and only
                    // in bidding mode.
                    if (isBidding) {
                        tjBidReq(networkType, placementId);
                    }

                } catch (Exception e) {
                    // Any exception from setup or the loaders becomes a generic load failure
                    // instead of propagating to the caller.
                    onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load exception");
                }
            }
        });
    }

    @Override
    public boolean supportExpressRender() {
        // Returns true regardless of networkType, so the unified path is reported as
        // express-capable too.
        return true;
    }

    /**
     * 原生信息流广告 加载成功
     *
     * @param list
     */
    @Override
    public void onADLoaded(final List<NativeUnifiedADData> list) {

        // The SDK callback is re-posted to the UI thread so the base-class success and failure
        // calls run there.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list and a null first element both end as NO_AD_DATA.
                if (list == null || list.isEmpty()) {
                    onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                    return;
                }
                gdtAdData = list.get(0);
                if (gdtAdData == null) {
                    onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                    return;
                }
                // Price stays 0 outside bidding, so non-bidding loads pass 0 to
                // callNativeAdLoadSuccess.
                int price = 0;
                if (isBidding) {
                    price = gdtAdData.getECPM();
                    tjBidLoaded(networkType, placementId, price);
                    Logger.i(TAG, "gdtxxl loaded:" + price);
                    // With an eCPM under biddingLowerPrice, e.g. 80 against a floor of 100, a loss
                    // with price -1.0 and reason 1 is reported at once, and the ad is still passed
                    // on as loaded below.
                    if (price < biddingLowerPrice) {
                        receiveBidResult(false, -1.0, 1, null);
                    }
                }
                List sdkAdsAds = new ArrayList<>();
                // bidtax and the bidding flag are handed to the wrapper along with the SDK data.
                BlhGNativeAd blhNativeAd = new BlhGNativeAd(gdtAdData, isBidding, bidtax);
                sdkAdsAds.add(blhNativeAd);
                callNativeAdLoadSuccess(sdkAdsAds, price);
            }
        });
    }

    @Override
    public void onNoAD(AdError adError) {
        onAdFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    /**
     * Logs the failure and posts callNativeAdLoadFail to the UI thread, so it can be called from
     * any thread.
     */
    public void onAdFailed(final int errorCode, final String msg) {
        //请求失败
        Logger.i(TAG, "blhg native ad failed:" + errorCode + msg);
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callNativeAdLoadFail(errorCode,msg);
            }
        });
    }


    @Override
    public void receiveNativeAdBidResult(final boolean isWin, final double price, final int loseReason, Map<String, Object> mediationData) {
        // Only loseReason 1 is kept as is; any other value, e.g. 3, is sent as 10001 in the loss
        // notice, while the raw loseReason still goes to the log and tjBidLoss.
        final int reason = loseReason == 1 ? 1 : 10001;
        // The unified ad takes precedence; if neither ad was loaded, the result is dropped with no
        // notice sent.
        if (gdtAdData != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "gdtxxl bidding \nresult:" + isWin + "\nprice:" + price + "\nreason:" + loseReason);
                    if (isWin) {
                        tjBidWin(networkType, placementId, (int) price);
                        Map<String, Object> params = new HashMap<String, Object>();
                        // The price is truncated to int, e.g. 123.9 is sent as 123.
                        params.put("expectCostPrice", (int) price);
                        gdtAdData.sendWinNotification(params);
                    } else {
                        tjBidLoss(networkType, placementId, loseReason);
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("lossReason", reason);
                        // winPrice is left out when price is 0 or negative, as with the -1.0 sent
                        // for a below-floor result.
                        if (price > 0) {
                            params.put("winPrice", (int) price);
                        }
                        params.put("adnId", 2);
                        gdtAdData.sendLossNotification(params);
                    }
                }
            });
        } else if (nativeExpressADView != null) {
            // Same keys and stats as the unified branch, sent to the express view instead.
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "gdt express bidding \nresult:" + isWin + "\nprice:" + price + "\nreason:" + loseReason);
                    if (isWin) {
                        tjBidWin(networkType, placementId, (int) price);
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("expectCostPrice", (int) price);
                        nativeExpressADView.sendWinNotification(params);
                    } else {
                        tjBidLoss(networkType, placementId, loseReason);
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("lossReason", reason);
                        if (price > 0) {
                            params.put("winPrice", (int) price);
                        }
                        params.put("adnId", 2);
                        nativeExpressADView.sendLossNotification(params);
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the express loader; the wrapper built on load is kept so later render,
     * exposure and click events can be forwarded to it.
     */
    private NativeExpressAD.NativeExpressADListener gdtExpressListener = new NativeExpressAD.NativeExpressADListener() {
        // Null until a load succeeds, so render, exposure and click events arriving before then
        // are ignored.
        private BlhGNativeExpressAd sdkAds;

        @Override
        public void onNoAD(AdError adError) {
            onAdFailed(adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // Unlike the unified path, this callback is not re-posted to the UI thread here before
            // building the result.
            if (list == null || list.isEmpty()) {
                onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }

            nativeExpressADView = list.get(0);
            if (nativeExpressADView == null) {
                onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                return;
            }
            int price = 0;
            if (isBidding) {
                // The eCPM is read from the bound AdData when there is one, and from the view
                // itself otherwise.
                AdData bindData = nativeExpressADView.getBoundData();
                price = bindData == null ? nativeExpressADView.getECPM() : bindData.getECPM();
                tjBidLoaded(networkType, placementId, price);
                Logger.i(TAG, "gdt express ad loaded:" + price);
                if (price < biddingLowerPrice) {
                    receiveBidResult(false, -1.0, 1, null);
                }
            }

            List sdkAdsAds = new ArrayList<>();
            sdkAds = new BlhGNativeExpressAd(nativeExpressADView, isBidding, bidtax);
            sdkAdsAds.add(sdkAds);
            callNativeAdLoadSuccess(sdkAdsAds, price);
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            if (this.sdkAds != null) {
                this.sdkAds.callRenderFail(nativeExpressADView,AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            if (this.sdkAds != null) {
                // Reports the adWidth and adHeight fields, not a size taken from the rendered
                // view.
                this.sdkAds.callRenderSuccess(adWidth,adHeight);
            }
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            if (this.sdkAds != null) {
                this.sdkAds.callAdShow();
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            if (this.sdkAds != null) {
                this.sdkAds.callAdClick();
            }
        }

        // Close and leave-application events are not forwarded to the wrapper.
        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        }

    };

}
