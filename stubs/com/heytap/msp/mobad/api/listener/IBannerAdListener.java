// Stand-in for the OPPO/HeyTap MobAd SDK (com.heytap.msp.mobad.api.listener.IBannerAdListener): only the members this project calls.
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener {
    void onAdReady();
    void onAdShow();
    void onAdFailed(int code, String msg);
    default void onAdFailed(String msg) {}
    void onAdClick();
    void onAdClose();
}
