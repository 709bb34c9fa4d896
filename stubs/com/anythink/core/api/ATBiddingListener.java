// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATBiddingListener): only the members this project calls.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd ad);
}
