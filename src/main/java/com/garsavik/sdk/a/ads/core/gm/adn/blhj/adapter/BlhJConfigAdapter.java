/*
 * Connects the JZT source to the mediation SDK's custom network initialization. initializeADN
 * takes the app id from the mediation config and passes it, with the Application, to
 * BlhJInitHolder, then reports success through callInitSuccess. A failed callback is only logged,
 * so in that case the mediation SDK is never told that initialization succeeded.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhj.adapter;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blhj.BlhJInitHolder;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

public class BlhJConfigAdapter extends MediationCustomInitLoader {

    @Override
    public String getNetworkSdkVersion() {
        return Constant.GM_CUSTOM_ADN_SDK_VERSION;
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig mediationCustomInitConfig, Map<String, Object> map) {
        String appId = mediationCustomInitConfig.getAppId();
        // The application context is cast to Application because the init holder and its
        // device-info callbacks keep using it.
        Application application = (Application) context.getApplicationContext();
        BlhJInitHolder.init(application, appId, new AdnInitCallback() {
            @Override
            public void success() {
                callInitSuccess();
                Logger.i("TTMediationSDK", "BlhJConfigAdapter init success");
            }

            @Override
            public void failed(String msg) {
                Logger.e("TTMediationSDK", "BlhJConfigAdapter Init Failed:"+msg);
            }
        });
    }
}
