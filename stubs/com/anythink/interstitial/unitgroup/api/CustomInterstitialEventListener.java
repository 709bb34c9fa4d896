// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener): only the members this project calls.
package com.anythink.interstitial.unitgroup.api;

public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();
    void onInterstitialAdClicked();
    void onInterstitialAdClose();
    void onInterstitialAdVideoEnd();
}
