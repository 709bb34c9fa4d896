// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.comm.managers.GDTAdSdk): only the members this project calls.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.util.GdtStandIn;

public class GDTAdSdk {
    private static boolean inited;

    public static void initWithoutStart(Context context, String appId) { inited = true; }

    public static void start(final OnStartListener l) {
        GdtStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                if (inited) l.onStartSuccess(); else l.onStartFailed(new IllegalStateException("not init"));
            }
        });
    }

    public interface OnStartListener {
        void onStartSuccess();
        void onStartFailed(Exception e);
    }
}
