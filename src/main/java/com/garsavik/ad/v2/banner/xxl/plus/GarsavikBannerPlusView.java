/*
 * Gives the plus package its own type for the Garsavik banner, built from a context, app id,
 * position id, width, height and listener.
 */
package com.garsavik.ad.v2.banner.xxl.plus;

import android.content.Context;

import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;
import com.garsavik.ad.v2.banner.xxl.GarsavikBannerView;

/**
 * Adds no behaviour; the constructor forwards every argument unchanged to GarsavikBannerView.
 */
public class GarsavikBannerPlusView extends GarsavikBannerView {
    public GarsavikBannerPlusView(Context context, String appId, String positionId,
                                  int xxlWidth, int xxlHeight, BannerXXLListener bannerXXLListener) {
        // Arguments are passed in the same order the parent constructor declares them.
        super(context, appId, positionId, xxlWidth, xxlHeight, bannerXXLListener);
    }
}
