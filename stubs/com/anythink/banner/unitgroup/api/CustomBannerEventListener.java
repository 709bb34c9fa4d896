// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.banner.unitgroup.api.CustomBannerEventListener): only the members this project calls.
package com.anythink.banner.unitgroup.api;

public interface CustomBannerEventListener {
    void onBannerAdShow();
    void onBannerAdClicked();
    void onBannerAdClose();
}
