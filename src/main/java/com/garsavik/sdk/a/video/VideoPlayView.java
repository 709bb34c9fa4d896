/*
 * Drives one MediaPlayer at a time and draws it on the Surface of a TextureView. setVideoPath
 * releases the old player and prepares a new one asynchronously. onPrepared applies the config and
 * starts playback when asked. The surface and the player can arrive in either order, and both
 * paths attach one to the other. prepared, startWanted and destroyed carry state between calls,
 * and releasePlayer resets the first two.
 */
package com.garsavik.sdk.a.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.garsavik.sdk.a.video.api.VideoConfig;
import com.garsavik.sdk.a.video.api.VideoListener;

/**
 * Plays one video (a local or remote URI) in a TextureView centred in this view. setVideoPath
 * prepares the player; playback starts once prepared when autoPlay is set or start was called.
 * Every event goes to the VideoListener on the main thread; destroy releases the player and reports
 * onVideoDestroy once.
 */
public class VideoPlayView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Milliseconds between progress callbacks, so a 10-second clip reports about 20 times.
     */
    private static final int PROGRESS_INTERVAL = 500;

    private final TextureView textureView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts with a default config, so applyConfig never sees null. setVideoConfig ignores null.
     */
    private VideoConfig videoConfig = new VideoConfig.Builder().build();
    private VideoListener videoListener;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * True only between onPrepared of the current player and the next releasePlayer; the getters
     * return 0 outside that window.
     */
    private boolean prepared;
    /**
     * Set when start is called before preparing finishes, and consumed by onPrepared.
     */
    private boolean startWanted;
    /**
     * Limits onVideoDestroy to one report per video; setVideoPath clears it.
     */
    private boolean destroyed;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop stops rescheduling itself once playback stops, so pause and completion end
            // it even without removeCallbacks.
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                if (videoListener != null) {
                    videoListener.onVideoProgressUpdated(getCurrentDuration(), getDuration());
                }
                mainHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoPlayView(Context context) {
        this(context, null);
    }

    /**
     * The constructor a layout inflates (the splash slogan's).
     */
    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        if (videoConfig == null) {
            return;
        }
        this.videoConfig = videoConfig;
        // Only when both sizes are positive does the texture get a fixed, centred size. Otherwise
        // it keeps its current layout, which starts as match-parent.
        if (videoConfig.getWidth() > 0 && videoConfig.getHeight() > 0) {
            textureView.setLayoutParams(new LayoutParams(videoConfig.getWidth(), videoConfig.getHeight(), Gravity.CENTER));
        }
        // Before preparing finishes, onPrepared applies the config instead.
        if (mediaPlayer != null && prepared) {
            applyConfig();
        }
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Replaces any earlier video. A path the player cannot open is reported through onVideoFailed.
     */
    public void setVideoPath(String path) {
        // The old player is released first, so onPrepared ignores any late callback from it by the
        // identity check. Clearing destroyed lets a later destroy report again.
        releasePlayer();
        destroyed = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // If the surface already exists it is attached now; otherwise
            // onSurfaceTextureAvailable attaches it later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setDataSource(getContext(), Uri.parse(path));
            // prepareAsync returns at once, and onPrepared continues the work.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // After a failure mediaPlayer is null, so start and pause do nothing until another
            // path is set.
            releasePlayer();
            if (videoListener != null) {
                videoListener.onVideoFailed(MediaPlayer.MEDIA_ERROR_UNKNOWN, "setVideoPath failed: " + e.getMessage());
            }
        }
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (!prepared) {
            startWanted = true;
            return;
        }
        // Guards against a second onVideoStart for a player that is already running.
        if (mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.start();
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
        // Removing before posting keeps a single progress loop even when start is called
        // repeatedly.
        mainHandler.removeCallbacks(progressRunnable);
        mainHandler.post(progressRunnable);
    }

    public void pause() {
        // Clearing startWanted cancels a start requested before preparing finished, but not
        // autoPlay.
        startWanted = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mainHandler.removeCallbacks(progressRunnable);
            if (videoListener != null) {
                videoListener.onVideoPaused();
            }
        }
    }

    public void destroy() {
        releasePlayer();
        // The player is released on every call, but onVideoDestroy fires only the first time after
        // a setVideoPath.
        if (!destroyed) {
            destroyed = true;
            if (videoListener != null) {
                videoListener.onVideoDestroy();
            }
        }
    }

    /**
     * Total length in ms, 0 before the video is prepared.
     */
    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Played position in ms, 0 before the video is prepared.
     */
    public int getCurrentDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    private void applyConfig() {
        // Mute sets both channels to 0.
        float volume = videoConfig.isMuted() ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.setLooping(videoConfig.isLoop());
    }

    private void releasePlayer() {
        mainHandler.removeCallbacks(progressRunnable);
        prepared = false;
        startWanted = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                // already released
            }
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ignores prepare callbacks from a player that setVideoPath has already replaced.
        if (mp != mediaPlayer) {
            return;
        }
        prepared = true;
        applyConfig();
        if (videoListener != null) {
            videoListener.onVideoPrepared();
        }
        if (videoConfig.isAutoPlay() || startWanted) {
            startWanted = false;
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mainHandler.removeCallbacks(progressRunnable);
        if (videoListener != null) {
            videoListener.onVideoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mainHandler.removeCallbacks(progressRunnable);
        if (videoListener != null) {
            // The listener's answer goes back to MediaPlayer; returning false makes MediaPlayer
            // also call onCompletion. Without a listener the error counts as handled.
            return videoListener.onVideoFailed(what, "play error " + what + ":" + extra);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface is kept so that a player created later in setVideoPath can attach it.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the surface is released, so it does not draw to a released
        // surface.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
