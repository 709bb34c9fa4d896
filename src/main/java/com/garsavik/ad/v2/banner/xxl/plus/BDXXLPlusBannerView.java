/*
 * Exposes BDXXLBannerView under the plus package: the constructor hands the non-null context, app
 * id, ad id, size and listener straight to it and adds nothing else.
 */
package com.garsavik.ad.v2.banner.xxl.plus;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garsavik.ad.v2.banner.xxl.BDXXLBannerView;
import com.garsavik.ad.v2.banner.xxl.BannerXXLListener;

public class BDXXLPlusBannerView extends BDXXLBannerView {
    public BDXXLPlusBannerView(@NonNull Context context, String appId, String adId, int xxlWidth, int xxlHeight, BannerXXLListener bannerXXLListener) {
        super(context, appId, adId, xxlWidth, xxlHeight, bannerXXLListener);
    }
}
