// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.heytap.msp.mobad.api.listener.IBannerAdListener): only the members this project calls.
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener {
    default void onAdFailed(int p0, String p1) {  }
    default void onAdClick() {  }
    default void onAdClose() {  }
    default void onAdFailed(String p0) {  }
    default void onAdReady() {  }
    default void onAdShow() {  }
}
