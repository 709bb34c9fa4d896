/*
 * Loads a splash ad for NetworkBayes by requesting one native ad with request mode 2 through the
 * union SDK load API, with this adapter as the listener. Any other network type fails with the
 * no-ad-data error.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhb.adapter;

import android.app.Activity;
import android.content.Context;

import com.garsavik.ad.NetworkType;
import com.garsavik.ad.util.AdsErrorCode;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhSplashAdapter;
import com.garsavik.sdk.a.union.BUnionSdk;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;

/**
 * 描述：自定义开屏广告适配器
 */
public class BlhBSplashAdapter extends BlhSplashAdapter {

    @Override
    protected void loadSplashAd(Context context, int loadMaxSecond, int skipSecond) throws Exception {
        // The activity is stored before the network check, so it is set even when the load then
        // fails.
        activity = (Activity) context;
        if (networkType == NetworkType.NetworkBayes) {
            BAdConfig BAdConfig = new BAdConfig.Builder()
                    .setPlacementId(placementId)
                    .setAdCount(1)
                    .setAdRequestMode(2)
                    .build();
            BUnionSdk.getLoadApi().loadNativeAd(context, BAdConfig, this);
        } else {
            loadFailed(AdsErrorCode.NO_AD_DATA.getErrorCode(),
                    AdsErrorCode.NO_AD_DATA.getMessage());
        }
    }
}
