// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener): only the members this project calls.
package com.alimm.tanx.core.ad.ad.feed;

public interface ITanxFeedInteractionListener {
    default void registerView(android.app.Activity p0, android.view.ViewGroup p1, java.util.List<android.view.View> p2, java.util.List<android.view.View> p3, java.util.List<android.view.View> p4, com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder p5) {  }
    default void onVideoComplete() {  }
    default void onProgressUpdate(long p0, long p1) {  }
    default void onSuccess(java.util.List<com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd> p0) {  }
    default android.view.View onCustomLoadingIcon() { return null; }
    default android.view.View onCustomPlayIcon() { return null; }
    default void onAdClicked(com.alimm.tanx.core.ad.view.TanxAdView p0, com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd p1) {  }
    default void onAdClose() {  }
    default void onAdDislike() {  }
    default void onAdShow(com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd p0) {  }
    default void onError(com.alimm.tanx.core.request.TanxError p0) {  }
    default void onTimeOut() {  }
    default void onVideoAdPaused(com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd p0) {  }
    default void onVideoAdStartPlay(com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd p0) {  }
    default void onVideoError(com.alimm.tanx.core.request.TanxPlayerError p0) {  }
    default void onVideoLoad(com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd p0) {  }
    default void callAdClick() {  }
    default void callAdShow() {  }
    default void callRenderFail(Object p0, String p1, Object p2) {  }
    default void callVideoCompleted() {  }
    default void callVideoError(Object p0, String p1) {  }
    default void callVideoPause() {  }
    default void callVideoProgressUpdate(long p0, long p1) {  }
    default void callVideoStart() {  }
}
