// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.splashad.unitgroup.api.CustomSplashAdapter): only the members this project's custom adapters use.
// The members all TopOn custom adapters share are in com.anythink.core.api.CustomAdapterBase.
package com.anythink.splashad.unitgroup.api;

import com.anythink.core.api.CustomAdapterBase;

public abstract class CustomSplashAdapter extends CustomAdapterBase {
    protected CustomSplashEventListener mImpressionListener;

    public void show(android.app.Activity activity, android.view.ViewGroup container) {}
    public boolean isAdReady() { return false; }
}
