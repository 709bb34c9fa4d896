/*
 * Connects one ad's data to the host app's views: it listens for the container being shown and for
 * user interaction, handles clicks, plays any video creative and fires tracking URLs. bindToView
 * picks a click, shake or swipe processor and registers this object both as that processor's
 * listener and as the container's view-status listener. Clicks are ignored until onViewShow has
 * run. Video playback only starts once bindMedia and onViewShow have both happened, in either
 * order. One-shot boolean flags make sure each impression, click, open and video-progress tracking
 * request is sent at most once for this instance.
 */
package com.garsavik.sdk.a.union.core.ad.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.ad.ActionType;
import com.garsavik.sdk.a.union.api.ad.BAdErrorCode;
import com.garsavik.sdk.a.union.api.ad.InteractiveStyle;
import com.garsavik.sdk.a.union.api.ad.MaterialType;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.api.cfg.BVideoConfig;
import com.garsavik.sdk.a.union.api.view.BMediaView;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.core.ad.download.DownloadUtils;
import com.garsavik.sdk.a.union.core.ad.impl.click.ClickProcessorImpl;
import com.garsavik.sdk.a.union.core.ad.impl.click.InteractiveInfo;
import com.garsavik.sdk.a.union.core.ad.impl.click.ShakeProcessorImpl;
import com.garsavik.sdk.a.union.core.ad.impl.click.SwipeProcessorImpl;
import com.garsavik.sdk.a.union.core.ad.link.LinkUtils;
import com.garsavik.sdk.a.union.core.ad.track.AdTrackInfo;
import com.garsavik.sdk.a.union.core.ad.track.TrackUtils;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;
import com.garsavik.sdk.a.video.VideoPlayView;
import com.garsavik.sdk.a.video.api.VideoConfig;
import com.garsavik.sdk.a.video.api.VideoListener;

import java.util.List;

/**
 * Implements both the binder API and three callback interfaces, so the same instance receives
 * interaction events, container show events and player events.
 */
class ViewEventBinderImpl implements ViewEventBinder, ViewInteractiveProcessor.InteractiveListener, BNativeAdContainer.ViewStatusListener, VideoListener {

    private final String userAgent;
    private final AdInfo adInfo;
    private final AdTrackInfo adTrackInfo;
    /**
     * Stays null unless the material type is video; every video callback and bindMedia return
     * early on null.
     */
    private AdInfo.AdUnionVideo adUnionVideo;

    /**
     * Size reported by onViewShow; it stays zero until the container has been shown, and
     * startLoadVideo uses it to size the player.
     */
    private int adShowWidth;
    private int adShowHeight;
    //视频配置
    private BVideoConfig videoConfig;
    private BMediaView mediaView;
    private VideoPlayView videoPlayView;
    /**
     * Set by bindMedia and cleared by unbindMedia; when true, onViewShow starts the video.
     */
    private boolean isBindVideo;

    private BNativeAdContainer nativeAdContainer;
    private BUnionInteractionProxy unionInteractionProxy;
    private BUnionInteractionListener unionInteractionListener;
    private BUnionVideoListener unionVideoListener;
    private List<View> clickViewList;
    private ViewInteractiveProcessor viewInteractiveProcessor;

    //track
    private boolean isTrackShow = false;
    /**
     * None of these flags is ever reset, so rebinding the same instance to new views does not send
     * these tracking requests again.
     */
    private boolean isTrackClick = false;
    private boolean isTrackMiniProgram = false;
    private boolean isTrackDeepLink = false;

    /**
     * Video playback milestones, each sent at most once per instance.
     */
    private boolean isTrackStart = false;
    private boolean isTrackFirst = false;
    private boolean isTrackMid = false;
    private boolean isTrackThird = false;
    private boolean isTrackEnd = false;
    private boolean isTrackClosed = false;

    /**
     * Set at the end of onViewShow; before that onInteractive discards every interaction.
     */
    private boolean isAdShow = false;

    ViewEventBinderImpl(@NonNull AdInfo adInfo, String userAgent) {
        this.adInfo = adInfo;
        this.userAgent = userAgent;
        // Created with the construction time; later calls fill in impression and interaction data,
        // which TrackUtils substitutes into the tracking URLs.
        adTrackInfo = new AdTrackInfo(System.currentTimeMillis());
        //素材类型 3 为视频
        if (MaterialType.VIDEO == adInfo.getMaterialType()) {
            // Only video material gets a video description.
            adUnionVideo = adInfo.getVideo();
        }
    }

