/*
 * Adapts a GroMore feed ad's CustomizeVideo to TopOn's ATCustomVideo, so a host-side player can
 * read the video URL and report playback events. Each method forwards directly to the wrapped
 * object; when it was constructed with null, each method does nothing, and the URL getter returns
 * null.
 */
package com.garsavik.sdk.a.ads.core.topon.gm.adapter;

import com.anythink.core.api.ATCustomVideo;
import com.bytedance.sdk.openadsdk.TTFeedAd;

public class AlexGromoreCustomVideo implements ATCustomVideo {
    /**
     * May be null; every method checks it before forwarding.
     */
    TTFeedAd.CustomizeVideo customizeVideo;

    public AlexGromoreCustomVideo(TTFeedAd.CustomizeVideo customizeVideo) {
        this.customizeVideo = customizeVideo;
    }

    @Override
    public String getVideoUrl() {
        if (customizeVideo != null) {
            return customizeVideo.getVideoUrl();
        }
        return null;
    }

    @Override
    public void reportVideoStart() {
        if (customizeVideo != null) {
            customizeVideo.reportVideoStart();
        }
    }

    @Override
    public void reportVideoPause(long playPosition) {
        // Play positions are passed through unchanged, with no unit conversion.
        if (customizeVideo != null) {
            customizeVideo.reportVideoPause(playPosition);
        }
    }

    @Override
    public void reportVideoContinue(long playPosition) {
        if (customizeVideo != null) {
            customizeVideo.reportVideoContinue(playPosition);
        }
    }

    @Override
    public void reportVideoFinish() {
        if (customizeVideo != null) {
            customizeVideo.reportVideoFinish();
        }
    }

    @Override
    public void reportVideoBreak(long playPosition) {
        if (customizeVideo != null) {
            customizeVideo.reportVideoBreak(playPosition);
        }
    }

    @Override
    public void reportVideoAutoStart() {
        if (customizeVideo != null) {
            customizeVideo.reportVideoAutoStart();
        }
    }

    @Override
    public void reportVideoStartError(int errorCode, int playPosition) {
        if (customizeVideo != null) {
            customizeVideo.reportVideoStartError(errorCode, playPosition);
        }
    }

    @Override
    public void reportVideoError(long playPosition, int errorCode, int playDuration) {
        if (customizeVideo != null) {
            // Arguments are forwarded in the order they arrive: position, error code, then
            // duration.
            customizeVideo.reportVideoError(playPosition, errorCode, playDuration);
        }
    }
}
