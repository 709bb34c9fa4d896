/*
 * Reports ADN initialization as successful at once and ignores the context, the adapter config and
 * the server config, so no network SDK setup runs before loads.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhb.adapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter.BlhConfigAdapter;

import java.util.Map;

public class BlhBConfigAdapter extends BlhConfigAdapter {

    protected final String TAG = "TTMediationSDK" + getClass().getSimpleName();

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig adnConfig, Map<String, Object> serverConfig) {
        callInitSuccess();
    }
}
