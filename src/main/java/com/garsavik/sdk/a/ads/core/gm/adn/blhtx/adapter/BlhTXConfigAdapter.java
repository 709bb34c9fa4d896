/*
 * Registers the Tanx network with the mediation SDK as a custom network. It reports
 * Constant.GM_CUSTOM_ADN_SDK_VERSION as the network version. When asked to initialize, it hands
 * off to BlhTXInitHolder with the application context and Constant.TANX_APP_ID.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.blhtx.adapter;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.ads.core.gm.adn.blhtx.BlhTXInitHolder;
import com.garsavik.sdk.a.ads.core.gm.adn.i.AdnInitCallback;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

/**
 * Tanx GroMore Config适配器
 *
 */
public class BlhTXConfigAdapter extends MediationCustomInitLoader {

    @Override
    public String getNetworkSdkVersion() {
        return Constant.GM_CUSTOM_ADN_SDK_VERSION;
    }

    /**
     * The app id is read from Constant.TANX_APP_ID, and BlhTXInitHolder writes that same value
     * back into the constant.
     */
    @Override
    public void initializeADN(final Context context,
                              final MediationCustomInitConfig adapterConfig,
                              final Map<String, Object> customExtra) {
        //ADN初始化
        BlhTXInitHolder.init((Application) context.getApplicationContext(), Constant.TANX_APP_ID, new AdnInitCallback() {
            @Override
            public void success() {
                //回调聚合ADN初始化成功
                callInitSuccess();
                // This runs both after a fresh start and when the holder had already succeeded
                // earlier.
                Logger.i("TTMediationSDK", "BlhTConfigAdapter init success");
            }

            // callInitSuccess is not called here, so this path sends the mediation side no
            // completion signal.
            @Override
            public void failed(String msg) {
                //初始化失败，仅打印日志
                Logger.e("TTMediationSDK", "BlhTConfigAdapter Init Failed:" + msg);
            }
        });
    }
}
