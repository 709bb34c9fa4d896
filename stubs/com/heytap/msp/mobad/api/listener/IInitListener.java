// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.heytap.msp.mobad.api.listener.IInitListener): only the members this project calls.
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    default void onFailed(String p0) {  }
    default void onSuccess() {  }
}