    /**
     * Replaces any earlier binding: the old container is emptied, old touch listeners are
     * neutralised and the old processor is destroyed before the new views and listeners are
     * stored. Any exception is logged and reported through the new listener as a render failure.
     */
    @Override
    public void bindToView(BNativeAdContainer nativeAdContainer, List<View> clickViewList,
                           BUnionInteractionLayoutProxy layoutProxy, BUnionInteractionProxy unionInteractionProxy,
                           BUnionInteractionListener unionInteractionListener) {
        if (nativeAdContainer == null) {
            return;
        }
        try {
            //清除环境
            unbindView();
            // Stops the previous processor so that it no longer delivers events for views that
            // have just been unbound.
            if (viewInteractiveProcessor != null) {
                viewInteractiveProcessor.destroyInteractive();
            }

            this.nativeAdContainer = nativeAdContainer;
            this.unionInteractionProxy = unionInteractionProxy;
            this.unionInteractionListener = unionInteractionListener;
            this.clickViewList = clickViewList;

            AdInfo.AdUnionInteractiveStyle interactiveStyle = adInfo.getAdUnionInteractiveStyle();
            // Ads without a style fall back to the default one.
            if (interactiveStyle == null) {
                interactiveStyle = AdInfo.AdUnionInteractiveStyle.createDefaultStyle();
            }

            //识别触屏层是否为空，使用默认的Click样式作为交互
            if (layoutProxy == null) {
                // Without a layout proxy, shake and swipe cannot be used, so the style is forced
                // back to the default and a plain click processor is used.
                interactiveStyle = AdInfo.AdUnionInteractiveStyle.createDefaultStyle();
                viewInteractiveProcessor = new ClickProcessorImpl();
            } else {
                switch (interactiveStyle.getInteractionStyle()) {
                    case InteractiveStyle.SHAKE:
                        viewInteractiveProcessor = new ShakeProcessorImpl();
                        break;
                    case InteractiveStyle.SWIPE:
                        viewInteractiveProcessor = new SwipeProcessorImpl();
                        break;
                    default:
                        viewInteractiveProcessor = new ClickProcessorImpl();
                        break;
                }
            }
            // Registering here is what makes onViewShow, and therefore impression tracking and
            // video start, happen for this container.
            this.nativeAdContainer.setViewStatusListener(this);
            viewInteractiveProcessor.viewBindClick(nativeAdContainer, this.clickViewList, interactiveStyle, layoutProxy, this);
        } catch (Exception e) {
            BUnionLog.e("bindToView exception", e);
            // The listener was already stored above, so a failure while building the processor
            // still reaches the new caller.
            if (this.unionInteractionListener != null) {
                this.unionInteractionListener.onRenderFailed(BAdErrorCode.RENDER_EXCEPTION, "渲染Exception");
            }
        }
    }

    /**
     * Clears listener and proxy to null; destroy therefore reads the proxy before calling this
     * method.
     */
    private void unbindView() {
        if (nativeAdContainer != null) {
            nativeAdContainer.setViewStatusListener(null);
            nativeAdContainer.removeAllViews();
        }
        if (clickViewList != null) {
            for (View view : clickViewList) {
                // Installs a listener that returns false, so old click views stop reporting
                // interaction while their touches still pass through to normal handling.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
            }
        }
        unionInteractionListener = null;
        unionInteractionProxy = null;
    }

    /**
     * An earlier media binding is always torn down first, even when the new view is null or the ad
     * has no video, in which case nothing new is bound.
     */
    @Override
    public void bindMedia(BMediaView mediaView, BVideoConfig bVideoConfig, BUnionVideoListener unionVideoListener) {
        try {
            //清理原始视频资源
            unbindMedia();
            if (mediaView == null) {
                return;
            }
            if (adUnionVideo == null) {
                return;
            }
            this.mediaView = mediaView;
            this.videoConfig = bVideoConfig;
            this.unionVideoListener = unionVideoListener;

            //待展示结束以后，自动可以自动播放了
            this.isBindVideo = true;
            // If the ad is already on screen, playback starts now; otherwise onViewShow starts it
            // later.
            if (this.isAdShow) {
                startLoadVideo();
            }
        } catch (Exception e) {
            BUnionLog.e("bindMedia exception", e);
        }
    }

