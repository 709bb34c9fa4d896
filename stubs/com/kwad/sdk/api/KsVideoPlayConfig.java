// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsVideoPlayConfig): only the members this project calls.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public static class Builder {
        public Builder() {}
        public com.kwad.sdk.api.KsVideoPlayConfig build() { return new com.kwad.sdk.api.KsVideoPlayConfig(); }
        public com.kwad.sdk.api.KsVideoPlayConfig.Builder showLandscape(boolean p0) { return this; }
        public com.kwad.sdk.api.KsVideoPlayConfig.Builder videoSoundEnable(boolean p0) { return this; }
    }
}
