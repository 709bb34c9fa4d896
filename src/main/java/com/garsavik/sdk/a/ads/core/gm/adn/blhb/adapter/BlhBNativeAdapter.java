/*
 * Reuses the parent native adapter unchanged, except that the ad request mode it reports is 2.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhb.adapter;

import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhNativeAdapter;

public class BlhBNativeAdapter extends BlhNativeAdapter {
    protected final String TAG = "TTMediationSDK" + getClass().getSimpleName();

    @Override
    protected int getAdRequestMode() {
        return 2;
    }
}
