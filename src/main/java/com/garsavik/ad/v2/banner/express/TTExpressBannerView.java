/*
 * Loads one template banner through TTAdNative and renders it into a container supplied by the
 * caller, relaying events to a BannerExpressListener. The constructor builds an AdSlot from the
 * placement and the pixel size. request() starts the load, and onNativeExpressAdLoad takes the
 * first ad and calls renderAd, which sets the interaction and dislike listeners (plus a download
 * listener for interaction type 4) and calls render(). The view enters the container only in
 * onRenderSuccess. Callbacks are not reposted to a Handler, so they run on the thread the SDK
 * uses. destroy() empties the container and drops references; an ad that arrives after that is
 * released straight away.
 */
package com.garsavik.ad.v2.banner.express;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.TTAdManagerHolder;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;

import java.util.List;

public class TTExpressBannerView implements IAdView, TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {

    protected static final String TAG = "TTExpressBannerView";

    protected boolean destroyed = false;

    protected Context context;

    protected int bannerWidth;
    protected int bannerHeight;

    protected ViewGroup adContainer;

    protected TTAdNative ttAdNative;

    protected AdSlot adSlot;

    protected TTNativeExpressAd ttNativeExpressAd;

    protected BannerExpressListener bannerExpressListener;

    public TTExpressBannerView(Context context, ViewGroup container, String appId, String placementId, int bannerWidth, int bannerHeight, BannerExpressListener bannerExpressListener) {
        this.context = context;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        this.bannerExpressListener = bannerExpressListener;
        adContainer = container;

        // The shared manager holder, keyed by context and appId, supplies the TTAdNative used for
        // every load from this view.
        ttAdNative = TTAdManagerHolder.getInstance(context, appId).createAdNative(context);

        Logger.e("BannerAgent", bannerWidth + "+" + bannerHeight);

        // bannerWidth and bannerHeight are treated as pixels: they pass as-is for the image size
        // and through px2dp for the express view size. Exactly one ad is requested.
        adSlot = new AdSlot.Builder()
                .setCodeId(placementId)//广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(bannerWidth, bannerHeight)
                .setExpressViewAcceptedSize(CommonUtil.px2dp(context, bannerWidth), CommonUtil.px2dp(context, bannerHeight))//期望模板广告view的size,单位dp
                .build();
    }

    @Override
    public void request() {
        try {
            Logger.i(TAG, "tt express banner start loading");

            // This object receives the result as onError or onNativeExpressAdLoad.
            ttAdNative.loadBannerExpressAd(adSlot, this);
        } catch (Exception e) {
            if (bannerExpressListener != null) {
                bannerExpressListener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "load tt ad exception");
            }
        }
    }

    @Override
    public void destroy() {
        destroyed = true;

        bannerExpressListener = null;

        context = null;

        // Removing the container's views detaches the rendered banner from the caller's layout.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }

        ttAdNative = null;
        adSlot = null;

        if (ttNativeExpressAd != null) {
            // Exceptions from the SDK's destroy are swallowed, and in that case the field keeps
            // its reference.
            try {
                ttNativeExpressAd.destroy();
                ttNativeExpressAd = null;
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        if (bannerExpressListener != null) {
            bannerExpressListener.onAdFailed(code, message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list counts as no fill and is reported as NO_AD_DATA.
        if (ads == null || ads.size() < 1) {
            if (bannerExpressListener != null) {
                bannerExpressListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // Only the first ad is used, which matches the count of one set in the AdSlot.
        ttNativeExpressAd = ads.get(0);
        if (ttNativeExpressAd == null) {
            if (bannerExpressListener != null) {
                bannerExpressListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            }
            return;
        }
        // A load that completes after destroy() releases the ad without telling the listener,
        // since that listener has already been cleared.
        if (destroyed) {
            ttNativeExpressAd.destroy();
            ttNativeExpressAd = null;
            return;
        }
        try {
            renderAd();
        } catch (Exception e) {
            Logger.e(TAG, "tt express banner 渲染失败，发生异常");
            if (bannerExpressListener != null) {
                bannerExpressListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (bannerExpressListener != null) {
            bannerExpressListener.onAdClick();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (bannerExpressListener != null) {
            bannerExpressListener.onAdShow();
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (bannerExpressListener != null) {
            bannerExpressListener.onAdFailed(code, msg);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // 在渲染成功的回调时展示广告
        if (adContainer != null) {
            // Any earlier banner is replaced, and the new view fills the container. After
            // destroy() the container is null and the rendered view is dropped.
            adContainer.removeAllViews();
            adContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void renderAd() {
        if (destroyed) {
            return;
        }

        // The container is only null after destroy(), which also sets destroyed, so this case
        // mainly covers a subclass that clears it.
        if (adContainer == null) {
            Logger.e(TAG, "tt express banner 渲染失败，布局已被销毁");
            if (bannerExpressListener != null) {
                bannerExpressListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            }
            return;
        }

        if (bannerExpressListener != null) {
            // Loaded is reported before render(), so a later onRenderFail arrives after the
            // listener has already seen onAdLoaded.
            bannerExpressListener.onAdLoaded();
        }

        ttNativeExpressAd.setExpressInteractionListener(this);
        // The context must be an Activity here; otherwise the cast throws, and the caller reports
        // RENDER_AD_FAILED after onAdLoaded has already fired.
        ttNativeExpressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Any dislike choice reports onClickDislike, whatever its position or value; the
                // banner stays in the container unless the listener removes it.
                if (bannerExpressListener != null) {
                    bannerExpressListener.onClickDislike();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        // interaction type 4: download ad
        if (ttNativeExpressAd.getInteractionType() == 4) {
            ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long currBytes, long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long currBytes, long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPaused(long currBytes, long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }
            });
        }
        // 主动调用render，触发onRenderSuccess回调后再展示广告
        ttNativeExpressAd.render();
    }
}
