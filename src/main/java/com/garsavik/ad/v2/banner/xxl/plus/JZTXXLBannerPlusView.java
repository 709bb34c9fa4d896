/*
 * Subclass of JZTXXLBannerView adding nothing; its constructor takes the parent's extra
 * logoStartDp argument and passes it, with the other six, through unchanged.
 */
package com.garsavik.ad.v2.banner.xxl.plus;

import android.app.Activity;

import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;
import com.garsavik.ad.v2.banner.xxl.JZTXXLBannerView;

public class JZTXXLBannerPlusView extends JZTXXLBannerView {
    public JZTXXLBannerPlusView(Activity context, String appId, String placementId,
                                int xxlWidth, int xxlHeight, int logoStartDp, BannerXXLListener bannerXXLListener) {
        super(context, appId, placementId, xxlWidth, xxlHeight, logoStartDp, bannerXXLListener);
    }
}
