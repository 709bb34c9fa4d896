/*
 * Subclass of GarsavikVSmallPatchAdView that passes every constructor argument to the parent
 * unchanged and then sets adRequestMode to 2.
 */
package com.garsavik.ad.v2.vsmallpatch.xxl;

import android.app.Activity;

public class BayesVSmallPatchView extends GarsavikVSmallPatchAdView {
    private static final String TAG = "BayesVSmallPatchView";

    public BayesVSmallPatchView(Activity activity, String versionId, String location, int width, int height, VSmallPatchXXLViewListener adViewListener) {
        super(activity, versionId, location, width, height, adViewListener);
        this.adRequestMode = 2;
    }
}
