// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.splashad.unitgroup.api.CustomSplashEventListener): only the members this project calls.
package com.anythink.splashad.unitgroup.api;

import com.anythink.core.api.AdError;

public interface CustomSplashEventListener {
    void onSplashAdShow();
    void onSplashAdClicked();
    void onSplashAdDismiss();
    void onSplashAdShowFail(AdError error);
}
