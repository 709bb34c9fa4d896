// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.BDAdConfig): only the members this project calls.
package com.baidu.mobads.sdk.api;

public class BDAdConfig {
    public void init() {  }

    public interface BDAdInitListener {
        default void fail() {  }
        default void success() {  }
    }

    public static class Builder {
        public Builder() {}
        public com.baidu.mobads.sdk.api.BDAdConfig build(android.app.Application p0) { return null; }
        public com.baidu.mobads.sdk.api.BDAdConfig.Builder setAppName(Object p0) { return this; }
        public com.baidu.mobads.sdk.api.BDAdConfig.Builder setAppsid(String p0) { return this; }
        public com.baidu.mobads.sdk.api.BDAdConfig.Builder setBDAdInitListener(com.baidu.mobads.sdk.api.BDAdConfig.BDAdInitListener p0) { return this; }
        public com.baidu.mobads.sdk.api.BDAdConfig.Builder setDialogParams(Object p0) { return this; }
        public com.baidu.mobads.sdk.api.BDAdConfig.Builder setWXAppid(String p0) { return this; }
    }
}
