// Stand-in for the Beizi ad SDK (com.beizi.fusion.AdListener): only the members this project calls.
package com.beizi.fusion;

public interface AdListener {
    default void show(android.app.Activity p0, android.view.ViewGroup p1) {  }
    default void onAdClicked() {  }
    default void onAdClosed() {  }
    default void onAdFailedToLoad(int p0) {  }
    default void onAdTick(long p0) {  }
}
