package com.garsavik.videoplayer;

/**
 * Keeps the one current VideoPlayer: a player that starts releases the one before it.
 */
public class VideoPlayerManager {
    private static VideoPlayerManager sInstance;
    private VideoPlayer mVideoPlayer;
    private boolean mSuspended;//true while the page has suspended playback

    private VideoPlayerManager() {
    }

    public static synchronized VideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new VideoPlayerManager();
        }
        return sInstance;
    }

    public VideoPlayer getCurrentVideoPlayer() {
        return mVideoPlayer;
    }

    public void setCurrentVideoPlayer(VideoPlayer videoPlayer) {
        if (mVideoPlayer != videoPlayer) {
            VideoPlayer oldPlayer = mVideoPlayer;
            mVideoPlayer = videoPlayer;
            if (oldPlayer != null) {
                oldPlayer.release();
            }
        }
    }

    /**
     * True between suspendVideoPlayer and resumeVideoPlayer, so that a player getting ready in
     * that time is paused too.
     */
    public boolean isSuspended() {
        return mSuspended;
    }

    public void suspendVideoPlayer() {
        mSuspended = true;
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    public void resumeVideoPlayer() {
        mSuspended = false;
        if (mVideoPlayer != null && mVideoPlayer.isPaused()) {
            mVideoPlayer.restart();
        }
    }

    /**
     * Releases the current player when the page that plays it goes; its suspension goes with it.
     */
    public void releaseVideoPlayer() {
        mSuspended = false;
        setCurrentVideoPlayer(null);
    }
}
