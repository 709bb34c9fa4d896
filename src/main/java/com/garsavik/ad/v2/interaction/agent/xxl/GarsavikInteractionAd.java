/*
 * Loads one native ad through the union load API, shows it in a non-cancelable dialog sized from
 * the screen, and forwards the SDK's load, click, show, render and video-error events to an
 * InteractionViewListener. request() starts the load with this object as callback; loadSuccess
 * keeps the first ad and renderAd() builds the dialog and reports onAdLoaded. showAd() then makes
 * the host window non-focusable and shows the dialog, whose show() builds the image or video view
 * and registers it with the ad. Closing the dialog reports onAdClosed and restores focus;
 * destroy() tears everything down on the UI thread.
 */
package com.garsavik.ad.v2.interaction.agent.xxl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.ad.v2.base.IAdView;
import com.garsavik.ad.v2.config.BlhAdManagerHolder;
import com.garsavik.ad.v2.interaction.agent.view.InteractionViewListener;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.ads.core.render.media.SimpleMediaViewRender;
import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.ad.AdRequestMode;
import com.garsavik.sdk.a.union.api.ad.BBiddng;
import com.garsavik.sdk.a.union.api.ad.BImage;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.api.cfg.BVideoConfig;
import com.garsavik.sdk.a.union.api.view.BMediaView;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.api.view.utils.InteractiveView;
import com.garsavik.sdk.a.union.api.view.utils.InteractiveViewUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the load callback, the video listener and the interaction listener for its own ad, so
 * every SDK event passes through the forwarding methods below before reaching
 * interactionViewListener.
 */
public class GarsavikInteractionAd implements IAdView, BUnionLoadApi.BUnionLoadCallback<BNativeAd>, BUnionVideoListener, BUnionInteractionListener {
    private static final String TAG = "GarsavikInteractionView";

    private Activity context;
    private String placementId;
    private BNativeAd bNativeAd;
    /**
     * Fixed to 1 by the constructor and copied into each request's BAdConfig.
     */
    @AdRequestMode
    protected int adRequestMode;
    private InteractionViewListener interactionViewListener;
    private String appId;
    /**
     * Null until renderAd() runs and again after destroy(); showAd() does nothing while it is
     * null.
     */
    private InteractionDialog dialog;
    private int adWidth;
    private int adHeight;
    private BUnionLoadApi bUnionLoadApi;

    public GarsavikInteractionAd(Activity context, String appId, String placementId, InteractionViewListener listener) {
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        this.interactionViewListener = listener;
        this.adRequestMode = 1;
        int[] windowSize = CommonUtil.getWindowScreenSize(context);
        // The ad width is 80% of the shorter screen side, and the height keeps a 9:16 portrait
        // ratio: a 1080x2340 window gives min 1080, width 1080 - 216 = 864, height 864 * 16 / 9 =
        // 1536.
        adWidth = Math.min(windowSize[0], windowSize[1]);
        adWidth = (int) (adWidth - adWidth * 0.2);
        adHeight = (int) (adWidth * 16.0f / 9.0f);

        bUnionLoadApi = BlhAdManagerHolder.getInstance(context);
    }

    /**
     * Returns 0 before a load succeeds, and also when the load returned a null first item, since
     * loadSuccess stores that null.
     */
    public float getEcpm() {
        if (bNativeAd == null) {
            return 0;
        }

        return bNativeAd.getEcpm();
    }

