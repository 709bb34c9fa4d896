// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.CSJSplashAd): only the members this project calls.
// The placeholder splash stays 5 s on screen, then closes with the count-down close type (2) as the SDK's does.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    private static final int CLOSE_COUNT_DOWN_OVER = 2;
    private final View view;
    private SplashAdListener listener;
    private final MediationBaseManager manager;

    CSJSplashAd(Context context, String codeId) {
        view = TTStandIn.view(context, codeId);
        manager = new MediationBaseManager(codeId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSplashAdClick(CSJSplashAd.this);
            }
        });
    }

    public MediationBaseManager getMediationManager() { return manager; }
    public void setSplashAdListener(SplashAdListener l) { listener = l; }

    public void showSplashView(ViewGroup container) {
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        TTStandIn.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
                TTStandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The close type is always 2 here, even after a tap, because the
                        // placeholder has no skip control; the SDK's splash reports other close
                        // types such as a skip.
                        if (listener != null) listener.onSplashAdClose(CSJSplashAd.this, CLOSE_COUNT_DOWN_OVER);
                    }
                }, TTStandIn.SPLASH_MS);
            }
        });
    }

    public interface SplashAdListener {
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
        void onSplashAdShow(CSJSplashAd ad);
    }
}
