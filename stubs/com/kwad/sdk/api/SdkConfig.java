// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.SdkConfig): only the members this project calls.
package com.kwad.sdk.api;

public class SdkConfig {
    KsInitCallback startCallback;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder() {}
        public Builder appId(String appId) { return this; }
        public Builder appName(String appName) { return this; }
        public SdkConfig build() { return config; }
        public Builder customController(KsCustomController c) { return this; }
        /**
         * Only the start callback is kept; the SDK uses the other settings too.
         */
        public Builder setStartCallback(KsInitCallback c) { config.startCallback = c; return this; }
        public Builder showNotification(boolean show) { return this; }
    }
}
