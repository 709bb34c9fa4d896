/*
 * Subclass of KSXXLBannerView whose constructor forwards the Activity, ids, size and listener to
 * the parent.
 */
package com.garsavik.ad.v2.banner.xxl.plus;

import android.app.Activity;

import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;
import com.garsavik.ad.v2.banner.xxl.KSXXLBannerView;

public class KSXXLBannerPlusView extends KSXXLBannerView {
    /**
     * Static, so it is not overridden: code in KSXXLBannerView does not read this value.
     */
    protected static final String TAG = "KSXXLBannerPlusView";

    public KSXXLBannerPlusView(Activity context, String appId, String placementId, int xxlWidth, int xxlHeight, BannerXXLListener bannerXXLListener) {
        super(context, appId, placementId, xxlWidth, xxlHeight, bannerXXLListener);
    }
}
