// Stand-in for the Beizi ad SDK (com.beizi.fusion.InterstitialAdListener): only the members this project calls.
package com.beizi.fusion;

public interface InterstitialAdListener {
    void onAdLoaded();
    void onAdShown();
    void onAdFailed(int errorCode);
    void onAdClosed();
    void onAdClick();
}
