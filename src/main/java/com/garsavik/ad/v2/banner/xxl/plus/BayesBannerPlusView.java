/*
 * Subclass of BayesBannerView with no members of its own; construction forwards the context, app
 * id, placement id, size and listener to the parent unchanged.
 */
package com.garsavik.ad.v2.banner.xxl.plus;

import android.content.Context;

import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;
import com.garsavik.ad.v2.banner.xxl.BayesBannerView;

public class BayesBannerPlusView extends BayesBannerView {
    public BayesBannerPlusView(Context context, String appId, String placementId, int xxlWidth,
                               int xxlHeight, BannerXXLListener bannerXXLListener) {
        super(context, appId, placementId, xxlWidth, xxlHeight, bannerXXLListener);
    }
}
