/*
 * Reuses GarsavikBannerView unchanged, except that adRequestMode is set to 2 after the superclass
 * constructor has run, replacing any value that constructor assigned.
 */
package com.garsavik.ad.v2.banner.xxl;

import android.content.Context;

public class BayesBannerView extends GarsavikBannerView {

    public BayesBannerView(Context context, String appId, String placementId, int bannerWidth,
                           int bannerHeight, BannerXXLListener bannerXXLListener) {
        super(context, appId, placementId, bannerWidth, bannerHeight, bannerXXLListener);
        adRequestMode = 2;
    }
}
