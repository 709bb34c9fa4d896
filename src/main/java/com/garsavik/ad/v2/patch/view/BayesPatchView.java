package com.garsavik.ad.v2.patch.view;

import android.content.Context;
import android.support.annotation.NonNull;

public class BayesPatchView extends GarsavikPatchView {
    private static final String TAG = "BayesPatchView";

    /**
     * @param appId       应用id
     * @param placementId 广告位id
     * @param adWidth     请求的广告位宽
     * @param adHeight    请求的广告位高
     */
    public BayesPatchView(@NonNull Context context, int adWidth, int adHeight, String appId, String placementId, PatchAdListener listener, String... adStatus) {
        super(context, adWidth, adHeight, appId, placementId, listener, adStatus);
        // Set after super(), so any use of adRequestMode inside the parent constructor sees the
        // value from before this assignment.
        adRequestMode = 2;
    }
}
