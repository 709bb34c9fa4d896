// Stand-in for the JD ad SDK (com.jd.ad.sdk.interstitial.JADInterstitialListener): only the members this project calls.
package com.jd.ad.sdk.interstitial;

import android.view.View;

public interface JADInterstitialListener {
    void onLoadSuccess();
    void onLoadFailure(int code, String error);
    void onRenderSuccess(View view);
    void onRenderFailure(int code, String error);
    void onExposure();
    void onClick();
    void onClose();
}