    //必须等待展示成功以后才能开启视频播放
    private void startLoadVideo() {
        // Clears whatever the media view currently holds so that only the player remains inside
        // it.
        mediaView.removeAllViews();
        //视频暂停，开启视频
        if (videoPlayView == null) {
            videoPlayView = new VideoPlayView(mediaView.getContext());
            videoPlayView.setVideoListener(this);

            int videoWidth = adUnionVideo.getWidth();
            int videoHeight = adUnionVideo.getHeight();
            int containerWidth = adShowWidth;
            int containerHeight = adShowHeight;

            // The container keeps its shorter side and the other side follows the video's aspect
            // ratio. Example: a 1080x600 container with a 1920x1080 video is wider than tall, so
            // width = 1920/1080*600 = 1066 and height stays 600. A 600x1000 container with a
            // 1280x720 video gives height = 720/1280*600 = 337.
            if (containerWidth > containerHeight) {
                containerWidth = (int) ((adUnionVideo.getWidth() * 1.0f / adUnionVideo.getHeight()) * containerHeight);
            } else {
                containerHeight = (int) ((adUnionVideo.getHeight() * 1.0f / adUnionVideo.getWidth()) * containerWidth);
            }
            // Auto-play and loop come from the config given to bindMedia; the player is muted
            // unless the ad's mute value is exactly 1.
            VideoConfig videoConfig = new VideoConfig.Builder()
                    .setSize(containerWidth, containerHeight)
                    .setAutoPlay(this.videoConfig.isAutoPlay())
                    .setLoop(this.videoConfig.isLoop())
                    .setMuted(adUnionVideo.getMute() != 1)
                    .build();

            videoPlayView.setVideoConfig(videoConfig);
            mediaView.addView(videoPlayView);
            videoPlayView.setVideoPath(adUnionVideo.getVideoUrl());
            // onVideoInit fires only when a new player is created, not when an existing one is
            // restarted.
            if (unionVideoListener != null) {
                unionVideoListener.onVideoInit();
            }
        } else {
            // A player that already exists is only re-added and restarted, not rebuilt or resized.
            mediaView.addView(videoPlayView);
            videoPlayView.start();
        }
    }

    /**
     * Also detaches this object from the player before destroying it, so the player's destroy
     * callbacks are not forwarded here.
     */
    private void unbindMedia() {
        if (mediaView != null) {
            this.mediaView.removeAllViews();
        }
        unionVideoListener = null;
        if (videoPlayView != null) {
            videoPlayView.setVideoListener(null);
            videoPlayView.destroy();
            videoPlayView = null;
        }
        isBindVideo = false;
    }

