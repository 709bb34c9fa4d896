/*
 * Banner adapter that serves ads through the BeiZi fusion SDK, using its NativeAd loader for
 * banner type 3. loadAd moves to the main thread, checks the context, initialises BeiZi through
 * BeiZiInitManager and then starts the NativeAd load. The shared nativeAdListener stores the
 * returned view and reports load, show, click and close events through the base class's call
 * methods. getBannerView and isAdReady read that stored view, and destory releases the loader and
 * detaches the view on the main thread.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.bz;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.beizi.fusion.BeiZis;
import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.core.init.InitCallback;
import com.garsavik.sdk.a.ads.core.init.adn.BeiZiInitManager;
import com.garsavik.sdk.a.ads.core.topon.adn.base.TpBaseBannerAdapter;

import java.util.Map;

public class TpBZBannerAdapter extends TpBaseBannerAdapter {

    private static final String TAG = "TpBZBannerAdapter";

    protected Context bkContext;
    /**
     * Created only after BeiZi init succeeds for banner type 3, and set back to null by destory.
     */
    protected NativeAd bkBzBannerLoader;
    /**
     * View delivered by onAdLoaded; getBannerView returns it and isAdReady requires it to be
     * non-null. destory detaches it from its parent but keeps the reference.
     */
    protected View bkBzBannerAd;

    private NativeAdListener nativeAdListener = new NativeAdListener() {

        @Override
        public void onAdFailed(int errCode) {
            callAdLoadFail(errCode, "load ad failed");
        }

        @Override
        public void onAdLoaded(View view) {
            try {
                // The loader is needed for the eCPM and the view is needed for display, so if
                // either is missing the load is reported as a NO_AD_DATA failure through
                // onAdFailed.
                if (bkBzBannerLoader == null || view == null) {
                    onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode());
                    return;
                }
                bkBzBannerAd = view;
                bkBzBannerAd.setBackgroundColor(Color.WHITE);
                // In bidding mode the loader's eCPM is passed as the bid price; otherwise the load
                // is reported without a price.
                if (bkIsBidding) {
                    int price = bkBzBannerLoader.getECPM();
                    callAdLoad(price, null);
                } else {
                    callAdLoad(null);
                }
            } catch (Exception e) {
                // An exception while handling the view or reading the price is reported as a
                // render failure instead of escaping into the SDK.
                onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode());
            }
        }

        @Override
        public void onAdShown() {
            callAdShow();
        }

        @Override
        public void onAdClosed() {
            callAdClose();
        }

        // Both close overloads map to the same callAdClose.
        @Override
        public void onAdClosed(View view) {
            callAdClose();
        }

        @Override
        public void onAdClick() {
            callAdClick();
        }
    };

    /**
     * Bid win and loss notices are accepted and ignored.
     */
    @Override
    public void notifyBidWin(double v, double v1, Map map) {
    }

    @Override
    public void notifyBidLoss(String s, double v, Map<String, Object> map) {
    }

    @Override
    protected void loadAd(Context context) {
        bkContext = context;
        // The checks and the BeiZi init run on the main thread. bkContext is stored first, so it
        // is set even if the posted task fails early.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context is null");
                    return;
                }
                Context applicationContext = context.getApplicationContext();
                // BeiZiInitManager.init needs an Application, so a context whose application
                // context is not one fails the load before the cast.
                if (!(applicationContext instanceof Application)) {
                    callAdLoadFail(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "context application context not application");
                    return;
                }
                BeiZiInitManager.init((Application) applicationContext, bkAppId, new InitCallback() {

                    public void onSuccess(String tag) {
                        try {
                            // Only banner type 3 is loaded; any other bkBannerType fails with
                            // NO_AD_DATA. The stored pixel sizes go through CommonUtil.px2dp, and
                            // loadAd receives width first and height second.
                            if (3 == bkBannerType) {
                                bkBzBannerLoader = new NativeAd(context, bkSlotId, nativeAdListener, mFetchAdTimeout, bkBzTemplateId);
                                int height = CommonUtil.px2dp(context, bkAdHeightPx);
                                int width = CommonUtil.px2dp(context, bkAdWidthPx);
                                bkBzBannerLoader.loadAd(width, height);
                                return;
                            } else {
                                callAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), "load ad not support type");
                            }
                        } catch (Exception e) {
                            callAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), "load ad exception");
                        }
                    }

                    // Init failures pass the manager's code and message through unchanged.
                    @Override
                    public void onFailed(int code, String errMsg) {
                        callAdLoadFail(code, errMsg);
                    }
                });
            }
        });
    }

    @Override
    public View getBannerView() {
        return bkBzBannerAd;
    }

    /**
     * Cleanup touches the loader and view only when bkBannerType is 3, the only type loadAd
     * creates them for. bkContext is cleared in every case once the posted task runs.
     */
    @Override
    public void destory() {
        super.destory();
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (3 == bkBannerType) {
                    if (bkBzBannerLoader != null) {
                        bkBzBannerLoader.destroy();
                        bkBzBannerLoader = null;
                    }
                    if (bkBzBannerAd != null) {
                        ViewParent vp = bkBzBannerAd.getParent();
                        if (vp != null && vp instanceof ViewGroup) {
                            ((ViewGroup) vp).removeView(bkBzBannerAd);
                        }
                    }
                }
                bkContext = null;
            }
        });
    }

    public String getNetworkSDKVersion() {
        return BeiZis.getSdkVersion();
    }

    @Override
    public String getNetworkName() {
        return "";
    }

    @Override
    public String getNetworkPlacementId() {
        return bkSlotId;
    }

    /**
     * Ready only when a view has been received and the base class also reports ready.
     */
    @Override
    public boolean isAdReady() {
        return bkBzBannerAd != null && super.isAdReady();
    }
}
