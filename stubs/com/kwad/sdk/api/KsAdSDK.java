// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsAdSDK): only the members this project calls.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static Context context;
    private static SdkConfig config;

    public static KsLoadManager getLoadManager() { return context == null ? null : LOAD_MANAGER; }

    public static void init(Context c, SdkConfig sdkConfig) {
        context = c.getApplicationContext();
        config = sdkConfig;
        LOAD_MANAGER.context = context;
    }

    /**
     * Only posts onSuccess to the start callback; onFail, which the SDK can report, never comes
     * here.
     */
    public static void start() {
        final SdkConfig c = config;
        KsStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (c != null && c.startCallback != null) c.startCallback.onSuccess();
            }
        });
    }
}