    /**
     * The video-closed URL is sent once, and only for video ads, even if no video was ever played.
     */
    @Override
    public void destroy() {
        try {
            // Kept in a local variable because unbindView sets the field to null, and the
            // closed-tracking macro substitution still needs the proxy.
            BUnionInteractionProxy proxy = unionInteractionProxy;
            unbindView();
            unbindMedia();
            if (!isTrackClosed && adUnionVideo != null) {
                BUnionLog.e("track closed");
                TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(proxy, adUnionVideo.getClosedFollowUrl(), adTrackInfo), "video closed");
                isTrackClosed = true;
            }
            if (viewInteractiveProcessor != null) {
                viewInteractiveProcessor.destroyInteractive();
            }
        } catch (Exception e) {
            BUnionLog.e("destroy bind exception", e);
        }
    }


    @Override
    public void onInteractiveError(int errorCode, String errorMsg) {
        if (unionInteractionListener != null) {
            unionInteractionListener.onRenderFailed(errorCode, errorMsg);
        }
    }

    /**
     * Sequence: record the interaction details, substitute click macros into the landing URL, open
     * the target for the action type, then send click tracking once and notify the listener.
     */
    @Override
    public void onInteractive(BNativeAdContainer container, View view, InteractiveInfo interactiveInfo) {
        // Interactions before the ad has been shown are dropped entirely: no navigation, no
        // tracking and no callback.
        if (!isAdShow) {
            return;
        }
        if (adTrackInfo != null) {
            adTrackInfo.updateInteractiveInfo(interactiveInfo);
        }

        int actionType = adInfo.getActionType();

        BUnionLog.i("click ad, type:" + actionType);
        //替换点击地址的宏参数
        String landingPageUrl = TrackUtils.replaceClickParams(unionInteractionProxy, adInfo.getLinkUrl(), adTrackInfo);

        // The substituted URL is written back into the ad, so a later click substitutes into the
        // already-replaced URL, and the deep-link and mini-program paths read it as their
        // fallback.
        adInfo.setLinkUrl(landingPageUrl);

        // An action type that matches no case opens nothing, but still sends click tracking and
        // calls onAdClick.
        switch (actionType) {
            case ActionType.LAND_PAGE:
                LinkUtils.openLink(adInfo.getAdSource(), landingPageUrl, unionInteractionProxy);
                break;
            case ActionType.DOWNLOAD_APP:
                AdInfo.AdUnionDownload unionDownloadInfo = adInfo.getDownloadInfo();
                // A missing payload for the chosen action reports a render failure and returns
                // before click tracking and onAdClick. The deep-link and mini-program cases behave
                // the same way.
                if (unionDownloadInfo == null) {
                    if (unionInteractionListener != null) {
                        unionInteractionListener.onRenderFailed(BAdErrorCode.RENDER_EXCEPTION, "render failed：download");
                    }
                    return;
                }
                //下载地址
                String downloadUrl = TrackUtils.replaceClickParams(unionInteractionProxy, unionDownloadInfo.getDownloadUrl(), adTrackInfo);
                unionDownloadInfo.setDownloadUrl(downloadUrl);
                DownloadUtils.downloadAndInstallApp(unionInteractionProxy, unionDownloadInfo, container.getContext(), userAgent, adTrackInfo);
                break;
            case ActionType.DEEP_LINK:
                AdInfo.AdUnionDeepLink unionDeepLink = adInfo.getDeepLinkInfo();
                if (unionDeepLink == null) {
                    if (unionInteractionListener != null) {
                        unionInteractionListener.onRenderFailed(BAdErrorCode.RENDER_EXCEPTION, "render failed：deeplink");
                    }
                    return;
                }
                String deepLinkUrl = TrackUtils.replaceClickParams(unionInteractionProxy, unionDeepLink.getDeepLinkUrl(), adTrackInfo);
                unionDeepLink.setDeepLinkUrl(deepLinkUrl);
                openDeepLink(adInfo.getAdSource(), unionDeepLink, adInfo.getLinkUrl(), userAgent, adShowWidth, adShowHeight, interactiveInfo, unionInteractionProxy);
                break;
            case ActionType.MINI_PROGRAM:
                AdInfo.AdUnionMiniProgram unionMiniProgram = adInfo.getMiniProgramInfo();
                if (unionMiniProgram == null) {
                    if (unionInteractionListener != null) {
                        unionInteractionListener.onRenderFailed(BAdErrorCode.RENDER_EXCEPTION, "render failed：miniprogram");
                    }
                    return;
                }
                String pagePath = TrackUtils.replaceClickParams(unionInteractionProxy, unionMiniProgram.getPath(), adTrackInfo);
                unionMiniProgram.setPath(pagePath);
                openMiniProgram(adInfo.getAdSource(), unionMiniProgram, adInfo.getLinkUrl(), userAgent, adShowWidth, adShowHeight, interactiveInfo, unionInteractionProxy);
                break;
        }
        //点击监测
        trackClick(interactiveInfo);
        if (unionInteractionListener != null) {
            unionInteractionListener.onAdClick();
        }
    }

    /**
     * Sent only for the first interaction that gets past the show check, whichever action follows.
     */
    private void trackClick(InteractiveInfo interactiveInfo) {
        //点击监测，只使用一次
        if (isTrackClick) {
            return;
        }
        isTrackClick = true;
        TrackUtils.trackUrls(userAgent, TrackUtils.replaceClickParams(unionInteractionProxy, adInfo.getClickFollowUrl(), adTrackInfo),
                "click");
    }

    /**
     * Deep Link 打开优先级： Deep Link Url -> landing page
     */
    private void openDeepLink(String adSource, AdInfo.AdUnionDeepLink unionDeepLink, String landingPageUrl, String userAgent,
                              int width, int height, InteractiveInfo interactiveInfo, BUnionInteractionProxy unionInteractionProxy) {
        // Without a proxy nothing opens, not even the landing-page fallback.
        if (unionInteractionProxy == null) {
            return;
        }
        // The proxy's boolean result decides between sending the open tracking once and falling
        // back to the landing page when that page is not empty.
        boolean isSuccess = unionInteractionProxy.proxyDeepLink(adSource, unionDeepLink.getDeepLinkUrl());
        if (isSuccess) {
            //Deep link 打开成功的监测，确定使用一次
            if (!isTrackDeepLink) {
                List<String> replaceFollowUrl = TrackUtils.replaceClickParams(unionInteractionProxy, unionDeepLink.getDeepLinkFollowUrl(), adTrackInfo);
                TrackUtils.trackUrls(userAgent, replaceFollowUrl, "open deep link");
                isTrackDeepLink = true;
            }
        }

        //Deep link 打开失败
        if (!isSuccess) {
            if (!TextUtils.isEmpty(landingPageUrl)) {
                LinkUtils.openLink(adSource, landingPageUrl, unionInteractionProxy);
            }
        }
    }

    /**
     * Follows the same pattern as openDeepLink: it needs a proxy, sends open tracking once on
     * success and falls back to a non-empty landing page on failure.
     */
    private void openMiniProgram(String adSource, AdInfo.AdUnionMiniProgram unionMiniProgram, String landingPageUrl, String userAgent,
                                 int width, int height, InteractiveInfo interactiveInfo, BUnionInteractionProxy unionInteractionProxy) {
        if (unionInteractionProxy == null) {
            return;
        }
        boolean isSuccess = unionInteractionProxy.proxyWxMiniProgram(adSource, unionMiniProgram.getUserName(), unionMiniProgram.getEnv(), unionMiniProgram.getPath());
        if (isSuccess) {
            //小程序打开成功的监测，确定使用一次
            if (!isTrackMiniProgram) {
                List<String> replaceFollowUrl = TrackUtils.replaceClickParams(unionInteractionProxy, unionMiniProgram.getMiniPorgramFollowUrl(), adTrackInfo);
                TrackUtils.trackUrls(userAgent, replaceFollowUrl, "open deep mini program");
                isTrackMiniProgram = true;
            }
        }
        //小程序打开失败
        if (!isSuccess) {
            if (!TextUtils.isEmpty(landingPageUrl)) {
                LinkUtils.openLink(adSource, landingPageUrl, unionInteractionProxy);
            }
        }
    }

    /**
     * Stores the shown size first, because startLoadVideo and the impression data both read it.
     */
    @Override
    public void onViewShow(int adShowWidth, int adShowHeight) {
        this.adShowWidth = adShowWidth;
        this.adShowHeight = adShowHeight;
        BUnionLog.e("广告展示成功：" + adShowWidth + "/" + adShowHeight);
        // bindMedia already happened, so video playback starts now that the size is known.
        if (isBindVideo) {
            startLoadVideo();
        }
        if (adTrackInfo != null) {
            adTrackInfo.updateImpInfo(System.currentTimeMillis(), this.adShowWidth, this.adShowHeight);
        }
        //展示监测
        trackShow();
        if (unionInteractionListener != null) {
            unionInteractionListener.onAdShow();
        }
        // Set last, after the impression has been tracked and reported, which is what opens the
        // way for click handling.
        this.isAdShow = true;
    }

    /**
     * Impression tracking uses base macros, not click macros; this is the same substitution used
     * for the video tracking URLs.
     */
    private void trackShow() {
        if (isTrackShow) {
            return;
        }
        isTrackShow = true;
        TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(unionInteractionProxy, adInfo.getImpFollowUrl(), adTrackInfo),
                "imp");
    }

    /**
     * Does nothing when no player exists, for example before the ad is shown or after unbindMedia.
     */
    @Override
    public void pauseVideo() {
        try {
            if (this.videoPlayView != null) {
                this.videoPlayView.pause();
            }
        } catch (Exception e) {
            BUnionLog.e("pauseVideo exception", e);
        }
    }

    @Override
    public void resumeVideo() {
        try {
            if (this.videoPlayView != null) {
                this.videoPlayView.start();
            }
        } catch (Exception e) {
            BUnionLog.e("resumeVideo exception", e);
        }
    }

    @Override
    public void onVideoPrepared() {
        try {
            if (adUnionVideo == null) {
                return;
            }
            BUnionLog.i("onVideoPrepared");
            // Video start tracking fires on the first prepare; later prepares, such as after a
            // restart, only notify the listener.
            if (!isTrackStart) {
                TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(unionInteractionProxy, adUnionVideo.getStartFollowUrl(), adTrackInfo), "video start");
                isTrackStart = true;
            }
            if (unionVideoListener != null) {
                unionVideoListener.onVideoReady();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoProgressUpdated(long progress, long duration) {
        try {
            if (adUnionVideo == null) {
                return;
            }
            BUnionLog.i("onVideoProgressUpdated" + progress + ":" + duration);
            // Updates with a zero duration or zero progress are ignored completely, including the
            // progress callback.
            if (duration > 0 && progress > 0) {
                float rate = progress * 1f / duration;
                BUnionLog.i("progress:" + rate);
                // Only one branch runs per update, so each update sends at most one milestone.
                // Example: progress 8000 of duration 10000 gives rate 0.8, which is above 0.75, so
                // the third-quartile URL is sent and the listener gets 80. If playback jumps from
                // 0.2 straight to 0.95, only the end mark is sent.
                if (rate >= 0.9f) {
                    if (!isTrackEnd) {
                        BUnionLog.e("track end");
                        TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(unionInteractionProxy, adUnionVideo.getEndFollowUrl(), adTrackInfo), "video end");
                        isTrackEnd = true;
                    }
                } else if (rate > 0.75f) {
                    if (!isTrackThird) {
                        BUnionLog.e("track third");
                        TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(unionInteractionProxy, adUnionVideo.getThirdFollowUrl(), adTrackInfo), "video third");
                        isTrackThird = true;
                    }
                } else if (rate >= 0.5f) {
                    if (!isTrackMid) {
                        BUnionLog.e("track mid");
                        TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(unionInteractionProxy, adUnionVideo.getMidFollowUrl(), adTrackInfo), "video mid");
                        isTrackMid = true;
                    }
                } else if (rate >= 0.25f) {
                    if (!isTrackFirst) {
                        BUnionLog.e("track first");
                        TrackUtils.trackUrls(userAgent, TrackUtils.replaceBaseParams(unionInteractionProxy, adUnionVideo.getFirstFollowUrl(), adTrackInfo), "video first");
                        isTrackFirst = true;
                    }
                }
                if (unionVideoListener != null) {
                    // The progress is the rate truncated to a whole percent.
                    unionVideoListener.onVideoProgress((int) (rate * 100));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoPaused() {
        try {
            if (adUnionVideo == null) {
                return;
            }
            BUnionLog.i("onVideoPaused");
            if (unionVideoListener != null) {
                unionVideoListener.onVideoPause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoStart() {
        try {
            if (adUnionVideo == null) {
                return;
            }
            BUnionLog.i("onVideoStart");
            if (unionVideoListener != null) {
                unionVideoListener.onVideoStart();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoCompletion() {
        try {
            if (adUnionVideo == null) {
                return;
            }
            BUnionLog.i("onVideoCompletion");
            if (unionVideoListener != null) {
                unionVideoListener.onVideoCompleted();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns false only when the ad has no video; otherwise it returns true and forwards the
     * error with a fixed code instead of the player's code.
     */
    @Override
    public boolean onVideoFailed(int code, String msg) {
        try {
            if (adUnionVideo == null) {
                return false;
            }
            if (unionVideoListener != null) {
                unionVideoListener.onVideoError(-502, msg);
            }
            BUnionLog.i("onVideoFailed:" + msg);
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void onVideoDestroy() {
        try {
            if (adUnionVideo == null) {
                return;
            }
            BUnionLog.i("onVideoDestroy");
            if (unionVideoListener != null) {
                unionVideoListener.onVideoDestroy();
            }
        } catch (Exception e) {
        }
    }

}
