/*
 * Reads the app id from the mediation's custom init config and passes it with the application
 * context to BlhOInitHolder.init. A success is forwarded to the mediation through callInitSuccess,
 * while a failure is only logged. getNetworkSdkVersion reports Constant.GM_CUSTOM_ADN_SDK_VERSION.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blho.adapter;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blho.BlhOInitHolder;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

public class BlhOConfigAdapter extends MediationCustomInitLoader {

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig adConfig, Map<String, Object> map) {
        String appId = adConfig.getAppId();
        // The holder calls success at once when an earlier init has already succeeded, so
        // callInitSuccess can run without a new SDK init.
        BlhOInitHolder.init((Application) context.getApplicationContext(), appId, new AdnInitCallback() {
            @Override
            public void success() {
                callInitSuccess();
                Logger.i("TTMediationSDK", "BlhKConfigAdapter init success");
            }

            @Override
            public void failed(String s) {
                Logger.e("TTMediationSDK", "BlhKConfigAdapter Init Failed:" + s);
            }
        });
    }

    @Override
    public String getNetworkSdkVersion() {
        return Constant.GM_CUSTOM_ADN_SDK_VERSION;
    }


}
