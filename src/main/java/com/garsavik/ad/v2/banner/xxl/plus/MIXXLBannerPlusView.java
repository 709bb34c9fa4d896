/*
 * Subclass of MIXXLBannerView with no added behaviour; the Activity, app id, position id, size and
 * listener it is given go straight to the parent.
 */
package com.garsavik.ad.v2.banner.xxl.plus;

import android.app.Activity;

import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;
import com.garsavik.ad.v2.banner.xxl.MIXXLBannerView;

public class MIXXLBannerPlusView extends MIXXLBannerView {
    public MIXXLBannerPlusView(Activity context, String appId,
                               String positionId, int xxlWidth, int xxlHeight,
                               BannerXXLListener bannerXXLListener) {
        super(context, appId, positionId, xxlWidth, xxlHeight, bannerXXLListener);
    }
}
