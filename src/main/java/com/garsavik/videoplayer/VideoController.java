package com.garsavik.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Base of the views laid over a VideoPlayer. The player reports its state and mode through the
 * template methods below; the progress timer calls updateProgress once a second while it runs.
 */
public abstract class VideoController extends FrameLayout implements View.OnTouchListener {
    private static final long UPDATE_PROGRESS_INTERVAL = 1000;

    protected IVideoPlayer mVideoPlayer;
    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mProgressHandler.postDelayed(this, UPDATE_PROGRESS_INTERVAL);
        }
    };

    public VideoController(@NonNull Context context) {
        super(context);
        setOnTouchListener(this);
    }

    protected void setVideoPlayer(IVideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    public abstract void setTitle(String title);

    public abstract void setImage(String imageUrl);

    public abstract ImageView getImageView();

    public abstract void setLength(long length);

    /**
     * Back to the look before playing; called when the player is set up or released.
     */
    protected abstract void reset();

    protected abstract void onPlayModeChanged(int playMode);

    /**
     * @param playState one of the IVideoPlayer.STATE_ values
     */
    protected abstract void onPlayStateChanged(int playState);

    protected abstract void updateProgress();

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();

    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        mProgressHandler.post(mUpdateProgressTask);
    }

    protected void cancelUpdateProgressTimer() {
        mProgressHandler.removeCallbacks(mUpdateProgressTask);
    }
}
