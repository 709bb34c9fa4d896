// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.heytap.msp.mobad.api.params.NativeAdvanceContainer): only the members this project calls.
package com.heytap.msp.mobad.api.params;

public class NativeAdvanceContainer extends android.widget.FrameLayout {
    public NativeAdvanceContainer(android.content.Context p0, android.util.AttributeSet p1) { super(p0, p1); }
    public NativeAdvanceContainer(android.content.Context p0) { super(p0); }
    public void onAdSuccess(java.util.List<com.heytap.msp.mobad.api.params.INativeAdvanceData> p0) {  }
    public void onAdFailed(int p0, String p1) {  }
    public void addView(android.view.View p0) {  }
    public void addView(android.view.ViewGroup p0, Object p1) {  }
    public void onClick() {  }
    public void onVideoPlayComplete() {  }
    public void onVideoPlayStart() {  }
}
