/*
 * Adapts Tencent GDT unified native ads to the banner adapter base class. The load, the SDK result
 * callbacks, the events, the bidding notices and destroy each post their work to the UI thread
 * before touching gdtAdData or calling the base class. Loading keeps the first ad, or a valid
 * cached ad when bidding, and validates it. Rendering fills the shared bannerViewRender with video
 * or images plus text, wraps it in a NativeAdContainer and binds it to the SDK for events. After
 * bidding, win or loss notices go to the ad, and destroy releases it unless the base class kept it
 * in its loss cache.
 */
package com.garsavik.sdk.a.ads.core.adn.gdt;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.api.banner.BAdBannerBaseAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.blhg.BlhGInitHolder;
import com.garsavik.sdk.a.ads.core.util.AdValidChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdtXXLBannerAdapter extends BAdBannerBaseAdapter implements NativeADUnifiedListener, NativeADEventListener, NativeADMediaListener {

    /**
     * Set on the UI thread by the load callbacks, and read by render, the validity check, eCPM,
     * bidding and destroy.
     */
    protected NativeUnifiedADData gdtAdData;
    protected NativeUnifiedAD mAdManager;

    @Override
    public void loadBannerAd() {

        // The SDK is initialized before NativeUnifiedAD is created, and loadData(1) requests a
        // single ad. This adapter receives the load result.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BlhGInitHolder.init(activity.getApplication(), appId, null);
                mAdManager = new NativeUnifiedAD(activity, placementId, GdtXXLBannerAdapter.this);
                mAdManager.loadData(1);
            }
        });

    }

    @Override
    public void onADLoaded(final List<NativeUnifiedADData> list) {

        // Handling the result on the UI thread keeps the writes to gdtAdData on the same thread as
        // its other uses.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.isEmpty()) {
                    callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                    return;
                }

                // Only the first ad is used.
                gdtAdData = list.get(0);
                // When bidding, a valid cached ad replaces the fresh one.
                if (isBidding) {
                    NativeUnifiedADData cacheAd = (NativeUnifiedADData) getValidCacheBannerAd();
                    if (cacheAd != null) {
                        gdtAdData = cacheAd;
                    }
                }
                if (checkAdValid()) {
                    callBannerLoadSuccess();
                } else {
                    callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
            }
        });
    }

    @Override
    public boolean checkAdValid() {
        return AdValidChecker.checkXXLAd(networkType, gdtAdData);
    }

    @Override
    public void onNoAD(AdError adError) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A no-ad result still succeeds if a cached ad, or the gdtAdData from an earlier
                // load, passes the validity check.
                if (isBidding) {
                    NativeUnifiedADData cacheAd = (NativeUnifiedADData) getValidCacheBannerAd();
                    if (cacheAd != null) {
                        gdtAdData = cacheAd;
                    }
                }
                if (checkAdValid()) {
                    callBannerLoadSuccess();
                } else {
                    callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
            }
        });
    }

    @Override
    public View renderBannerAd() {

        // Every branch nests its content in this container, and the container is what gets
        // returned. The default branch returns null instead.
        NativeAdContainer nativeAdContainer = new NativeAdContainer(activity);

        // The event listener is attached before binding, so that exposure, click and error events
        // reach this adapter.
        gdtAdData.setNativeAdEventListener(this);

        bannerViewRender.size(adWidthPx, adHeightPx);

        // Unlike the Baidu adapter, this one keeps the existing renderer and takes the button
        // label from the ad's own button text.
        bannerViewRender.creativeBtnStyle(createBtnStyle, gdtAdData.getButtonText());

        // The URLs are computed up front but used only by the image branches.
        List<String> urlList = filterImageUrls();

        int adPatternType = gdtAdData.getAdPatternType();
        switch (adPatternType) {

            // video ad
            case 2:
                MediaView mediaView = new MediaView(activity);

                // The video area is sized from the ad's picture dimensions and the banner height.
                bannerViewRender.video(activity, mediaView, gdtAdData.getPictureWidth(), gdtAdData.getPictureHeight(), adHeightPx, 2);

                bannerViewRender.text(activity, gdtAdData.getTitle(), gdtAdData.getDesc());

                ViewGroup adViewGroup = bannerViewRender.getView();

                // The renderer's view is added at the renderer's computed size, and the container
                // is what gets bound.
                nativeAdContainer.addView(adViewGroup, new ViewGroup.LayoutParams(bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight()));

                // The renderer's view is the only click view for the ad.
                gdtAdData.bindAdToView(activity, nativeAdContainer, null, Collections.singletonList(adViewGroup));

                VideoOption.Builder builder = new VideoOption.Builder();
                // Sets video that plays muted both inline and on the detail page, with no cover
                // image.
                VideoOption videoOption = builder.setAutoPlayPolicy(1)
                        .setAutoPlayMuted(true)
                        .setDetailPageMuted(true)
                        .setNeedCoverImage(false)
                        .build();
                // The media view is bound after the container. Among the media callbacks, only
                // onVideoError acts.
                gdtAdData.bindMediaView(mediaView, videoOption, this);

                break;

            // image ads
            case 1:
            case 3:
            case 4:

                bannerViewRender.image(activity, urlList, gdtAdData.getPictureWidth(), gdtAdData.getPictureHeight(), adHeightPx, 2, 0, false);

                bannerViewRender.text(activity, gdtAdData.getTitle(), gdtAdData.getDesc());

                ViewGroup imageADview = bannerViewRender.getView();

                nativeAdContainer.addView(imageADview, new ViewGroup.LayoutParams(bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight()));

                gdtAdData.bindAdToView(activity, nativeAdContainer, null, Collections.singletonList(imageADview));

                // Only pattern 3 also looks up the second and third image views.
                boolean isMultiImage = adPatternType == 3;
                // The image views are re-identified before bindImageViews receives them, and image
                // loading starts only after the binding.
                List<ImageView> imageViews = replaceViewIds(imageADview, isMultiImage);

                gdtAdData.bindImageViews(imageViews, 0);

                bannerViewRender.startLoadImage();

                break;

            default:
                // The error goes through onADError, which posts callBannerFailed to the UI thread,
                // so the failure is reported after this method has returned null.
                onADError(new AdError(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage()));
                return null;

        }

        return nativeAdContainer;
    }

    /**
     * Returns the main URL as a one-element list. Otherwise it copies the image list, skipping
     * empty entries, or returns null when both are missing. For example, an empty main URL with
     * ["a", "", "b"] gives ["a", "b"].
     */
    private List<String> filterImageUrls() {
        List<String> urlList = null;

        String imgUrl = gdtAdData.getImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            List<String> imgListUrl = gdtAdData.getImgList();
            if (imgListUrl != null) {
                urlList = new ArrayList<>(imgListUrl.size());

                for (String url : imgListUrl) {
                    if (!TextUtils.isEmpty(url)) {
                        urlList.add(url);
                    }
                }
            }
        } else {
            urlList = Collections.singletonList(imgUrl);
        }

        return urlList;
    }

    /**
     * Finds the renderer's image views by their render ids and gives them the GDT ids instead;
     * views that are not found are skipped. For a single-image ad the list has at most one view,
     * and for a multi-image ad it has up to three.
     */
    private List<ImageView> replaceViewIds(View existView, boolean multiImage) {

        List<ImageView> list = new ArrayList<>();

        ImageView image1 = existView.findViewById(R.id.bads_view_render_id_ad_img1);
        if (image1 != null) {
            image1.setId(R.id.bads_view_render_gdt_img1);
            list.add(image1);
        }

        if (!multiImage) {
            return list;
        }

        ImageView image2 = existView.findViewById(R.id.bads_view_render_id_ad_img2);
        if (image2 != null) {
            image2.setId(R.id.bads_view_render_gdt_img2);
            list.add(image2);
        }

        ImageView image3 = existView.findViewById(R.id.bads_view_render_id_ad_img3);
        if (image3 != null) {
            image3.setId(R.id.bads_view_render_gdt_img3);
            list.add(image3);
        }

        return list;
    }

    @Override
    public Object getAdObject() {
        return gdtAdData;
    }

    @Override
    public double getEcpm() {

        // Only a bidding load reports the ad's eCPM, and a missing ad gives 0.
        if (isBidding) {
            return gdtAdData != null ? gdtAdData.getECPM() : 0;
        }

        return 0;
    }

    @Override
    public void receivedBannerBiddingResult(final boolean win, final double price, final int lossReason, final Map<String, Object> adnLossWinMap) {
        // Nothing was loaded, so no notification is sent.
        if (gdtAdData == null) {
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (win) {
                    Map<String, Object> map = new HashMap<>();
                    // The price is truncated to an int, so 15.7 is sent as 15.
                    map.put("expectCostPrice", (int) price);
                    gdtAdData.sendWinNotification(map);
                } else {
                    // reason 1 is passed through, every other reason is reported as 10001
                    int reason = 10001;
                    if (lossReason == 1) {
                        reason = 1;
                    }
                    Map<String, Object> gdtLossMap = new HashMap<>();
                    gdtLossMap.put("lossReason", reason);
                    // A winning price is included only when it is positive, and adnId is always 2.
                    if (price > 0) {
                        gdtLossMap.put("winPrice", (int) price);
                    }
                    gdtLossMap.put("adnId", 2);
                    gdtAdData.sendLossNotification(gdtLossMap);
                }
            }
        });
    }

    @Override
    public void onADExposed() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exposure reports the renderer's rendered width and height.
                callBannerAdShow(bannerViewRender.getRenderWidth(), bannerViewRender.getRenderHeight());
            }
        });
    }

    @Override
    public void onADClicked() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBannerAdClicked();
            }
        });
    }

    @Override
    public void onADError(final AdError error) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null error is reported as no ad data.
                if (error == null) {
                    callBannerFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                } else {
                    callBannerFailed(error.getErrorCode(), error.getErrorMsg());
                }
            }
        });
    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onVideoError(final AdError adError) {
        // This is forwarded to onADError, which posts again, so the failure lands two UI-thread
        // hops later.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onADError(adError);
            }
        });
    }

    /**
     * These video lifecycle callbacks take no action.
     */
    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoLoaded(int i) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoClicked() {

    }

    @Override
    public void destroyAd() {
        super.destroyAd();

        // When lossAdCachedSuccess is set, gdtAdData is left undestroyed.
        if (lossAdCachedSuccess) {
            return;
        }

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers an adapter that never loaded an ad.
                if (gdtAdData != null) {
                    gdtAdData.destroy();
                }
            }
        });
    }
}
