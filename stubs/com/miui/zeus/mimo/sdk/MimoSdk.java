// Stand-in for the Xiaomi Mimo ad SDK (com.miui.zeus.mimo.sdk.MimoSdk): only the members this project calls.
package com.miui.zeus.mimo.sdk;

import android.app.Application;

public class MimoSdk {
    public static void init(Application app, final InitCallback callback) {
        MimoStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.success();
            }
        });
    }

    public interface InitCallback {
        void success();
        void fail(int code, String msg);
    }
}
