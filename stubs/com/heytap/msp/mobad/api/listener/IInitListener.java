// Stand-in for the OPPO/HeyTap MobAd SDK (com.heytap.msp.mobad.api.listener.IInitListener): only the members this project calls.
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();
    void onFailed(String reason);
}
