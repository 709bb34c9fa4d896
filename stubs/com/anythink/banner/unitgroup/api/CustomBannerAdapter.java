// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.banner.unitgroup.api.CustomBannerAdapter): only the members this project's custom adapters use.
// The members all TopOn custom adapters share are in com.anythink.core.api.CustomAdapterBase.
package com.anythink.banner.unitgroup.api;

import com.anythink.core.api.CustomAdapterBase;

public abstract class CustomBannerAdapter extends CustomAdapterBase {
    protected CustomBannerEventListener mImpressionEventListener;

    public android.view.View getBannerView() { return null; }
    public boolean isAdReady() { return false; }
}