    /**
     * Uses the Activity passed here, not the one from the constructor, both for the window flag
     * and for clearing it later.
     */
    public void showAd(Activity context) {
        try {
            if (dialog != null) {
                // The host window stays non-focusable while the dialog is up; the dismiss listener
                // below is what removes the flag again.
                context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                final Activity hostActivity = context;
                // Replaces any earlier dismiss listener; because InteractionDialog.dismiss() calls
                // super.dismiss() first, this listener runs before onAdClosed is reported.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            Logger.e(TAG, "show ad exception");
            e.printStackTrace();
        }
    }

    /**
     * Asks for exactly one ad. Only exceptions thrown while building the config or starting the
     * load end up as UNKNOWN_ERROR; failures reported later by the SDK arrive through loadFailed.
     */
    @Override
    public void request() {
        try {
            BAdConfig config = new BAdConfig.Builder()
                    .setAdCount(1)
                    .setAdRequestMode(adRequestMode)
                    .setPlacementId(placementId)
                    .build();

            bUnionLoadApi.loadNativeAd(context, config, this);
        } catch (Exception e) {
            if (interactionViewListener != null) {
                interactionViewListener.onAdFailed(AdsErrorCode.UNKNOWN_ERROR.getErrorCode(), "加载广告exception");
            }
        }
    }

    @Override
    public void loadSuccess(List<BNativeAd> list) {
        if (list != null && !list.isEmpty()) {
            bNativeAd = list.get(0);
            if (bNativeAd == null) {
                if (interactionViewListener != null) {
                    interactionViewListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
                }
                return;
            }
            try {
                renderAd();
            } catch (Exception e) {
                if (interactionViewListener != null) {
                    interactionViewListener.onAdFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                }
                Logger.e(TAG, "render ad exception");
                e.printStackTrace();
            }
        } else if (interactionViewListener != null) {
            interactionViewListener.onAdFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(), AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }

    @Override
    public void loadFailed(int code, String errorMessage) {
        if (interactionViewListener != null) {
            interactionViewListener.onAdFailed(code, errorMessage);
        }
    }

    @Override
    public void renderAd() {
        dialog = new InteractionDialog(context, bNativeAd,
                adWidth, adHeight,
                GarsavikInteractionAd.this,
                GarsavikInteractionAd.this,
                interactionViewListener);
        if (interactionViewListener != null) {
            interactionViewListener.onAdLoaded();
        }
    }

    /**
     * The click and show events come from the SDK through registerView in the dialog and are
     * passed on unchanged.
     */
    @Override
    public void onAdClick() {
        if (interactionViewListener != null) {
            interactionViewListener.onAdClick();
        }
    }

    @Override
    public void onAdShow() {
        if (interactionViewListener != null) {
            interactionViewListener.onAdShow();
        }
    }

    /**
     * Also reached from InteractionDialog.show() when building the ad view fails, so render
     * failures reach the listener as onAdFailed.
     */
    @Override
    public void onRenderFailed(int code, String msg) {
        if (interactionViewListener != null) {
            interactionViewListener.onAdFailed(code, msg);
        }
    }

    @Override
    public void onVideoInit() {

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
    public void onVideoProgress(int progress) {

    }

    /**
     * A video playback error is reported as an ad failure with the SDK's own code and message.
     */
    @Override
    public void onVideoError(int code, String msg) {
        if (interactionViewListener != null) {
            interactionViewListener.onAdFailed(code, msg);
        }
    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void onVideoDestroy() {

    }

    @Override
    public void destroy() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }

                    if (bNativeAd != null) {
                        bNativeAd.destroy();
                    }

                    context = null;
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    /**
     * Acts only on a loss; a win, or a call before any ad was loaded, sends nothing. For example
     * isWin false, winner 1, winnerPrice 12.5 sends loss reason "2" with winner price 12.5f, while
     * any other winner value sends "4".
     */
    public void receiveInteractionAdBidResult(boolean isWin, double winnerPrice, int winner, Map<String, Object> bidInteractionReportObject) {
        if (bNativeAd == null) {
            return;
        }

        if (!isWin) {
            String lossString;
            if (winner == 1) {
                lossString = "2";
            } else {
                lossString = "4";
            }

            Map<String, Object> biddingExtras = new HashMap<>();
            biddingExtras.put(BBiddng.LOSS_REASON_KEY, lossString);
            // The SDK extras carry the price as a float, so the double is narrowed here.
            biddingExtras.put(BBiddng.WINNER_PRICE_KEY, (float) winnerPrice);
            bNativeAd.sendLossNotification(biddingExtras);
        }
    }

    /**
     * Static nested class, so it keeps no implicit reference to the outer ad object; it gets the
     * ad, its size and all three listeners through the constructor. The layout is inflated when it
     * is created, but the ad view is only added when it is shown.
     */
    private static class InteractionDialog extends Dialog implements View.OnClickListener {
        private Activity context;
        private BUnionInteractionListener bUnionInteractionListener;
        private BNativeAd bNativeAd;
        private BUnionVideoListener bUnionVideoListener;
        private LinearLayout adLayout;
        private int adWidth;
        private int adHeight;

        private InteractionViewListener interactionViewListener;

        public InteractionDialog(@NonNull Activity context, BNativeAd nativeAd,
                                 int adWidth, int adHeight,
                                 BUnionInteractionListener listener, BUnionVideoListener bUnionVideoListener,
                                 InteractionViewListener interactionViewListener) {
            super(context, R.style.GarsavikInteractionDialogStyle);
            this.context = context;
            this.bNativeAd = nativeAd;
            this.bUnionInteractionListener = listener;
            this.interactionViewListener = interactionViewListener;
            this.bUnionVideoListener = bUnionVideoListener;
            this.adWidth = adWidth;
            this.adHeight = adHeight;
            // Ties the dialog to the activity it was created with.
            setOwnerActivity(context);

            setView();
        }

        private void setView() {
            // The layout's root has to be a LinearLayout for this cast to succeed; the ad view is
            // later inserted into it at index 0.
            this.adLayout = (LinearLayout) View.inflate(context, R.layout.interaction_garsavik_layout, null);
            ImageView close = adLayout.findViewById(R.id.interaction_close_ima);
            close.setOnClickListener(this);
            setContentView(adLayout, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Back presses and outside touches do not close the dialog; only the close image or an
            // explicit dismiss() does.
            setCancelable(false);
        }


        /**
         * Material types 1 and 2 render one image, type 3 renders an auto-playing, looping video,
         * and any other type returns null. A null result makes the addView call in show() throw,
         * which is then reported as a render failure.
         */
        private BNativeAdContainer createInteractionAdView(Context context, BNativeAd interactionAd, int adContentWidth, int padding) {
            MediaViewRender mvbuilder;
            int materialType = interactionAd.getMaterialType();
            switch (materialType) {
                case 1:
                case 2: {
                    BImage bImage = interactionAd.filterOneImage();
                    if (bImage == null) {
                        return null;
                    }
                    int width = bImage.getWidth();
                    int height = bImage.getHeight();
                    // When the image size is unknown (either side 0), a 720x1280 portrait size is
                    // assumed so the renderer still gets a ratio to scale by.
                    if (width == 0 || height == 0) {
                        width = 720;
                        height = 1280;
                    }
                    mvbuilder = new SimpleMediaViewRender()
                            .image(context, Collections.singletonList(bImage.getUrl()), width, height, adContentWidth, 1, padding);

                    break;
                }
                case 3: {
                    BMediaView bMediaView = new BMediaView(context); //判断广告类型为视频，创建BMediaView
                    bMediaView.setBackgroundResource(R.drawable.bads_vsmall_patch_background_drawable);
                    BVideoConfig config = new BVideoConfig.Builder()
                            .setAutoPlay(true)
                            .setLoop(true)
                            .build();
                    // The outer ad object is passed as the video listener, so playback errors
                    // reach onVideoError.
                    interactionAd.bindMedia(bMediaView, config, bUnionVideoListener); //绑定视频

                    int width = interactionAd.getVideoWidth();
                    int height = interactionAd.getVideoHeight();
                    if (width == 0 || height == 0) {
                        width = 720;
                        height = 1280;
                    }
                    mvbuilder = new SimpleMediaViewRender().video(context,
                            bMediaView,
                            width, height,
                            adContentWidth, 1);
                    break;
                }
                default: {
                    return null;
                }
            }

            // The ad logo is drawn 20dp wide and 10dp high at the bottom-right corner of the
            // media.
            int logoTwDp = 20;
            int logoBhDp = 10;
            int logoTwPx = CommonUtil.dp2px(context, logoTwDp);
            int logoBhPx = CommonUtil.dp2px(context, logoBhDp);

            mvbuilder.logo(interactionAd.getAdLogo(), logoTwPx, logoBhPx, Gravity.BOTTOM | Gravity.RIGHT);

            View mediaView = mvbuilder.getView();
            BNativeAdContainer bNativeAdContainer = new BNativeAdContainer(context);

            // The media keeps the size the renderer computed and is centred in the container,
            // which itself fills the adWidth x adHeight slot.
            FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(mvbuilder.getRenderWidth(), mvbuilder.getRenderHeight());
            videoLayoutParams.gravity = Gravity.CENTER;

            bNativeAdContainer.addView(mediaView, videoLayoutParams);
            // The background image is added only when the rendered media is shorter than the slot,
            // for example a render height of 864 inside a 1536 slot; media that fills the slot
            // needs none.
            if (mvbuilder.getRenderHeight() < adHeight) {
                bNativeAdContainer.setBackgroundResource(R.mipmap.interaction_ad_bg);
            }

            // The container is both the root view and the only clickable view, and the proxy below
            // supplies shake or swipe views. registerView is called on the field bNativeAd, which
            // show() also passes in as interactionAd.
            bNativeAd.registerView(context, bNativeAdContainer, Collections.singletonList(bNativeAdContainer), unionInteractionLayoutProxy, bUnionInteractionListener);

            return bNativeAdContainer;
        }

        @Override
        public void onClick(View view) {
            dismiss();
        }

        @Override
        public void dismiss() {
            super.dismiss();
            if (this.interactionViewListener != null) {
                interactionViewListener.onAdClosed();
            }
        }

        @Override
        public void show() {
            super.show();
            try {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 5dp padding handed to the image renderer; the video renderer does
                            // not take it.
                            int padding = CommonUtil.dp2px(context, 5);
                            BNativeAdContainer nativeAdContainer = createInteractionAdView(context, bNativeAd, adWidth, padding);
                            // Index 0 puts the ad ahead of the children already in the inflated
                            // layout, such as the close image, and gives it the full adWidth x
                            // adHeight slot.
                            adLayout.addView(nativeAdContainer, 0, new ViewGroup.LayoutParams(adWidth, adHeight));
                        } catch (Exception e) {
                            BUnionLog.e("show Interaction Ad Exception", e);
                            if (bUnionInteractionListener != null) {
                                bUnionInteractionListener.onRenderFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                BUnionLog.e("show Interaction Ad Exception", e);
                if (bUnionInteractionListener != null) {
                    bUnionInteractionListener.onRenderFailed(AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                }
            }
        }

        /**
         * The SDK calls this while registering the view to ask for an interaction area of a given
         * type. The view it returns is also added to the container itself, 80px above the bottom
         * edge and centred horizontally.
         */
        private BUnionInteractionLayoutProxy unionInteractionLayoutProxy = new BUnionInteractionLayoutProxy() {
            @Override
            public InteractiveView getInteractiveLayout(BNativeAdContainer container, int type) {
                try {
                    CommonUtil.getWindowScreenSize(context);

                    InteractiveView interactiveAreaView = null;
                    FrameLayout.LayoutParams layoutParams = null;

                    // 1: shake, 2: swipe; other interaction types get no view
                    switch (type) {
                        case 1:
                            interactiveAreaView = InteractiveViewUtils.createSplashShakeView(context);
                            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            layoutParams.bottomMargin = 80;
                            break;
                        case 2:
                            interactiveAreaView = InteractiveViewUtils.createSplashSwipeView(context);
                            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            layoutParams.bottomMargin = 80;
                            break;
                        default:
                            break;
                    }
                    // Types other than shake and swipe, and any exception below, give the SDK no
                    // interactive view.
                    if (interactiveAreaView == null) {
                        return null;
                    }
                    // The interactive view has to be a View for this cast to succeed, and
                    // layoutParams is never null here because it is set in the same branches that
                    // set the view.
                    container.addView((View) interactiveAreaView, layoutParams);
                    return interactiveAreaView;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public boolean shakeAndClickFullScreen() {
                return true;
            }
        };

    }
}
