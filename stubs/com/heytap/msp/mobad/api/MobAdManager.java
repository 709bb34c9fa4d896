// Stand-in for the OPPO/HeyTap MobAd SDK (com.heytap.msp.mobad.api.MobAdManager): only the members this project calls.
package com.heytap.msp.mobad.api;

import android.app.Application;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() { return INSTANCE; }

    public void init(Application app, String appId, InitParams params, final IInitListener l) {
        OppoStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onSuccess();
            }
        });
    }
}
