package com.garsavik.sdk.a.video.api;

/**
 * Playback events of VideoPlayView, delivered on the main thread.
 */
public interface VideoListener {

    void onVideoPrepared();

    void onVideoStart();

    void onVideoPaused();

    void onVideoCompletion();

    /**
     * @return true when the failure was handled
     */
    boolean onVideoFailed(int code, String msg);

    void onVideoProgressUpdated(long currentDuration, long totalDuration);

    void onVideoDestroy();
}
