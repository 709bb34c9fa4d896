// Stand-in for the OPPO/HeyTap MobAd SDK (com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener): only the members this project calls.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    void onClick();
    void onShow();
    void onError(int code, String msg);
}
