// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.splashad.api.ATSplashAdListener): only the members this project calls.
package com.anythink.splashad.api;

public interface ATSplashAdListener {
    default void onAdClick(com.anythink.core.api.ATAdInfo p0) {  }
    default void onAdDismiss(com.anythink.core.api.ATAdInfo p0, com.anythink.splashad.api.ATSplashAdExtraInfo p1) {  }
    default void onAdLoadTimeout() {  }
    default void onAdLoaded(boolean p0) {  }
    default void onAdShow(com.anythink.core.api.ATAdInfo p0) {  }
    default void onNoAdError(com.anythink.core.api.AdError p0) {  }
}
