// Stand-in for the vivo ad SDK (com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener): only the members this project calls.
package com.vivo.mobilead.unified.banner;

public interface UnifiedVivoBannerAdListener {
    default void onAdFailed(com.vivo.mobilead.unified.base.VivoAdError p0) {  }
    default void onAdClick() {  }
    default void onAdClose() {  }
    default void onAdReady(android.view.View p0) {  }
    default void onAdShow() {  }
}
