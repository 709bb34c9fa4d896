package com.garsavik.sdk.a.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.garsavik.sdk.a.video.api.VideoConfig;
import com.garsavik.sdk.a.video.api.VideoListener;

/**
 * Ad video view: a VideoView sized by its VideoConfig, reporting playback to a VideoListener,
 * with a progress update every second while it plays.
 */
public class VideoPlayView extends FrameLayout {
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoConfig videoConfig = new VideoConfig.Builder().build();
    private VideoListener videoListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (videoListener != null && videoView.isPlaying()) {
                videoListener.onVideoProgressUpdated(videoView.getCurrentPosition(), videoView.getDuration());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public VideoPlayView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(videoConfig.isLoop());
                if (videoConfig.isMuted()) {
                    mp.setVolume(0f, 0f);
                }
                if (videoListener != null) {
                    videoListener.onVideoPrepared();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                if (videoListener != null) {
                    videoListener.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progressTask);
                return videoListener != null && videoListener.onVideoFailed(what, "media error " + extra);
            }
        });
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        if (videoConfig == null) return;
        this.videoConfig = videoConfig;
        if (videoConfig.getWidth() > 0 && videoConfig.getHeight() > 0) {
            videoView.setLayoutParams(new LayoutParams(videoConfig.getWidth(), videoConfig.getHeight(), Gravity.CENTER));
        }
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void start() {
        videoView.start();
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    public void pause() {
        videoView.pause();
        handler.removeCallbacks(progressTask);
        if (videoListener != null) {
            videoListener.onVideoPaused();
        }
    }

    public void destroy() {
        handler.removeCallbacks(progressTask);
        videoView.stopPlayback();
        if (videoListener != null) {
            videoListener.onVideoDestroy();
        }
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public int getCurrentDuration() {
        return videoView.getCurrentPosition();
    }
}
