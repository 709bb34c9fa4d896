// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener): only the members this project calls.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceLoadListener {
    default void onAdSuccess(java.util.List<com.heytap.msp.mobad.api.params.INativeAdvanceData> p0) {  }
    default void onAdFailed(int p0, String p1) {  }
    default void onClick() {  }
    default void onVideoPlayComplete() {  }
    default void onVideoPlayStart() {  }
}
