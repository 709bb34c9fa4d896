/*
 * Subclass of GDTXXLBannerView that takes an Activity and forwards all six constructor arguments
 * to the parent, without change or added behaviour.
 */
package com.garsavik.ad.v2.banner.xxl.plus;

import android.app.Activity;

import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;
import com.garsavik.ad.v2.banner.xxl.GDTXXLBannerView;

public class GDTXXLBannerPlusView extends GDTXXLBannerView {
    public GDTXXLBannerPlusView(Activity context, String appId, String placementId, int xxlWidth, int xxlHeight, BannerXXLListener bannerXXLListener) {
        super(context, appId, placementId, xxlWidth, xxlHeight, bannerXXLListener);
    }
}
