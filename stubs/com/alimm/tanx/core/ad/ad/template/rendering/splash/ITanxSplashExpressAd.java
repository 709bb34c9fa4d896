// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd): only the members this project calls.
package com.alimm.tanx.core.ad.ad.template.rendering.splash;

public class ITanxSplashExpressAd {
    public android.view.View getAdView() { return null; }
    public com.alimm.tanx.core.ad.bean.TanxBiddingInfo getBiddingInfo() { return null; }
    public void setBiddingResult(com.alimm.tanx.core.ad.bean.TanxBiddingInfo p0) {  }
    public void setOnSplashAdListener(com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd.OnSplashAdListener p0) {  }

    public interface OnSplashAdListener {
        default void onLoaded(java.util.List<com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd> p0) {  }
        default void onAdClicked() {  }
        default void onAdClosed() {  }
        default void onAdFinish() {  }
        default void onAdRender(com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd p0) {  }
        default void onAdShow() {  }
        default void onError(com.alimm.tanx.core.request.TanxError p0) {  }
        default void onShowError(com.alimm.tanx.core.request.TanxError p0) {  }
        default void onTimeOut() {  }
    }
}
