/*
 * Renders a JZT ad's material data into a view render as either an auto-playing video or images,
 * and forwards playback events to the SDK's video reporter. Both public entry points go through
 * renderMediaAd, which picks an aspect ratio from the media spec type and then chooses between
 * video and images. renderBanner also sets title, description and button style once media
 * rendering has succeeded. renderVideo builds the player, wires optional reporting, lets the
 * render place it, and then sizes and starts it. Failures are logged and reported as false rather
 * than thrown.
 */
package com.garsavik.sdk.a.ads.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.event.JADVideoReporter;
import com.garsavik.sdk.a.ads.core.render.BaseViewRender;
import com.garsavik.sdk.a.ads.core.render.banner.BannerViewRender;
import com.garsavik.sdk.a.ads.core.render.media.MediaViewRender;
import com.garsavik.sdk.a.video.VideoPlayView;
import com.garsavik.sdk.a.video.api.VideoConfig;
import com.garsavik.sdk.a.video.api.VideoListener;

import java.util.List;

public class JZTRenderUtil {

    private final static String TAG = "JZTRenderUtil";

    public static boolean renderBanner(Context context, JADMaterialData materialData, BannerViewRender render, JADVideoReporter videoReporter, int width, int height, int radio, boolean homeMedia, int buttonStyle) {
        try {
            boolean isSuccess = renderMediaAd(context, materialData, render, videoReporter, width, height, radio, homeMedia);
            if (isSuccess) {
                // Text and button style are applied only after the media part succeeded, so a
                // failed banner is left without them.
                render.text(context, materialData.getTitle(), materialData.getDescription()).creativeBtnStyle(buttonStyle, 1);
            }
            return isSuccess;
        } catch (Exception e) {
            BAdsLog.e("render jzt banner exception", e);
        }
        return false;
    }

    /**
     * Unlike renderBanner, this adds no text and relies on renderMediaAd's own exception handling.
     */
    public static boolean renderInteractionAd(Context context, JADMaterialData materialData, MediaViewRender render, JADVideoReporter videoReporter, int width, int height, int radio, boolean homeMedia) {
        return renderMediaAd(context, materialData, render, videoReporter, width, height, radio, homeMedia);
    }

    private static boolean renderMediaAd(Context context, JADMaterialData materialData, BaseViewRender render, JADVideoReporter videoReporter, int width, int height, int radio, boolean homeMedia) {
        try {
            // The spec type chooses the aspect ratio passed to the render. For example, 10004 and
            // 10005 both give 3:2, and 10008 gives 9:16.
            int materialMediaType = materialData.getMediaSpecSetType();
            String materialVideoUrl = materialData.getVideoUrl();
            List<String> materialImageUrls = materialData.getImageUrls();
            boolean hasImgUrl = materialImageUrls != null && !materialImageUrls.isEmpty();
            int anyWidth = 0, anyHeight = 0;
            boolean isVideo = false;

            switch (materialMediaType) {
                case 10003: {
                    BAdsLog.i(TAG, "renderImageMediaAd:16:9");
                    anyWidth = 16;
                    anyHeight = 9;
                }
                break;
                case 10004:
                case 10005: {
                    BAdsLog.i(TAG, "renderImageMediaAd:3:2");
                    anyWidth = 3;
                    anyHeight = 2;
                }
                break;
                case 10006: {
                    BAdsLog.i(TAG, "renderImageMediaAd:2:1");
                    anyWidth = 2;
                    anyHeight = 1;
                }
                break;
                case 10007: {
                    // Only the two video spec types can select video, and only when a video URL is
                    // present. Otherwise they keep their ratio for the image fallback.
                    isVideo = !TextUtils.isEmpty(materialVideoUrl);
                    BAdsLog.i(TAG, "renderVideoMediaAd:16:9");
                    anyWidth = 16;
                    anyHeight = 9;
                }
                break;
                case 10008: {
                    isVideo = !TextUtils.isEmpty(materialVideoUrl);
                    BAdsLog.i(TAG, "renderVideoMediaAd:9:16");
                    anyWidth = 9;
                    anyHeight = 16;
                }
                break;
                default: {
                    // An unknown spec type gets 16:9 only when images exist. With no images the
                    // ratios stay 0, and the method returns false below.
                    if (hasImgUrl) {
                        BAdsLog.i(TAG, "renderImageMediaAd:16:9");
                        anyWidth = 16;
                        anyHeight = 9;
                    }
                }
                break;
            }

            // Video wins over images: for 10007 with a URL, the image list is ignored even if it
            // is non-empty.
            if (isVideo) {
                renderVideo(context, render, anyWidth, anyHeight, width, height, materialVideoUrl, videoReporter);
                return true;
            }
            // 无视频地址时退回图片渲染
            if (hasImgUrl) {
                renderImage(context, render, anyWidth, anyHeight, width, height, radio, homeMedia, materialImageUrls);
                return true;
            }
            // This is reached when there is neither a usable video URL nor any image URL, for
            // example spec type 10003 with an empty image list.
            return false;
        } catch (Exception e) {
            BAdsLog.e("render jzt media exception", e);
        }
        return false;
    }

