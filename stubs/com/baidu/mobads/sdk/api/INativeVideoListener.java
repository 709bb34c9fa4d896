// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.INativeVideoListener): only the members this project calls.
package com.baidu.mobads.sdk.api;

public interface INativeVideoListener {
    void onRenderingStart();
    void onPause();
    void onResume();
    void onCompletion();
    void onError();
}
