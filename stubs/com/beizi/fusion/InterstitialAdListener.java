// Stand-in for the Beizi ad SDK (com.beizi.fusion.InterstitialAdListener): only the members this project calls.
package com.beizi.fusion;

public interface InterstitialAdListener {
    default void onAdClick() {  }
    default void onAdClosed() {  }
    default void onAdFailed(int p0) {  }
}