    private static void renderImage(Context context, BaseViewRender render, int splitW, int splitH, int width, int height, int radio, boolean homeMedia, List<String> imageUrls) {
        render.image(context, imageUrls, splitW, splitH, width, height, radio, homeMedia);
    }

    private static void renderVideo(Context context, BaseViewRender render, int splitW, int splitH, int width, int height, String videoUrl, JADVideoReporter videoReporter) {
        VideoPlayView videoPlayView = new VideoPlayView(context);
        // The reporting listener is attached only when a reporter is given. Without one, the video
        // still plays but no events are sent.
        if (videoReporter != null) {
            videoPlayView.setVideoListener(new VideoListener() {

                // This flag makes the start report happen once and lets later onVideoStart calls
                // count as resumes.
                boolean isVideoStart = false;

                @Override
                public void onVideoPrepared() {

                }

                @Override
                public void onVideoProgressUpdated(long progress, long duration) {
                    // Start is reported from the first progress update with a known duration, not
                    // from onVideoStart, so the duration can be passed along.
                    if (duration > 0 && !isVideoStart) {
                        isVideoStart = true;
                        videoReporter.reportVideoStart(duration);
                        BAdsLog.i(TAG, "reportVideoStart:" + duration);
                    }
                }

                @Override
                public void onVideoPaused() {
                    int currentPosition = videoPlayView.getCurrentDuration();
                    videoReporter.reportVideoPause(currentPosition);
                    BAdsLog.i(TAG, "reportVideoPause:" + currentPosition);
                }

                @Override
                public void onVideoStart() {
                    // Before the start has been reported, onVideoStart sends nothing; after it,
                    // each call is reported as a resume at the current position.
                    if (isVideoStart) {
                        int currentPosition = videoPlayView.getCurrentDuration();
                        videoReporter.reportVideoResume(currentPosition);
                        BAdsLog.i(TAG, "reportVideoResume:" + currentPosition);
                    }
                }

                @Override
                public void onVideoCompletion() {
                    int totalDuration = videoPlayView.getDuration();
                    videoReporter.reportVideoCompleted(totalDuration);
                    BAdsLog.i(TAG, "reportVideoCompleted:" + totalDuration);
                }

                @Override
                public boolean onVideoFailed(int errorCode, String errorMsg) {
                    int currentPosition = videoPlayView.getCurrentDuration();
                    // Reports the current position with the fixed codes 1 and -1004, whatever
                    // errorCode and errorMsg were received.
                    videoReporter.reportVideoError(currentPosition, 1, -1004);
                    BAdsLog.i(TAG, "reportVideoError:" + currentPosition);
                    return true;
                }

                @Override
                public void onVideoDestroy() {

                }
            });
            // Will-start is reported once here, before the view is handed to the render or
            // playback begins.
            videoReporter.reportVideoWillStart();
            BAdsLog.i(TAG, "reportVideoWillStart");
        }
        // The render must place the view first. Its video width and height are read afterwards and
        // used as the player size.
        render.video(context, videoPlayView, splitW, splitH, width, height);
        int videoW = render.getVideoWidth();
        int videoH = render.getVideoHeight();
        // Playback is muted, non-looping and auto-playing.
        videoPlayView.setVideoConfig(new VideoConfig.Builder()
                .setSize(videoW, videoH)
                .setAutoPlay(true)
                .setLoop(false)
                .setMuted(true)
                .build());
        // The path is set after the config, and then playback is started explicitly.
        videoPlayView.setVideoPath(videoUrl);
        videoPlayView.start();
        BAdsLog.i(TAG, "videoWidth:" + videoW + ",videoHeight:" + videoH);
    }

}
