// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsScene): only the members this project calls.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;
import com.kwad.sdk.api.model.SplashAdExtraData;

public class KsScene {
    long posId;
    int adNum = 1;

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) { scene.posId = posId; }
        public Builder adNum(int n) { scene.adNum = n; return this; }
        public KsScene build() { return scene; }
        /**
         * Extra data is dropped here, though the SDK uses it.
         */
        public Builder setNativeAdExtraData(NativeAdExtraData data) { return this; }
        public Builder setSplashExtraData(SplashAdExtraData data) { return this; }
    }
}
