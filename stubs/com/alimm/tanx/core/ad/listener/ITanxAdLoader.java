// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.listener.ITanxAdLoader): only the members this project calls.
package com.alimm.tanx.core.ad.listener;

public class ITanxAdLoader {
    public void biddingResult(Object p0, Object p1) {  }
    public void destroy() {  }
    public void loadSplashAd(com.alimm.tanx.core.request.TanxAdSlot p0, com.alimm.tanx.core.ad.listener.ITanxAdLoader.OnAdLoadListener p1) {  }
    public void loadTableScreenAd(com.alimm.tanx.core.request.TanxAdSlot p0, com.alimm.tanx.core.ad.listener.ITanxAdLoader.OnAdLoadListener p1) {  }

    public interface OnAdLoadListener<T> {
        default void onLoaded(java.util.List<com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd> p0) {  }
        default void onAdClicked() {  }
        default void onAdShake() {  }
        default void onAdClicked(com.alimm.tanx.core.ad.view.TanxAdView p0, com.alimm.tanx.core.ad.ITanxAd p1) {  }
        default void onAdClose() {  }
        default void onAdClosed() {  }
        default void onAdFinish() {  }
        default void onAdRender(com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd p0) {  }
        default void onAdShow() {  }
        default void onAdShow(com.alimm.tanx.core.ad.ITanxAd p0) {  }
        default void onError(com.alimm.tanx.core.request.TanxError p0) {  }
        default void onShowError(com.alimm.tanx.core.request.TanxError p0) {  }
        default void onTimeOut() {  }
        default void callSplashAdClicked() {  }
        default void callSplashAdDismiss() {  }
        default void callSplashAdShow() {  }
        default void callSplashAdSkip() {  }
    }
}
