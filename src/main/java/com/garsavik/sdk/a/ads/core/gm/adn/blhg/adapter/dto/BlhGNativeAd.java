/*
 * Adapts one loaded NativeUnifiedADData into the mediation native-ad model kept by
 * BlhBaseNativeAd. The constructor copies the ad's text, images, price and app details into the
 * base setters, and it derives an image mode and an interaction type from the pattern type.
 * registerView later wraps the publisher's rendered layout in a NativeAdContainer and binds the ad
 * to it. It then binds image views or a MediaView, chosen by that stored mode. This object also
 * listens for the ad's events and media events, so exposure, click, error and video callbacks
 * reach the base class's call* methods, each posted to the UI thread.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhg.adapter.dto;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.ThreadUtil;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAd;

import java.util.ArrayList;
import java.util.List;

public class BlhGNativeAd extends BlhBaseNativeAd implements NativeADEventListener, NativeADMediaListener {

    private static final String TAG = "BlhGNativeAd";
    /**
     * Shared by the lifecycle callbacks, which null-check it, and by registerView and the bind
     * helpers, which use it directly.
     */
    protected NativeUnifiedADData gdtADData;

    public BlhGNativeAd(NativeUnifiedADData gdtADData, boolean isBiddingAd, int apiLevel) {
        super(apiLevel);
        this.gdtADData = gdtADData;

        // App details may be absent; an empty MediationNativeAdAppInfo is still attached in that
        // case, so the base class always receives a non-null app info object.
        NativeUnifiedADAppMiitInfo appAdMiitInfo = gdtADData.getAppMiitInfo();
        MediationNativeAdAppInfo mediationNativeAdAppInfo = new MediationNativeAdAppInfo();

        if (appAdMiitInfo != null) {
            mediationNativeAdAppInfo.setAppName(appAdMiitInfo.getAppName());
            mediationNativeAdAppInfo.setAuthorName(appAdMiitInfo.getAuthorName());
            mediationNativeAdAppInfo.setPackageSizeBytes(appAdMiitInfo.getPackageSizeBytes());
            mediationNativeAdAppInfo.setPermissionsUrl(appAdMiitInfo.getPermissionsUrl());
            mediationNativeAdAppInfo.setPrivacyAgreement(appAdMiitInfo.getPrivacyAgreement());
            mediationNativeAdAppInfo.setVersionName(appAdMiitInfo.getVersionName());
        }
        setNativeAdAppInfo(mediationNativeAdAppInfo);

        setTitle(gdtADData.getTitle());
        setDescription(gdtADData.getDesc());
        setActionText(gdtADData.getCTAText());
        setIconUrl(gdtADData.getIconUrl());
        setImageUrl(gdtADData.getImgUrl());
        setImageWidth(gdtADData.getPictureWidth());
        setImageHeight(gdtADData.getPictureHeight());
        setImageList(gdtADData.getImgList());
        setVideoWidth(gdtADData.getPictureWidth());
        setVideoHeight(gdtADData.getPictureHeight());
        setStarRating(gdtADData.getAppScore());
        setSource(gdtADData.getTitle());

        // For loads that are not bidding loads, setBiddingPrice is never called and the eCPM is
        // ignored.
        if (isBiddingAd) {
            setBiddingPrice(gdtADData.getECPM());
        }

        // map the ad pattern type to an image mode
        if (gdtADData.getAdPatternType() == 2) {
            // Pattern type 2 gets mode 5, which registerView routes to bindMedia rather than to
            // the image binders.
            setAdImageMode(5);
        } else if (gdtADData.getAdPatternType() == 4 || gdtADData.getAdPatternType() == 1) {
            // Types 4 and 1 choose between two single-image modes by orientation. A 300x600
            // picture is taller than it is wide and gives mode 16. A 600x300 picture, a square, or
            // any zero or negative size falls back to mode 3.
            int picWidth = gdtADData.getPictureWidth();
            int picHeight = gdtADData.getPictureHeight();
            if (picWidth > 0 && picHeight > 0 && picHeight > picWidth) {
                setAdImageMode(16);
            } else {
                setAdImageMode(3);
            }
        } else if (gdtADData.getAdPatternType() == 3) {
            // Pattern type 3 gets mode 4, the only mode for which up to three image views are
            // bound. Other pattern types set no mode here; if the base class's mode then matches
            // none of registerView's cases, the render fails.
            setAdImageMode(4);
        }

        if (gdtADData.isAppAd()) {
            setInteractionType(4);
        } else {
            setInteractionType(3);
        }
    }

    @Override
    public void onResume() {
        Logger.i(TAG, "onResume");
        // Resuming is posted to the UI thread like every other call here that touches the ad;
        // without ad data it does nothing.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gdtADData != null) {
                    gdtADData.resumeVideo();
                }
            }
        });
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "onPause");
        // Mirrors onResume: the bound video is paused on the UI thread, and nothing happens
        // without ad data.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gdtADData != null) {
                    gdtADData.pauseVideo();
                }
            }
        });
    }

    @Override
    public void registerView(final Activity activity, final ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> nonClickViews, final MediationViewBinder viewBinder) {
        // Any exception thrown while moving views or binding is caught and reported as a render
        // failure against the container, instead of escaping the UI-thread task.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.i(TAG, "registerViewForInteraction start");

                    // The layout found by viewBinder.layoutId is detached from the container,
                    // placed in a new NativeAdContainer, and that wrapper is added back. The
                    // layout must be a direct child of container for removeView to detach it; if
                    // it still has a parent, addView throws, and the catch below reports that.
                    NativeAdContainer nativeAdContainer = new NativeAdContainer(container.getContext());
                    View mediationAdView = container.findViewById(viewBinder.layoutId);
                    container.removeView(mediationAdView);
                    nativeAdContainer.addView(mediationAdView);
                    container.addView(nativeAdContainer);

                    // The whole moved layout is the single view handed to bindAdToView. Setting
                    // this object as event listener means exposures, clicks and errors come back
                    // through onADExposed, onADClicked and onADError.
                    List<View> bindView = new ArrayList<>();
                    bindView.add(mediationAdView);
                    gdtADData.setNativeAdEventListener(BlhGNativeAd.this);
                    gdtADData.bindAdToView(container.getContext(), nativeAdContainer, null, bindView);

                    // The mode picks the binding: modes 2, 3 and 16 bind one image view, 4 binds
                    // up to three, 5 and 15 bind a media view, and any other mode fails the render
                    // with the mode in the message.
                    switch (getAdImageMode()) {
                        case 2:
                        case 3:
                        case 16:
                            bindImages(mediationAdView, false);
                            break;
                        case 4:
                            bindImages(mediationAdView, true);
                            break;
                        case 5:
                        case 15:
                            bindMedia(mediationAdView);
                            break;
                        default:
                            callRenderFail(container, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), "can not support image type:" + getAdImageMode());
                            break;
                    }

                    Logger.i(TAG, "registerViewForInteraction success");
                } catch (Exception e) {
                    Logger.e(TAG, "registerViewForInteraction exception");

                    callRenderFail(container, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
                }
            }
        });
    }

    /**
     * Finds up to three image views by their render-layout ids and gives each the matching
     * bads_view_render_gdt id, returning them in slot order. Missing views are skipped, so the
     * list can be shorter than three or empty. With isManyImages false, only the first slot is
     * checked. The ids are changed in place, so a second call on the same layout finds nothing.
     */
    private List<ImageView> replaceViewIds(View mediationAdView, boolean isManyImages) {
        List<ImageView> list = new ArrayList<>();
        ImageView imageView = mediationAdView.findViewById(R.id.bads_view_render_id_ad_img1);
        if (imageView != null) {
            imageView.setId(R.id.bads_view_render_gdt_img1);
            list.add(imageView);
        }
        if (!isManyImages) {
            return list;
        }
        imageView = mediationAdView.findViewById(R.id.bads_view_render_id_ad_img2);
        if (imageView != null) {
            imageView.setId(R.id.bads_view_render_gdt_img2);
            list.add(imageView);
        }
        imageView = mediationAdView.findViewById(R.id.bads_view_render_id_ad_img3);
        if (imageView != null) {
            imageView.setId(R.id.bads_view_render_gdt_img3);
            list.add(imageView);
        }
        return list;
    }

    private void bindImages(View mediationAdView, boolean isManyImages) {
        // The views reach the ad SDK already carrying their new ids, and an empty list is passed
        // on unchanged.
        List<ImageView> imageViewList = replaceViewIds(mediationAdView, isManyImages);

        gdtADData.bindImageViews(imageViewList, 0);
    }

    private void bindMedia(View mediationAdView) {
        // A MediaView filling the container is bound only when the layout has that container;
        // without it, nothing is bound and no failure is reported. Playback is set to start muted,
        // with a muted detail page, no cover image and auto-play policy 1. This object is the
        // media listener, so video events reach the onVideo callbacks below.
        FrameLayout mediaContainer = mediationAdView.findViewById(R.id.bads_gm_native_id_media_view);
        if (mediaContainer != null) {
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(1)
                    .setAutoPlayMuted(true)
                    .setNeedCoverImage(false)
                    .setDetailPageMuted(true).build();
            MediaView mediaView = new MediaView(mediationAdView.getContext());
            mediaContainer.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            gdtADData.bindMediaView(mediaView, videoOption, BlhGNativeAd.this);
        }
    }

    @Override
    public void onDestroy() {
        Logger.e(TAG, "onDestroy");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gdtADData != null) {
                    gdtADData.destroy();
                }
            }
        });
    }

    /**
     * Exposure and click events are forwarded to callAdShow and callAdClick on the UI thread.
     */
    @Override
    public void onADExposed() {
        Logger.i(TAG, "onADExposed");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callAdShow();
            }
        });
    }

    @Override
    public void onADClicked() {
        Logger.i(TAG, "onADClicked");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callAdClick();
            }
        });
    }

    /**
     * Ad errors become render failures with no container, carrying the SDK's error code and
     * message.
     */
    @Override
    public void onADError(final AdError adError) {
        Logger.i(TAG, "onADError");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callRenderFail(null, adError.getErrorCode(), adError.getErrorMsg());
            }
        });
    }

    /**
     * Status changes and the video init, loading, ready and loaded events below are only logged;
     * nothing reaches the base class.
     */
    @Override
    public void onADStatusChanged() {
        Logger.i(TAG, "onADStatusChanged");
    }

    @Override
    public void onVideoInit() {
        Logger.i(TAG, "onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        Logger.i(TAG, "onVideoLoading");
    }

    @Override
    public void onVideoReady() {
        Logger.i(TAG, "onVideoReady");
    }

    @Override
    public void onVideoLoaded(int i) {
        Logger.i(TAG, "onVideoLoaded");
    }

    /**
     * Video start, pause, resume and completion are each relayed to the matching base-class call
     * on the UI thread.
     */
    @Override
    public void onVideoStart() {
        Logger.i(TAG, "onVideoStart");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callVideoStart();
            }
        });
    }

    @Override
    public void onVideoPause() {
        Logger.i(TAG, "onVideoPause");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callVideoPause();
            }
        });
    }

    @Override
    public void onVideoResume() {
        Logger.i(TAG, "onVideoResume");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callVideoResume();
            }
        });
    }

    @Override
    public void onVideoCompleted() {
        Logger.i(TAG, "onVideoCompleted");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callVideoCompleted();
            }
        });
    }

    /**
     * Unlike the express adapter, a video error here is reported as a render failure with no
     * container, not through callVideoError.
     */
    @Override
    public void onVideoError(final AdError adError) {
        Logger.i(TAG, "onVideoError");
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callRenderFail(null, adError.getErrorCode(), adError.getErrorMsg());
            }
        });
    }

    /**
     * Stop and video-click events are only logged.
     */
    @Override
    public void onVideoStop() {
        Logger.i(TAG, "onVideoStop");
    }

    @Override
    public void onVideoClicked() {
        Logger.i(TAG, "onVideoClicked");
    }
}
