// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.TTAdSdk): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.IMediationManager;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static final IMediationManager MEDIATION = new IMediationManager();
    private static boolean inited;

    public static TTAdManager getAdManager() { return MANAGER; }
    public static IMediationManager getMediationManager() { return MEDIATION; }
    /**
     * Ignores context and config, unlike the SDK; it only sets the flag that start checks.
     */
    public static void init(Context context, TTAdConfig config) { inited = true; }

    public static void start(final Callback callback) {
        TTStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (inited) callback.success(); else callback.fail(4000, "not init");
            }
        });
    }

    public interface Callback {
        void success();
        void fail(int code, String msg);
    }
}
