// Stand-in for the OPPO/HeyTap MobAd SDK (com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener): only the members this project calls.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceMediaListener {
    void onVideoPlayStart();
    void onVideoPlayComplete();
    void onVideoPlayError(int code, String msg);
}
