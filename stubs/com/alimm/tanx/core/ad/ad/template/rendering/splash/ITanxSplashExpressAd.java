// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd): only the members this project calls.
// The placeholder splash stays 5 s on screen, then finishes its count-down as the SDK's does.
package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.TanxStandIn;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxError;

/**
 * Render is reported on a posted task right after the listener is set, show when the placeholder
 * appears and finish after SPLASH_MS; onShowError, onAdClosed and onAdShake never fire, unlike the
 * SDK's splash, which shows the creative it fetched.
 */
public class ITanxSplashExpressAd extends ITanxAd {
    private final View view;
    private OnSplashAdListener listener;

    public ITanxSplashExpressAd(Context context, String pid) {
        super(pid);
        view = TanxStandIn.view(context, pid);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked();
            }
        });
        TanxStandIn.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
                TanxStandIn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onAdFinish();
                    }
                }, TanxStandIn.SPLASH_MS);
            }
        });
    }

    public View getAdView() { return view; }

    public void setOnSplashAdListener(final OnSplashAdListener l) {
        listener = l;
        TanxStandIn.post(new Runnable() {
            @Override
            public void run() {
                l.onAdRender(ITanxSplashExpressAd.this);
            }
        });
    }

    public interface OnSplashAdListener {
        void onAdRender(ITanxSplashExpressAd ad);
        void onAdShow();
        void onAdClicked();
        void onShowError(TanxError error);
        void onAdClosed();
        void onAdShake();
        void onAdFinish();
    }
}
