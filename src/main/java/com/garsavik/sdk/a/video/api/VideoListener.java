package com.garsavik.sdk.a.video.api;

/**
 * Playback events of a VideoPlayView.
 */
public interface VideoListener {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoPaused();

    void onVideoCompletion();

    void onVideoDestroy();

    /**
     * @return true when the error has been handled
     */
    boolean onVideoFailed(int code, String msg);

    void onVideoProgressUpdated(long currentPosition, long duration);
}
