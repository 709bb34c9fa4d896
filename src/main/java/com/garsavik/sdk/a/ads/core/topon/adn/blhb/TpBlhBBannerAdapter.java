/*
 * Banner adapter that keeps TpBlhBannerAdapter's behaviour but creates a BayesXXLBannerAdapter as
 * the inner banner. It initialises that banner under NetworkType.NetworkBayes from the slot id,
 * pixel size, bidding flag, floor price and button style inherited from the parent class.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.blhb;

import android.app.Activity;

import com.garsavik.ad.NetworkType;
import com.garsavik.sdk.a.ads.core.adn.bayes.BayesXXLBannerAdapter;
import com.garsavik.sdk.a.ads.core.adn.garsavik.GarsavikXXLBannerAdapter;
import com.garsavik.sdk.a.ads.core.topon.adn.blh.TpBlhBannerAdapter;
import com.garsavik.sdk.a.ads.core.util.Constant;

public class TpBlhBBannerAdapter extends TpBlhBannerAdapter {

    @Override
    protected GarsavikXXLBannerAdapter createBannerAdapter(Activity activity) {
        GarsavikXXLBannerAdapter bannerAdapter = new BayesXXLBannerAdapter();
        // The empty string and null fill two parameters that this variant leaves unset. Passing
        // this as the final argument ties the inner banner to this adapter instance.
        bannerAdapter.init(activity, NetworkType.NetworkBayes
                , ""
                , bkSlotId
                , bkAdWidthPx
                , bkAdHeightPx
                , bkIsBidding
                , bkFloorPrice
                , Constant.needCacheLossAd
                , bkCreativeBtnStyle
                , null
                , this);
        return bannerAdapter;
    }
}
