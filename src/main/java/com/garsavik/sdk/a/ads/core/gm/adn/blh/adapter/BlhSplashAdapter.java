/*
 * Adapts a native ad from BUnionSdk into a splash ad for the mediation layer. loadSplashAd
 * requests one ad, and the loadSuccess and loadFailed callbacks keep the first result in splashAd
 * and report success or failure; on success the ad's eCPM is included when bidding. showAd then
 * builds the splash view through renderSplash, which lays out the video or image material and adds
 * the logo. renderSplash also registers the container with unionInteractionLayoutProxy so the SDK
 * can place a click, shake or swipe view, and showAd lays a skip button over the result. Click,
 * show, render and video errors from the SDK come back through the listener methods and are
 * forwarded to the base class, and onDestroy releases the skip button and the ad.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garsavik.ad.NetworkType;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.widget.SkipButton;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseSplashAdapter;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.ads.core.render.media.SimpleMediaViewRender;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.union.BUnionSdk;
import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.ad.BBiddng;
import com.garsavik.sdk.a.union.api.ad.BImage;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.ad.InteractiveStyle;
import com.garsavik.sdk.a.union.api.ad.LossReason;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.api.cfg.BVideoConfig;
import com.garsavik.sdk.a.union.api.view.BMediaView;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.api.view.utils.InteractiveView;
import com.garsavik.sdk.a.union.api.view.utils.InteractiveViewUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlhSplashAdapter extends BlhBaseSplashAdapter implements BUnionLoadApi.BUnionLoadCallback<BNativeAd>, BUnionInteractionListener, BUnionVideoListener {

    /**
     * Set from the load context and reused by showAd, renderSplash and the interaction proxy to
     * build views and convert dp; the cast in loadSplashAd means the context must be an Activity,
     * or loading throws ClassCastException.
     */
    protected Activity activity;
    /**
     * Holds the first ad of the last successful load and stays null until then; the methods that
     * read it check for null first.
     */
    protected BNativeAd splashAd;
    /**
     * Created on each showAd call; it stays null before show or when createSkipButton returns
     * null, which is why click and destroy check it.
     */
    private SkipButton skipButton;
    @Override
    protected void loadSplashAd(Context context, int loadMaxSecond, int skipSecond) throws Exception {
        activity = (Activity) context;
        // Only NetworkGarsavik requests an ad. Every other network type fails at once with
        // NO_AD_DATA.
        if (networkType == NetworkType.NetworkGarsavik) {//开屏
            // Asks for a single ad; the request mode value is passed through as given.
            BAdConfig bAdConfig = new BAdConfig.Builder()
                    .setPlacementId(placementId)
                    .setAdCount(1)
                    .setAdRequestMode(1)
                    .build();
            // The adapter itself is the callback, so the outcome arrives at loadSuccess or
            // loadFailed.
            BUnionSdk.getLoadApi().loadNativeAd(context, bAdConfig, this);
        } else {
            loadFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void loadSuccess(List<BNativeAd> list) {
        // A null or empty list and a null first element all end as NO_AD_DATA; any elements after
        // the first are ignored.
        if (list == null || list.isEmpty()) {
            loadFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            return;
        }
        splashAd = list.get(0);
        if (splashAd == null) {
            loadFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            return;
        }
        // In bidding, the ad's eCPM is handed to the base class as the bid price; otherwise
        // success is reported with no price.
        if (isBidding) {
            float price = splashAd.getEcpm();
            Logger.i("TTMediationSDK:BlhBaseapter", "garsavik ad loaded:" + price);
            callSplashAdLoadSuccess(price);
        } else {
            Logger.i("TTMediationSDK:BlhBaseapter", "garsavik ad loaded");
            callSplashAdLoadSuccess();
        }
    }

    @Override
    public void loadFailed(int i, String s) {
        // Both request failures and the render failures routed here from onRenderFailed reach the
        // same load-fail callback.
        callSplashAdLoadFail(i, s);
    }

    @Override
    public void onAdClick() {
        BAdsLog.i("TTMediationSDK:BlhBaseapter", "ubestkid开屏click");
        // Stops the countdown so the skip button does not keep running after the user has clicked
        // through.
        if (skipButton != null) {
            skipButton.stop();
        }
        callSplashAdClicked();
    }

    @Override
    public void onAdShow() {
        BAdsLog.i("TTMediationSDK:BlhBaseapter", "ubestkid开屏show");
        callSplashAdShow();
    }

    @Override
    public void onRenderFailed(int i, String s) {
        // A render failure at show time is reported through the load-fail callback, so the caller
        // sees it as a failed load.
        callSplashAdLoadFail(i, s);
    }

    @Override
    public void onVideoError(int code, String message) {
        // Video playback errors are treated as render failures.
        onRenderFailed(code, message);
    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoProgress(int i) {

    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoDestroy() {

    }

    @Override
    public void receiveSplashAdBidResult(boolean isWin, double winPrice, int loseReason, Map<String, Object> extra) {
        // Nothing is reported if no ad was loaded.
        if (splashAd == null) {
            return;
        }

        // Only losses are reported to the SDK, and a win sends nothing here. Loss reason 1 maps to
        // LOW_PRICE and any other value to IMP_FAILED; for example, loseReason 2 with winPrice
        // 12.5 sends IMP_FAILED and 12.5f.
        if (!isWin) {
            String reason = LossReason.IMP_FAILED;
            if (loseReason == 1) {
                reason = LossReason.LOW_PRICE;
            }

            Map<String, Object> params = new HashMap<>();
            params.put(BBiddng.LOSS_REASON_KEY, reason);
            params.put(BBiddng.WINNER_PRICE_KEY, (float) winPrice);
            splashAd.sendLossNotification(params);
        }
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        if (splashAd == null) {
            onRenderFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            return;
        }
        BAdsLog.i("TTMediationSDK:BlhBaseapter", "开始渲染BlhSplash");
        ViewGroup splashView = null;
        // Any exception from renderSplash is logged and treated like a null view, which ends in
        // RENDER_AD_FAILED.
        try {
            splashView = renderSplash();
        } catch (Exception e) {
            BAdsLog.e("TTMediationSDK:BlhBaseapter", e);
        }
        if (splashView == null) {
            onRenderFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            return;
        }
        // The skip button sits 40dp from the top and 15dp from the right of the splash view, and
        // it starts counting as soon as it is added.
        skipButton = createSkipButton(activity);
        if (skipButton != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = CommonUtil.dp2px(activity, 40f);
            layoutParams.rightMargin = CommonUtil.dp2px(activity, 15f);
            layoutParams.gravity = Gravity.RIGHT;
            splashView.addView(skipButton, layoutParams);
            skipButton.startRun();
        }

        BAdsLog.i("TTMediationSDK:BlhBaseapter", "结束渲染BlhSplash");
        // The finished splash view, skip button included, is added to the host only as the last
        // step.
        viewGroup.addView(splashView);

    }

    /**
     * 开始渲染开屏广告
     */
    private ViewGroup renderSplash() {
        MediaViewRender splashRender;
        // Material type 3 takes the video path, and types 1 and 2 take the single-image path; any
        // other type returns null, which showAd turns into RENDER_AD_FAILED.
        int adMaterialType = splashAd.getMaterialType();
        switch (adMaterialType) {
            case 3:
                BMediaView videoView = new BMediaView(activity);
                videoView.setBackgroundResource(R.drawable.bads_vsmall_patch_background_drawable);
                BVideoConfig videoConfig = new BVideoConfig.Builder()
                        .setAutoPlay(true)
                        .setLoop(true)
                        .build();
                // Binds the video with autoplay and looping and with this adapter as the video
                // listener, so onVideoError feeds back into the render-failure path.
                splashAd.bindMedia(videoView, videoConfig, this);
                int videoW = splashAd.getVideoWidth();
                int videoH = splashAd.getVideoHeight();
                // If either video dimension is zero, both fall back to 720x1280 before scaling to
                // adWidthPx; for example, 0x1920 becomes 720x1280.
                if (videoW == 0 || videoH == 0) {
                    videoW = 720;
                    videoH = 1280;
                }
                splashRender = new SimpleMediaViewRender()
                        .video(activity, videoView, videoW, videoH, adWidthPx, 1);
                break;
            case 1:
            case 2:
                BImage adImage = splashAd.filterOneImage();
                // With no usable image there is no splash view, and showAd reports a render
                // failure.
                if (adImage == null) {
                    return null;
                }
                int adW = adImage.getWidth();
                int adH = adImage.getHeight();
                // The same 720x1280 fallback applies when the image reports a zero width or
                // height.
                if (adW == 0 || adH == 0) {
                    adW = 720;
                    adH = 1280;
                }
                splashRender = new SimpleMediaViewRender()
                        .image(activity, Collections.singletonList(adImage.getUrl()), adW, adH, adWidthPx, 1, 0);
                break;
            default:
                return null;
        }
        // The ad logo is drawn 20dp wide and 10dp high in the bottom-right corner of the rendered
        // media.
        int logoWidth = CommonUtil.dp2px(this.activity, 20f);
        int logoHeight = CommonUtil.dp2px(this.activity, 10f);
        splashRender.logo(splashAd.getAdLogo(), logoWidth, logoHeight, Gravity.BOTTOM | Gravity.RIGHT);
        ViewGroup renderView = splashRender.getView();

        BNativeAdContainer adContainer = new BNativeAdContainer(this.activity);
        adContainer.setBackgroundColor(Color.parseColor("#A9EEFF"));
        // The media is centred at its rendered size; when it is shorter than adHeightPx, the
        // background resource replaces the solid colour set just above.
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(splashRender.getRenderWidth(), splashRender.getRenderHeight());
        contentLp.gravity = Gravity.CENTER;
        if (splashRender.getRenderHeight() < this.adHeightPx) {
            adContainer.setBackgroundResource(R.mipmap.interaction_ad_bg);
        }
        adContainer.addView(renderView, contentLp);

        // The whole container is the clickable view, and the interaction proxy lets the SDK add a
        // click, shake or swipe view to it; this adapter receives the click and show events.
        splashAd.registerView(this.activity, adContainer, Collections.singletonList(adContainer), unionInteractionLayoutProxy, this);

        return adContainer;
    }


    /**
     * 根据交互类型在容器底部添加互动视图
     */
    private BUnionInteractionLayoutProxy unionInteractionLayoutProxy = new BUnionInteractionLayoutProxy() {

        @Override
        public InteractiveView getInteractiveLayout(BNativeAdContainer container, int type) {
            // Builds the interactive view for the given style and adds it at the bottom centre of
            // the container, with an 80px bottom margin. An unknown style yields null and adds
            // nothing, and any exception also returns null.
            InteractiveView result = null;
            FrameLayout.LayoutParams params = null;
            try {
                int[] screen = CommonUtil.getWindowScreenSize(activity);
                int minWidth = Math.min(screen[0], screen[1]);
                switch (type) {
                    case InteractiveStyle.CLICK:
                        // The click label is 80% of the shorter screen side wide, with a 5.5:1
                        // ratio; for example, a 1080x2340 screen gives a label 864 by 157 px.
                        int labelWidth = (int)(minWidth * 0.8f);
                        result = InteractiveViewUtils.createSplashLabelView(activity);
                        params = new FrameLayout.LayoutParams(labelWidth,
                                (int) (labelWidth / 5.5f));
                        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        params.bottomMargin = 80;
                        break;
                    case InteractiveStyle.SHAKE://摇一摇
                        result = InteractiveViewUtils.createSplashShakeView(activity);
                        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        params.bottomMargin = 80;
                        break;
                    case InteractiveStyle.SWIPE://滑动
                        result = InteractiveViewUtils.createSplashSwipeView(activity);
                        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        params.bottomMargin = 80;
                        break;
                    default:
                        break;
                }
                if (result != null) {
                    container.addView((View) result, params);
                }
            } catch (Exception e) {
                return null;
            }
            return result;
        }

        @Override
        public boolean shakeAndClickFullScreen() {
            return false;
        }
    };
    @Override
    public void onDestroy() {
        // Releases the base state first, then passes the skip-button stop and the ad destroy to
        // ThreadUtil.runOnUiThread; both are null-checked because load or show may never have set
        // them.
        super.onDestroy();
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (skipButton != null) {
                    skipButton.stop();
                }
                if (splashAd != null) {
                    splashAd.destroy();
                }
            }
        });
    }
}
