// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.BDAdConfig): only the members this project calls.
package com.baidu.mobads.sdk.api;

import android.app.Application;

public class BDAdConfig {
    private BDAdInitListener listener;

    public void init() {
        final BDAdInitListener l = listener;
        BdStandIn.post(new Runnable() {
            @Override
            public void run() {
                // This stub always reports success and never calls fail, unlike the SDK, whose
                // initialisation can fail.
                if (l != null) l.success();
            }
        });
    }

    public interface BDAdInitListener {
        void success();
        void fail();
    }

    public static class Builder {
        private final BDAdConfig config = new BDAdConfig();

        public Builder() {}
        public BDAdConfig build(Application app) { return config; }
        public Builder setAppName(String name) { return this; }
        public Builder setAppsid(String appSid) { return this; }
        public Builder setBDAdInitListener(BDAdInitListener l) { config.listener = l; return this; }
        public Builder setDialogParams(BDDialogParams params) { return this; }
        public Builder setWXAppid(String appId) { return this; }
    }
}
