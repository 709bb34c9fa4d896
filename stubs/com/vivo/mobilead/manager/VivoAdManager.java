// Stand-in for the vivo ad SDK (com.vivo.mobilead.manager.VivoAdManager): only the members this project calls.
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.model.VAdConfig;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() { return INSTANCE; }

    public void init(Application app, VAdConfig config, final VInitCallback callback) {
        VivoStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.suceess();
            }
        });
    }
}
