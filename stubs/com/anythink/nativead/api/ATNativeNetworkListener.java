// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.api.ATNativeNetworkListener): only the members this project calls.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();
    void onNativeAdLoadFail(AdError error);
}
