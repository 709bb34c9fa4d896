// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.AdViewListener): only the members this project calls.
package com.baidu.mobads.sdk.api;

public interface AdViewListener {
    default void onAdFailed(String p0) {  }
    default void onAdClick(org.json.JSONObject p0) {  }
    default void onAdClose(org.json.JSONObject p0) {  }
    default void onAdReady(com.baidu.mobads.sdk.api.AdView p0) {  }
    default void onAdShow(org.json.JSONObject p0) {  }
    default void onAdSwitch() {  }
}
