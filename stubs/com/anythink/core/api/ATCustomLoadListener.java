// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATCustomLoadListener): only the members this project calls.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded(BaseAd... ads);
    void onAdLoadError(String code, String msg);
}
