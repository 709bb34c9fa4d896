// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.mediation.init.MediationConfig): only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfig {

    public static class Builder {
        public Builder() {}
        public Object build() { return new Object(); }
        public com.bytedance.sdk.openadsdk.mediation.init.MediationConfig.Builder setCustomLocalConfig(org.json.JSONObject p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.init.MediationConfig.Builder setMediationConfigUserInfoForSegment(com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.init.MediationConfig.Builder setPublisherDid(String p0) { return this; }
        public com.bytedance.sdk.openadsdk.mediation.init.MediationConfig.Builder setWxAppId(String p0) { return this; }
    }
}
