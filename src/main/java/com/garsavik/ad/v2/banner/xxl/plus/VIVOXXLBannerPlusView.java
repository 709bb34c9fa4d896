/*
 * Subclass of VIVOXXLBannerView that inherits its load, render and callback logic whole; the
 * constructor forwards all six arguments unchanged.
 */
package com.garsavik.ad.v2.banner.xxl.plus;

import android.app.Activity;

import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;
import com.garsavik.ad.v2.banner.xxl.VIVOXXLBannerView;

public class VIVOXXLBannerPlusView extends VIVOXXLBannerView {
    public VIVOXXLBannerPlusView(Activity context, String appId, String placementId,
                                 int xxlWidth, int xxlHeight, BannerXXLListener bannerXXLListener) {
        super(context, appId, placementId, xxlWidth, xxlHeight, bannerXXLListener);
    }
}
