// Stand-in for the JD ad SDK (com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig): only the members this project calls.
package com.jd.ad.sdk.bl.initsdk;

public class JADYunSdkConfig {
    public static class Builder {
        public Builder() {}
        public JADYunSdkConfig build() { return new JADYunSdkConfig(); }
        public Builder setAppId(String appId) { return this; }
        public Builder setEnableLog(boolean enable) { return this; }
        public Builder setPrivateController(JADPrivateController c) { return this; }
    }
}
