// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.TTAdConfig): only the members this project calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {
        public Builder() {}
        public com.bytedance.sdk.openadsdk.TTAdConfig.Builder allowShowNotify(boolean p0) { return this; }
        public com.bytedance.sdk.openadsdk.TTAdConfig.Builder appId(String p0) { return this; }
        public com.bytedance.sdk.openadsdk.TTAdConfig.Builder appName(Object p0) { return this; }
        /**
         * Every setter of this stub ignores its argument and build gives an empty config, whereas
         * the SDK's builder keeps appId and the other settings for its init.
         */
        public com.bytedance.sdk.openadsdk.TTAdConfig build() { return new com.bytedance.sdk.openadsdk.TTAdConfig(); }
        public com.bytedance.sdk.openadsdk.TTAdConfig.Builder customController(com.bytedance.sdk.openadsdk.TTCustomController p0) { return this; }
        public com.bytedance.sdk.openadsdk.TTAdConfig.Builder debug(Object p0) { return this; }
        public com.bytedance.sdk.openadsdk.TTAdConfig.Builder directDownloadNetworkType(int p0, int p1, int p2, int p3, int p4, int p5) { return this; }
        public com.bytedance.sdk.openadsdk.TTAdConfig.Builder paid(boolean p0) { return this; }
        public com.bytedance.sdk.openadsdk.TTAdConfig.Builder setMediationConfig(Object p0) { return this; }
        public com.bytedance.sdk.openadsdk.TTAdConfig.Builder titleBarTheme(int p0) { return this; }
        public com.bytedance.sdk.openadsdk.TTAdConfig.Builder useMediation(boolean p0) { return this; }
    }
}
