package com.garsavik.sdk.a.video.api;

/**
 * Playback options of VideoPlayView, the player's twin of BVideoConfig with the view size and the
 * sound added. Immutable after build.
 */
public class VideoConfig {

    private boolean autoPlay;

    private boolean loop;

    private boolean muted;

    private int width;

    private int height;

    private VideoConfig() {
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

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Defaults are autoplay on, loop off, sound on and no fixed size (the video fills the view),
     * as BVideoConfig's.
     */
    public static final class Builder {

        private boolean autoPlay = true;

        private boolean loop = false;

        private boolean muted = false;

        private int width;

        private int height;

        public Builder() {

        }

        public Builder setAutoPlay(final boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setLoop(final boolean loop) {
            this.loop = loop;
            return this;
        }

        public Builder setMuted(final boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setSize(final int width, final int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public VideoConfig build() {
            final VideoConfig videoConfig = new VideoConfig();
            videoConfig.autoPlay = this.autoPlay;
            videoConfig.loop = this.loop;
            videoConfig.muted = this.muted;
            videoConfig.width = this.width;
            videoConfig.height = this.height;
            return videoConfig;
        }
    }
}
