/*
 * Connects the mediation SDK's custom-network init hook to BlhGInitHolder. initializeADN takes the
 * app id from the mediation config and passes it on with the application context. It calls
 * callInitSuccess when the GDT SDK starts or has already started. A failure is only logged, and no
 * failure is reported to the mediation layer.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhg.adapter;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blhg.BlhGInitHolder;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

public class BlhGConfigAdapter extends MediationCustomInitLoader {

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig mediationCustomInitConfig, Map<String, Object> map) {
        String appId = mediationCustomInitConfig.getAppId();
        // The application context is cast to Application before it is handed to the holder.
        BlhGInitHolder.init((Application) context.getApplicationContext(), appId, new AdnInitCallback() {
            @Override
            public void success() {
                callInitSuccess();
                Logger.i("TTMediationSDK", "BlhGConfigAdapter init success");
            }

            @Override
            public void failed(String errMsg) {
                Logger.e("TTMediationSDK", "BlhGConfigAdapter Init Failed:" + errMsg);
            }
        });
    }

    @Override
    public String getNetworkSdkVersion() {
        // Returns a fixed version constant; the GDT SDK itself is not queried.
        return Constant.GM_CUSTOM_ADN_SDK_VERSION;
    }
}
