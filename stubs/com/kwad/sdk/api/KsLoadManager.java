// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api.KsLoadManager): only the members this project calls.
// A scene without a positive placement id gets the no-fill error.
package com.kwad.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    Context context;

    /**
     * Every positive id fills at once from the placeholder with no network request, while the SDK
     * asks its ad server and can answer any id with no fill.
     */
    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener l) {
        KsStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    l.onError(KsStandIn.NO_FILL, KsStandIn.NO_FILL_MSG);
                    return;
                }
                l.onRequestResult(1);
                List<KsInterstitialAd> ads = new ArrayList<>();
                ads.add(new KsInterstitialAd(scene.posId));
                l.onInterstitialAdLoad(ads);
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener l) {
        KsStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    l.onError(KsStandIn.NO_FILL, KsStandIn.NO_FILL_MSG);
                    return;
                }
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum); i++) ads.add(new KsNativeAd(scene.posId));
                l.onNativeAdLoad(ads);
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener l) {
        KsStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    l.onError(KsStandIn.NO_FILL, KsStandIn.NO_FILL_MSG);
                    return;
                }
                l.onRequestResult(1);
                l.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
            }
        });
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
