// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.api.ATNativeEventListener): only the members this project calls.
package com.anythink.nativead.api;

public interface ATNativeEventListener {
    default void onAdClicked(com.anythink.nativead.api.ATNativeAdView p0, com.anythink.core.api.ATAdInfo p1) {  }
    default void onAdImpressed(com.anythink.nativead.api.ATNativeAdView p0, com.anythink.core.api.ATAdInfo p1) {  }
    default void onAdVideoEnd(com.anythink.nativead.api.ATNativeAdView p0) {  }
    default void onAdVideoProgress(com.anythink.nativead.api.ATNativeAdView p0, int p1) {  }
    default void onAdVideoStart(com.anythink.nativead.api.ATNativeAdView p0) {  }
    default void onNativeAdLoadFail(com.anythink.core.api.AdError p0) {  }
    default void onNativeAdLoaded() {  }
}
