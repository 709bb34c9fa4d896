// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter): only the members this project's custom adapters use.
// The members all TopOn custom adapters share are in com.anythink.core.api.CustomAdapterBase.
package com.anythink.interstitial.unitgroup.api;

import com.anythink.core.api.CustomAdapterBase;

public abstract class CustomInterstitialAdapter extends CustomAdapterBase {
    protected CustomInterstitialEventListener mImpressListener;

    public void show(android.app.Activity activity) {}
    public boolean isAdReady() { return false; }
}
