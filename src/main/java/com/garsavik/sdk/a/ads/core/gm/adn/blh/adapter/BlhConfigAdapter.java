package com.garsavik.sdk.a.ads.core.gm.adn.blh.adapter;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.garsavik.sdk.a.ads.core.util.Constant;

import java.util.Map;

/**
 * Custom network init loader that reports success at once without doing any setup work, and gives
 * the SDK version from a constant. It also holds shared string key names that are public to other
 * classes.
 */
public class BlhConfigAdapter extends MediationCustomInitLoader {
    protected final String TAG = "TTMediationSDK" +this.getClass().getSimpleName();

    public static final String CUSTOM_KEY_AD_IMP_ANALYTICS_TOOL = 
            "custom_key_ad_imp_analytics_tool";
    public static final String CUSTOM_KEY_CREATIVE_BTN_STYLE = 
            "custom_key_creative_btn_style";
    public static final String CUSTOM_KEY_NATIVE_AD_TYPE = 
            "custom_key_native_ad_type";
    public static final String CUSTOM_KEY_SPLASH_LOAD_MAX_SECOND = 
            "custom_key_splash_load_max_second";
    public static final String CUSTOM_KEY_SPLASH_CSP_CONFIG = 
            "custom_key_splash_csp_config";
    public static final String CUSTOM_KEY_SPLASH_SKIP_SECOND = 
            "custom_key_splash_skip_second";
    public static final String CUSTOM_KEY_BLH_APP_TAG_LIST = 
            "blh_app_tag_list";

    @Override
    public void initializeADN(Context context,
                              MediationCustomInitConfig initConfig,
                              Map<String, Object> extraObj) {
        // Ignores initConfig and extraObj and signals success right away, so the mediation layer
        // never waits on this network's setup.
        callInitSuccess();
    }


    @Override
    public String getNetworkSdkVersion() {
        // The version string comes from Constant, not from any network library.
        return Constant.GM_CUSTOM_ADN_SDK_VERSION;
    }

}
