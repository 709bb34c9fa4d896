/*
 * Video playback settings for auto-play and looping, built through the nested Builder. The builder
 * defaults to auto-play on and loop off. The private constructor makes build the only way to
 * create one.
 */
package com.garsavik.sdk.a.union.api.cfg;

public class BVideoConfig {

    private boolean autoPlay;

    private boolean loop;

    private BVideoConfig() {
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isLoop() {
        return loop;
    }

    public static final class Builder {

        private boolean autoPlay = true;

        private boolean loop = false;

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

        /**
         * Each call returns a new config, so one builder can produce several.
         */
        public BVideoConfig build() {
            final BVideoConfig bVideoConfig = new BVideoConfig();
            bVideoConfig.autoPlay = this.autoPlay;
            bVideoConfig.loop = this.loop;
            return bVideoConfig;
        }
    }
}
