// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.SdkConfig): only the members this project calls.
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {
        public Builder() {}
        public com.kwad.sdk.api.SdkConfig.Builder appId(String p0) { return this; }
        public com.kwad.sdk.api.SdkConfig.Builder appName(Object p0) { return this; }
        public Object build() { return new Object(); }
        public com.kwad.sdk.api.SdkConfig.Builder customController(com.kwad.sdk.api.KsCustomController p0) { return this; }
        public com.kwad.sdk.api.SdkConfig.Builder setStartCallback(com.kwad.sdk.api.KsInitCallback p0) { return this; }
        public com.kwad.sdk.api.SdkConfig.Builder showNotification(boolean p0) { return this; }
    }
}
