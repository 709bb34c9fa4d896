// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.ui.TanxSdk): only the members this project calls.
package com.alimm.tanx.ui;

import android.app.Application;
import android.content.Context;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.TanxStandIn;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.config.TanxConfig;

/**
 * init ignores the app and config and only ever reports succ, later, on a posted task;
 * createRequestLoader ignores its context.
 */
public class TanxSdk {
    private static final SdkManager MANAGER = new SdkManager();

    public static SdkManager getSDKManager() { return MANAGER; }

    public static void init(Application app, TanxConfig config, final TanxInitListener l) {
        TanxStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.succ();
            }
        });
    }

    public static class SdkManager {
        public ITanxAdLoader createAdLoader(Context context) { return new ITanxAdLoader(context); }
        public ITanxRequestLoader createRequestLoader(Context context) { return new ITanxRequestLoader(); }
    }
}
