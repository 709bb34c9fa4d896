/*
 * Initialises the KS SDK through KuaiShowInitManager when the mediation layer asks for this custom
 * network. It uses the app id from the mediation configuration and the application context, and it
 * reports the network SDK version from a constant.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhk.adapter;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.init.InitCallback;
import com.garsavik.sdk.a.ads.core.init.adn.KuaiShowInitManager;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

/**
 * @Description <p>
 * custom ad config adapter
 * </p>
 */
public class BlhKConfigAdapter extends MediationCustomInitLoader {

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig configuration, Map<String, Object> extraObject) {
        String appId = configuration.getAppId();
        //init ks sdk
        KuaiShowInitManager.init((Application) context.getApplicationContext(), appId, new InitCallback() {
            @Override
            public void onSuccess(String msg) {
                // callInitSuccess is reached only from the success callback; a failed init is only
                // logged.
                callInitSuccess();
                Logger.i("TTMediationSDK", "BlhKConfigAdapter init success");
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                Logger.e("TTMediationSDK", "BlhKConfigAdapter Init Failed:" + errMsg);
            }
        });
    }

    @Override
    public String getNetworkSdkVersion() {
        return Constant.GM_CUSTOM_ADN_SDK_VERSION;
    }
}
