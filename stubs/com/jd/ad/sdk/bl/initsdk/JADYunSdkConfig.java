// Stand-in for the JD ad SDK (com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig): only the members this project calls.
package com.jd.ad.sdk.bl.initsdk;

public class JADYunSdkConfig {

    public static class Builder {
        public Builder() {}
        public Object build() { return new Object(); }
        public com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig.Builder setAppId(String p0) { return this; }
        public com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig.Builder setEnableLog(boolean p0) { return this; }
        public com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig.Builder setPrivateController(com.jd.ad.sdk.bl.initsdk.JADPrivateController p0) { return this; }
    }
}
