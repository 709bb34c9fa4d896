// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsAdVideoPlayConfig): only the members this project calls.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {

    public static class Builder {
        public Builder() {}
        public com.kwad.sdk.api.KsAdVideoPlayConfig build() { return new com.kwad.sdk.api.KsAdVideoPlayConfig(); }
        public com.kwad.sdk.api.KsAdVideoPlayConfig.Builder dataFlowAutoStart(boolean p0) { return this; }
        public com.kwad.sdk.api.KsAdVideoPlayConfig.Builder noCache() { return this; }
        public com.kwad.sdk.api.KsAdVideoPlayConfig.Builder videoSoundEnable(boolean p0) { return this; }
    }
}
