// Stand-in for the Beizi ad SDK (com.beizi.fusion.NativeAdListener): only the members this project calls.
package com.beizi.fusion;

import android.view.View;

public interface NativeAdListener {
    void onAdLoaded(View view);
    void onAdShown();
    void onAdFailed(int errorCode);
    void onAdClosed();
    void onAdClosed(View view);
    void onAdClick();
}
