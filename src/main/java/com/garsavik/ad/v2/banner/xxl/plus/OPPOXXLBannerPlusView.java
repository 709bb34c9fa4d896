/*
 * Subclass of OPPOXXLBannerView that needs an Activity and passes all six constructor arguments to
 * the parent unchanged.
 */
package com.garsavik.ad.v2.banner.xxl.plus;

import android.app.Activity;

import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;
import com.garsavik.ad.v2.banner.xxl.OPPOXXLBannerView;

public class OPPOXXLBannerPlusView extends OPPOXXLBannerView {
    public OPPOXXLBannerPlusView(Activity context, String appId, String placementId, int xxlWidth, int xxlHeight, BannerXXLListener bannerXXLListener) {
        super(context, appId, placementId, xxlWidth, xxlHeight, bannerXXLListener);
    }
}
