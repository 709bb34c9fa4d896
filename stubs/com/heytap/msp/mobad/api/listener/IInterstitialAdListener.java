// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.heytap.msp.mobad.api.listener.IInterstitialAdListener): only the members this project calls.
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener {
    default void onAdFailed(int p0, String p1) {  }
    default void onAdReady() {  }
    default void onAdFailed(String p0) {  }
    default void onAdClick() {  }
    default void onAdClose() {  }
    default void onAdShow() {  }
}
