/*
 * Loads one native-format ad for a splash slot through the network load API and, when show is
 * called, builds a full splash view from it. That view holds an image or video, the network logo,
 * an interaction layer and an optional skip button. Load success keeps the ad and reports to the
 * mediation base without a wrapper object, with the ad's eCPM when bidding. The adapter is its own
 * load, interaction and video listener: clicks and shows go to the base, while video errors and
 * render problems pass through onRenderFailed, which reports a load failure. loadAd must run with
 * an Activity before show, because the interaction-layer proxy reads bkActivity.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.blh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.widget.SkipButton;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.ads.core.render.media.SimpleMediaViewRender;
import com.garsavik.sdk.a.ads.core.topon.adn.base.TpBaseSplashAdapter;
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

public class TpBlhSplashAdapter extends TpBaseSplashAdapter implements BUnionLoadApi.BUnionLoadCallback<BNativeAd>, BUnionInteractionListener, BUnionVideoListener {
    /**
     * Ad kept from loadSuccess and rendered later in show; null until a load succeeds.
     */
    protected BNativeAd bkSplashAd;
    /**
     * Created in show only when the base supplies one; destory stops it.
     */
    private SkipButton bkSkipButton;
    protected Activity bkActivity;

    @Override
    protected void loadAd(Context context) {
        // This cast sits outside the try, so a non-Activity context throws instead of being
        // reported as a load failure.
        bkActivity = (Activity) context;
        try {
            BAdConfig adConfig = new BAdConfig.Builder()
                    .setPlacementId(bkSlotId)
                    .setAdCount(1)
                    .setAdRequestMode(getAdRequestMode())
                    .build();
            // Unlike the native adapter, this calls the SDK load API directly and adds no tags.
            BUnionSdk.getLoadApi().loadNativeAd(context, adConfig, this);
        } catch (Exception e) {
            callAdLoadFail(AdsErrorCode.NO_AD_DATA.getErrorCode(), "load ad exception");
        }
    }

    /**
     * Request mode put in the config; subclasses may override the default of 1.
     */
    protected int getAdRequestMode() {
        return 1;
    }

    @Override
    public void onAdClick() {
        //广告被点击的回调
        callAdClick();
    }

    @Override
    public void onAdShow() {
        //广告展示的回调
        callAdShow();
    }


    @Override
    public void onRenderFailed(int errorCode, String errorInfo) {
        // Render failures are reported to the base as load failures.
        callAdLoadFail(errorCode, errorInfo);
    }


    ////////////////////////////////////////////////////////////

    @Override
    public void loadSuccess(List<BNativeAd> technologyAds) {
        //广告加载成功
        if (technologyAds == null || technologyAds.isEmpty()) {
            loadFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            return;
        }
        //一次请求可能会返回多个广告素材数据对象，这里只获取一个
        bkSplashAd = technologyAds.get(0);
        if (bkSplashAd == null) {
            loadFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
            return;
        }

        if (bkIsBidding) {
            // No ad object is passed to the base; the ad stays in bkSplashAd until show renders
            // it.
            callAdLoad(bkSplashAd.getEcpm(), null);
        } else {
            callAdLoad(null);
        }
    }

    @Override
    public void loadFailed(int error, String errorInfo) {
        //广告加载失败
        callAdLoadFail(error, errorInfo);
    }


    ////////////////////////////////////////////////////////////
    //Video视频

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoDestroy() {

    }

    /**
     * A playback error ends the ad the same way a render failure does.
     */
    @Override
    public void onVideoError(int errorCode, String errorInfo) {
        //视频出错回调 按渲染失败处理
        onRenderFailed(errorCode, errorInfo);
    }

    @Override
    public void onVideoProgress(int progress) {

    }

    ////////////////////////////////////////////////////////////

    @Override
    public void show(Activity activity, ViewGroup container) {
        // show before a successful load is reported as a render failure.
        if (bkSplashAd == null) {
            onRenderFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            return;
        }

        ViewGroup adContainer;
        try {
            // An exception and a null container both lead to the same render-failure report.
            adContainer = renderSplash(activity);
        } catch (Exception e) {
            onRenderFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            return;
        }
        if (adContainer == null) {
            onRenderFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            return;
        }

        // The skip button comes from the base and may be null, in which case the splash has none.
        bkSkipButton = createSkipButton(activity);
        if (bkSkipButton != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The skip button sits at the top right, 40dp from the top and 15dp from the right
            // edge; its countdown starts once it is attached.
            layoutParams.topMargin = CommonUtil.dp2px(activity, 40);
            layoutParams.rightMargin = CommonUtil.dp2px(activity, 15);
            layoutParams.gravity = Gravity.RIGHT;
            adContainer.addView(bkSkipButton, layoutParams);
            bkSkipButton.startRun();
        }
        // The finished container is added to the caller's view group only after the skip button is
        // in place.
        container.addView(adContainer);
    }


    private ViewGroup renderSplash(Activity activity) {
        MediaViewRender render;
        // Material type picks the path: 1 and 2 render an image, 3 renders video, and any other
        // value returns null, which show reports as a render failure.
        switch (bkSplashAd.getMaterialType()) {
            case 1:
            case 2: {

                // Only one image is used; if none is available, nothing is rendered.
                BImage adImage = bkSplashAd.filterOneImage();
                if (adImage == null) {
                    return null;
                }
                int widthPx = adImage.getWidth();
                int heightPx = adImage.getHeight();
                // A missing size on either side replaces both, so for example 720x0 becomes
                // 720x1280 rather than a mixed size.
                if (widthPx == 0 || heightPx == 0) {
                    //宽高缺失时使用默认值
                    widthPx = 720;
                    heightPx = 1280;
                }
                // The render gets the source size and the slot width bkAdWidthPx; its computed
                // render size is used for the layout below.
                render = new SimpleMediaViewRender().image(activity, Collections.singletonList(adImage.getUrl())
                        , widthPx, heightPx, bkAdWidthPx, 1, 0);
                break;
            }
            case 3: {
                // The media view is bound with an autoplaying, looping config and this adapter as
                // video listener, so player events reach the onVideo methods.
                BMediaView mediaView = new BMediaView(activity);
                mediaView.setBackgroundResource(R.drawable.bads_vsmall_patch_background_drawable);
                BVideoConfig videoConfig = new BVideoConfig.Builder()
                        .setAutoPlay(true)
                        .setLoop(true)
                        .build();
                //媒体区域 挂在视频播放器，; 素材数据，播放配置，广告交互回调
                bkSplashAd.bindMedia(mediaView, videoConfig, this);

                // Same fallback as for images, using the video's reported size.
                int widthPx = bkSplashAd.getVideoWidth();
                int heightPx = bkSplashAd.getVideoHeight();
                if (widthPx == 0 || heightPx == 0) {
                    //宽高缺失时使用默认值
                    widthPx = 720;
                    heightPx = 1280;
                }
                render = new SimpleMediaViewRender().video(activity, mediaView, widthPx, heightPx, bkAdWidthPx, 1);
                break;
            }
            default: {
                return null;
            }
        }

        //设置AdLogo
        int paddingEnd = CommonUtil.dp2px(activity, 20);
        int paddingBottom = CommonUtil.dp2px(activity, 10);
        // The ad logo goes at the bottom right, with 20dp end padding and 10dp bottom padding.
        render.logo(bkSplashAd.getAdLogo(), paddingEnd, paddingBottom, Gravity.BOTTOM | Gravity.RIGHT);
        ViewGroup mediaLayout = render.getView();


        BNativeAdContainer adContainer = new BNativeAdContainer(activity);
        adContainer.setBackgroundColor(Color.parseColor("#A9EEFF"));
        // The media layout takes the render's computed size and is centred in the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(render.getRenderWidth(), render.getRenderHeight());
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // When the rendered height is below the slot height bkAdHeightPx, an image background
        // replaces the plain colour set above.
        if (render.getRenderHeight() < bkAdHeightPx) {
            adContainer.setBackgroundResource(R.mipmap.interaction_ad_bg);
        }
        adContainer.addView(mediaLayout, layoutParams);

        // The whole container is registered as the single clickable view; the proxy supplies the
        // interaction layer, and this adapter receives click and show callbacks.
        bkSplashAd.registerView(activity, adContainer, Collections.singletonList(adContainer), unionInteractionLayoutProxy, this);
        return adContainer;
    }


    /**
     * 交互层容器自定义参数
     */
    private BUnionInteractionLayoutProxy unionInteractionLayoutProxy = new BUnionInteractionLayoutProxy() {
        @Override
        public boolean shakeAndClickFullScreen() {
            // Returning false turns off the full-screen shake-and-click option.
            return false;
        }

        @Override
        public InteractiveView getInteractiveLayout(BNativeAdContainer videoContainer, int adInteractionType) {
            try {
                // The shorter screen side is used, so the width is the same in portrait and
                // landscape.
                int[] sizes = CommonUtil.getWindowScreenSize(bkActivity);
                int widthPx = Math.min(sizes[0], sizes[1]);

                InteractiveView interactionLayout = null;
                FrameLayout.LayoutParams layoutParams = null;
                switch (adInteractionType) {
                    case InteractiveStyle.CLICK:
                        //1.创建交互层view
                        int buttonWidth = (int) (widthPx * 0.8f);
                        interactionLayout = InteractiveViewUtils.createSplashLabelView(bkActivity);
                        //2.定义合适大小，设置对齐方式
                        layoutParams = new FrameLayout.LayoutParams(buttonWidth, (int) (buttonWidth / 5.5f));
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        //3.根据需要设置边距
                        layoutParams.bottomMargin = 80;
                        break;
                    case InteractiveStyle.SHAKE:
                        //1.创建交互层view
                        interactionLayout = InteractiveViewUtils.createSplashShakeView(bkActivity);
                        //2.定义合适大小，设置对齐方式
                        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        //3.根据需要设置边距
                        layoutParams.bottomMargin = 80;
                        break;
                    case InteractiveStyle.SWIPE:
                        //1.创建交互层view
                        interactionLayout = InteractiveViewUtils.createSplashSwipeView(bkActivity);
                        //2.定义合适大小，设置对齐方式
                        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        //3.根据需要设置边距
                        layoutParams.bottomMargin = 80;
                        break;
                }
                //4.添加进入容器中
                if (interactionLayout == null) {
                    return null;
                }
                videoContainer.addView((View) interactionLayout, layoutParams);
                //5.返回可交互view
                return interactionLayout;
            } catch (Exception e) {
            }
            return null;
        }


    };


    @Override
    public void destory() {
        // After the base cleanup, the ad is destroyed, the skip countdown is stopped and the
        // activity reference is dropped.
        super.destory();
        if (bkSplashAd != null) {
            bkSplashAd.destroy();
        }
        if (bkSkipButton != null) {
            bkSkipButton.stop();
        }
        bkActivity = null;
    }

    @Override
    public boolean isAdReady() {
        // Readiness is left entirely to the base class.
        return super.isAdReady();
    }

    /**
     * 返回当前广告位的广告位ID
     */
    @Override
    public String getNetworkPlacementId() {
        return bkSlotId;
    }

    /**
     * 返回当前接入的网盟SDK版本号
     */
    @Override
    public String getNetworkSDKVersion() {
        return TpBlhInitAdapter.getInstance().getNetworkVersion();
    }

    /**
     * 返回当前网络的名字
     */
    @Override
    public String getNetworkName() {
        return TpBlhInitAdapter.getInstance().getNetworkName();
    }

    /**
     * 竞价失败时向广告对象发送失败原因和胜出价格
     *
     * @param winnerPlatformId 竞价胜利方的平台Id
     * @param winnerPrice 竞价胜利方的eCPM价格
     * @param otherInfo 额外参数信息
     */
    @Override
    public void notifyBidLoss(String winnerPlatformId, double winnerPrice, Map<String, Object> otherInfo) {
        if (bkSplashAd == null) {
            return;
        }
        // LOW_PRICE is the default; only "2" changes it to NO_AD. winnerPlatformId must not be
        // null.
        String lossReason = LossReason.LOW_PRICE;
        if (winnerPlatformId.equals("103") || winnerPlatformId.equals("102")){
            lossReason = LossReason.LOW_PRICE;
        }else if (winnerPlatformId.equals("2")){
            lossReason = LossReason.NO_AD;
        }

        Map<String, Object> bidExtras = new HashMap<>();
        bidExtras.put(BBiddng.LOSS_REASON_KEY, lossReason);
        // The winning price is narrowed from double to float before it is sent to the ad.
        bidExtras.put(BBiddng.WINNER_PRICE_KEY, (float) winnerPrice);
        bkSplashAd.sendLossNotification(bidExtras);
    }

    /**
     * A bid win needs no action here.
     */
    @Override
    public void notifyBidWin(double winPrice, double secondPrice, Map extras) {
    }
}
