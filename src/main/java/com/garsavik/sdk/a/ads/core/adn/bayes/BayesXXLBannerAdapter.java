/*
 * Reuses the Garsavik XXL banner adapter's callbacks and rendering, and replaces only the request.
 * The request goes through the shared union load API from BlhAdManagerHolder, for one ad at this
 * placement.
 */
package com.garsavik.sdk.a.ads.core.adn.bayes;

import com.garsavik.ad.v2.config.BlhAdManagerHolder;
import com.garsavik.sdk.a.ads.core.adn.garsavik.GarsavikXXLBannerAdapter;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;

public class BayesXXLBannerAdapter extends GarsavikXXLBannerAdapter {

    @Override
    public void loadBannerAd() {

        BUnionLoadApi adManager = BlhAdManagerHolder.getInstance(activity);

        BAdConfig codeId = new BAdConfig.Builder()
                .setAdCount(1)
                .setAdRequestMode(2)
                .setPlacementId(placementId)
                .build();

        adManager.loadNativeAd(activity.getApplicationContext(), codeId, this);
    }
}
