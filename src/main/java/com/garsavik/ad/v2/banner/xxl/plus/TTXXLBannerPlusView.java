/*
 * Subclass of TTXXLBannerView whose constructor forwards the context, ids, size and listener to
 * the parent.
 */
package com.garsavik.ad.v2.banner.xxl.plus;

import android.content.Context;

import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;
import com.garsavik.ad.v2.banner.xxl.TTXXLBannerView;

public class TTXXLBannerPlusView extends TTXXLBannerView {
    /**
     * Static, so it is not overridden: code in TTXXLBannerView does not read this value.
     */
    protected static final String TAG = "TTXXLBannerPlusView";

    public TTXXLBannerPlusView(Context context, String appId, String placementId, int xxlWidth,
                               int xxlHeight, BannerXXLListener bannerXXLListener) {
        super(context, appId, placementId, xxlWidth, xxlHeight, bannerXXLListener);
    }
}
