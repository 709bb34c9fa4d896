package com.garsavik.sdk.a.video.api;

/**
 * Playback options of a VideoPlayView, built with {@link Builder}.
 */
public class VideoConfig {
    private int width;
    private int height;
    private boolean autoPlay;
    private boolean loop;
    private boolean muted;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean isMuted() {
        return muted;
    }

    public static class Builder {
        private final VideoConfig config = new VideoConfig();

        public Builder setSize(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            config.autoPlay = autoPlay;
            return this;
        }

        public Builder setLoop(boolean loop) {
            config.loop = loop;
            return this;
        }

        public Builder setMuted(boolean muted) {
            config.muted = muted;
            return this;
        }

        public VideoConfig build() {
            return config;
        }
    }
}
