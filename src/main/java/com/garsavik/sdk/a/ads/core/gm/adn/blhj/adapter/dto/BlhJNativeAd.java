/*
 * Wraps one native ad from the com.jd.ad.sdk library, a JADNative plus its JADMaterialData, as a
 * mediation native ad. The constructor classifies the material with getImageMode, which also
 * stores image or video sizes and the video URL. It then copies the title, description, images,
 * source and, when bidding, the price. registerView takes the host's ad layout out of its
 * container and adds a video player for video modes and the SDK logo. It registers the layout for
 * clicks and impressions, then puts it back wrapped in a new FrameLayout. Exposure and click
 * callbacks from the SDK go to the base class, and video playback events go to the SDK's
 * JADVideoReporter.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhj.adapter.dto;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.event.JADVideoReporter;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeWidget;
import com.garsavik.ad.R;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.core.gm.adn.i.BlhBaseNativeAd;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;
import com.garsavik.sdk.a.video.VideoPlayView;
import com.garsavik.sdk.a.video.api.VideoConfig;
import com.garsavik.sdk.a.video.api.VideoListener;

import java.util.Collections;
import java.util.List;

public class BlhJNativeAd extends BlhBaseNativeAd implements JADNativeInteractionListener {
    private static final String TAG = "BlhJNativeAd";

    /**
     * Owned by this object and destroyed in onDestroy.
     */
    protected JADNative jadNative;
    /**
     * Set by getImageMode only for the two video spec types; the player is pointed at it.
     */
    protected String videoUrl;

    protected JADMaterialData jadMaterialData;
    /**
     * Size of the host slot, which createVideoPlayView uses to fit the video.
     */
    protected int adWidth;

    protected int adHeight;

    /**
     * These start as the ratio set by getImageMode, 160x90 or 90x160. createVideoPlayView then
     * overwrites them with the fitted size.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    public BlhJNativeAd(JADNative jadNative, JADMaterialData jadMaterialData, boolean isBidding, int adType, int adWidth, int adHeight) {
        super(adType);
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.jadNative = jadNative;
        this.jadMaterialData = jadMaterialData;
        // getImageMode must run before the setters because it also records sizes and videoUrl. A
        // result of -1 means the material lacks the image or video its type needs, so a render
        // failure is reported and no fields are filled.
        int imageMode = getImageMode();
        if (imageMode == -1) {
            callRenderFail(null, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
            return;
        }

        setAdImageMode(imageMode);

        setTitle(jadMaterialData.getTitle());
        setDescription(jadMaterialData.getDescription());
        // The first image URL becomes the main image.
        setImageUrl(jadMaterialData.getImageUrls().get(0));
        setImageList(jadMaterialData.getImageUrls());
        setSource(jadMaterialData.getResource());
        if (isBidding) {
            // The bidding price is the SDK's integer price from JADExtra, passed on unchanged.
            int cpm = jadNative.getJADExtra().getPrice();
            BAdsLog.i(TAG, "price:" + cpm);
            setBiddingPrice(cpm);
        }
        setInteractionType(3);

    }

    @Override
    public void registerView(Activity activity, ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, List<View> finalClickViews, MediationViewBinder mediationViewBinder) {
        try {
            // The host layout is looked up by the binder's layoutId and detached so it can be
            // re-added inside a wrapper below. If it is not found, the calls that follow throw and
            // end in callRenderFail.
            ViewGroup adView = viewGroup.findViewById(mediationViewBinder.layoutId);
            viewGroup.removeView(adView);
            Context context = adView.getContext();
            // Calling getImageMode again resets videoWidth and videoHeight to the base ratio
            // before createVideoPlayView scales them. Modes 5 and 15 are the video modes, and the
            // player fills the layout's media view.
            if (this.getImageMode() == 5 || this.getImageMode() == 15) {
                FrameLayout mediaView = adView.findViewById(R.id.bads_gm_native_id_media_view);
                VideoPlayView videoPlayView = createVideoPlayView(context);
                mediaView.addView(videoPlayView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT)
                );
            }

            FrameLayout logoWidget = adView.findViewById(mediationViewBinder.logoLayoutId);
            // The logo is drawn only if the layout has a view with the binder's logo id. It is a
            // 30dp square with 10dp margins on every side.
            if(logoWidget != null){
                int logoWidth = CommonUtil.dp2px(adView.getContext(), 30);
                int margin = CommonUtil.dp2px(adView.getContext(), 10);
                ImageView logoImage = new ImageView(adView.getContext());
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(logoWidth, logoWidth);
                ((FrameLayout.LayoutParams) layoutParams).topMargin = margin;
                ((FrameLayout.LayoutParams) layoutParams).rightMargin = margin;
                ((FrameLayout.LayoutParams) layoutParams).bottomMargin = margin;
                ((FrameLayout.LayoutParams) layoutParams).leftMargin = margin;
                logoWidget.addView(logoImage, layoutParams);
                logoImage.setImageBitmap(JADNativeWidget.getLogo(context));
            }

            // The adView's context is cast to Activity, so a non-Activity context throws and is
            // reported as a render failure. The whole layout is the only click view, and this
            // object receives the interaction callbacks.
            jadNative.registerNativeView((Activity) context, adView, Collections.singletonList(adView), null, this);
            FrameLayout frameLayout = new FrameLayout(viewGroup.getContext());
            frameLayout.addView(adView);
            viewGroup.addView(frameLayout);
        } catch (Exception e) {
            // Any failure while binding reports RENDER_AD_FAILED along with the host container.
            callRenderFail(viewGroup, AdsErrorCode.RENDER_AD_FAILED.getErrorCode(), AdsErrorCode.RENDER_AD_FAILED.getMessage());
        }
    }

    /**
     * 广告展示
     */
    @Override
    public void onExposure() {
        callAdShow();
    }

    /**
     * 广告点击
     */
    @Override
    public void onClick(View view) {
        callAdClick();
    }

    /**
     * 广告点击关闭
     */
    @Override
    public void onClose(View view) {
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the JADNative is destroyed. Exceptions from destroy are
        // swallowed so teardown finishes.
        super.onDestroy();
        try {
            if (jadNative != null) {
                jadNative.destroy();
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Maps the material's media spec type to an image mode and records its size,
     * or returns -1 when the material lacks the required image or video.
     */
    public int getImageMode() {
        int adPattern = jadMaterialData.getMediaSpecSetType();
        String videoUrl = jadMaterialData.getVideoUrl();
        List<String> imageList = jadMaterialData.getImageUrls();
        boolean hasImage = imageList != null && !imageList.isEmpty();
        int imageMode = -1;
        // Image types need a non-empty image list and video types need a non-empty video URL; if
        // either is missing, imageMode stays -1. For example, type 10004 with images gives mode 3
        // and 300x200, while 10007 without a URL gives -1.
        switch (adPattern) {
            case 10003: {
                if (!hasImage) {
                    break;
                }
                imageMode = 3;
                setImageWidth(160);
                setImageHeight(90);
                BAdsLog.i(TAG, "imageModeImage:16:9");
                break;
            }
            case 10004: {
                if (!hasImage) {
                    break;
                }
                imageMode = 3;
                setImageWidth(300);
                setImageHeight(200);
                BAdsLog.i(TAG, "imageModeImage:3:2");
                break;
            }
            case 10005: {
                if (!hasImage) {
                    break;
                }
                imageMode = 4;
                setImageWidth(300);
                setImageHeight(200);
                BAdsLog.i(TAG, "imageModeImage:3:2");
                break;
            }
            case 10006: {
                if (!hasImage) {
                    break;
                }
                imageMode = 3;
                setImageWidth(200);
                setImageHeight(100);
                BAdsLog.i(TAG, "imageModeImage:2:1");
                break;
            }
            case 10007: {
                if (TextUtils.isEmpty(videoUrl)) {
                    break;
                }
                this.videoUrl = videoUrl;
                imageMode = 5;
                this.videoWidth = 160;
                this.videoHeight = 90;
                setVideoWidth(videoWidth);
                setVideoHeight(videoHeight);
                BAdsLog.i(TAG, "imageModeVideo:16:9");
                break;
            }
            case 10008: {
                if (TextUtils.isEmpty(videoUrl)) {
                    break;
                }
                this.videoUrl = videoUrl;
                imageMode = 15;
                videoWidth = 90;
                videoHeight = 160;
                setVideoWidth(videoWidth);
                setVideoHeight(videoHeight);
                BAdsLog.i(TAG, "imageModeVideo:9:16");
                break;
            }
            // Unknown types with images get the same mode 3 and 160x90 as 10003.
            default: {
                if (!hasImage) {
                    break;
                }
                imageMode = 3;
                setImageWidth(160);
                setImageHeight(90);
                BAdsLog.i(TAG, "renderImageMediaAd:16:9");
                break;
            }
        }
        return imageMode;
    }

    /**
     * 创建播放器
     *
     * @param context Context
     * @return View
     */
    private VideoPlayView createVideoPlayView(Context context) {
        VideoPlayView videoPlayView = new VideoPlayView(context);
        // Video events are reported only when the SDK supplies a reporter. Without one, the player
        // still plays but nothing is reported.
        JADVideoReporter videoReporter = jadNative.getJADVideoReporter();
        if (videoReporter != null) {
            videoPlayView.setVideoListener(new VideoListener() {
                // Becomes true on the first progress update with a positive total duration, which
                // is when the start is reported. After that, onVideoStart reports resumes only.
                boolean isVideoStart = false;

                @Override
                public void onVideoPrepared() {

                }

                @Override
                public void onVideoStart() {
                    if (isVideoStart) {
                        int duration = videoPlayView.getCurrentDuration();
                        videoReporter.reportVideoResume(duration);
                        BAdsLog.i(TAG, "reportVideoResume:" + duration);
                    }
                }

                @Override
                public void onVideoPaused() {
                    int duration = videoPlayView.getCurrentDuration();
                    videoReporter.reportVideoPause(duration);
                    BAdsLog.i(TAG, "reportVideoPause:" + duration);
                }

                @Override
                public void onVideoCompletion() {
                    int duration = videoPlayView.getDuration();
                    videoReporter.reportVideoCompleted(duration);
                    BAdsLog.i(TAG, "reportVideoCompleted:" + duration);
                }

                @Override
                public boolean onVideoFailed(int code, String msg) {
                    // Errors are reported with the current position and the fixed values 1 and
                    // -1004, whatever code and message the player gave.
                    int duration = videoPlayView.getCurrentDuration();
                    videoReporter.reportVideoError(duration, 1, -1004);
                    BAdsLog.i(TAG, "reportVideoError:" + duration);
                    return true;
                }

                @Override
                public void onVideoProgressUpdated(long currentDuration, long totalDuration) {
                    if (totalDuration > 0 && !isVideoStart) {
                        isVideoStart = true;
                        videoReporter.reportVideoStart(totalDuration);
                        BAdsLog.i(TAG, "reportVideoStart:" + totalDuration);
                    }
                }

                @Override
                public void onVideoDestroy() {

                }
            });
            // Reported as soon as the player is created, before any playback.
            videoReporter.reportVideoWillStart();
            BAdsLog.i(TAG, "reportVideoWillStart");

        }

        /// 计算视频实际大小，设置到播放器中
        if (adWidth > adHeight) {
            float ratio = videoWidth * 1.0f / videoHeight;
            videoHeight = adHeight;
            videoWidth = (int) (videoHeight * ratio);
        } else {
            float ratio = videoHeight * 1.0f / videoWidth;
            videoWidth = adWidth;
            videoHeight = (int) (videoWidth * ratio);
        }

        // The player autoplays once, muted and without looping, and start() is called right away.
        VideoConfig videoConfig = new VideoConfig.Builder()
                .setSize(videoWidth, videoHeight)
                .setAutoPlay(true)
                .setLoop(false)
                .setMuted(true)
                .build();
        videoPlayView.setVideoConfig(videoConfig);
        videoPlayView.setVideoPath(videoUrl);
        videoPlayView.start();
        return videoPlayView;
    }
}
