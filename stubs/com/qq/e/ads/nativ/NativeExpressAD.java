// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.NativeExpressAD): only the members this project calls.
package com.qq.e.ads.nativ;

public class NativeExpressAD {
    public NativeExpressAD(android.content.Context p0, com.qq.e.ads.nativ.ADSize p1, String p2, com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener p3) {}
    public void loadAD(int p0) {  }
    public void setVideoOption(Object p0) {  }

    public interface NativeExpressADListener {
        default void onADLoaded(java.util.List<com.qq.e.ads.nativ.NativeExpressADView> p0) {  }
        default void onADClicked(com.qq.e.ads.nativ.NativeExpressADView p0) {  }
        default void onADClosed(com.qq.e.ads.nativ.NativeExpressADView p0) {  }
        default void onADExposure(com.qq.e.ads.nativ.NativeExpressADView p0) {  }
        default void onADLeftApplication(com.qq.e.ads.nativ.NativeExpressADView p0) {  }
        default void onNoAD(com.qq.e.comm.util.AdError p0) {  }
        default void onRenderFail(com.qq.e.ads.nativ.NativeExpressADView p0) {  }
        default void onRenderSuccess(com.qq.e.ads.nativ.NativeExpressADView p0) {  }
    }
}
