/*
 * Initializes the Baidu SDK for the mediation SDK using the app id from the custom init config and
 * reports success back through callInitSuccess; a failure is only logged. It also reports a fixed
 * network SDK version constant.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhbd.adapter;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blhbd.BlhBDInitAdapter;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

/**
 * ClassName: BlhBDConfigAdapter
 * Description: 百度配置适配器
 */
public class BlhBDConfigAdapter extends MediationCustomInitLoader {
    @Override
    public void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> aDNExtraData) {
        String appId = config.getAppId();
        // The application context is cast to Application, which the init helper needs to build the
        // Baidu config. Calls made after a success has been seen return success immediately.
        BlhBDInitAdapter.init((Application) context.getApplicationContext(), appId, new AdnInitCallback() {
            @Override
            public void success() {
                callInitSuccess();
                Logger.i("TTMediationSDK", "BlhBDConfigAdapter init success");
            }

            @Override
            public void failed(String msg) {
                Logger.e("TTMediationSDK", "BlhBDConfigAdapter Init Failed:" + msg);
            }
        });
    }

    /**
     * Bidding adn network sdk version
     *
     * @return "1.0.0"
     */
    @Override
    public String getNetworkSdkVersion() {
        return Constant.GM_CUSTOM_ADN_SDK_VERSION;
    }
}
