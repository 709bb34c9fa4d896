// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsScene): only the members this project calls.
package com.kwad.sdk.api;

public class KsScene {

    public static class Builder {
        public Builder(long p0) {}
        public com.kwad.sdk.api.KsScene.Builder adNum(int p0) { return this; }
        public com.kwad.sdk.api.KsScene build() { return new com.kwad.sdk.api.KsScene(); }
        public com.kwad.sdk.api.KsScene.Builder setNativeAdExtraData(com.kwad.sdk.api.model.NativeAdExtraData p0) { return this; }
        public com.kwad.sdk.api.KsScene.Builder setSplashExtraData(com.kwad.sdk.api.model.SplashAdExtraData p0) { return this; }
    }
}
