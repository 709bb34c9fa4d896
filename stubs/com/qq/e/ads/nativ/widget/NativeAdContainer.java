// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e.ads.nativ.widget.NativeAdContainer): only the members this project calls.
package com.qq.e.ads.nativ.widget;

public class NativeAdContainer extends android.widget.FrameLayout {
    public NativeAdContainer(android.content.Context p0, android.util.AttributeSet p1) { super(p0, p1); }
    public void onADLoaded(java.util.List<com.qq.e.ads.nativ.NativeUnifiedADData> p0) {  }
    public void onADExposed() {  }
    public NativeAdContainer(android.content.Context p0) { super(p0); }
    public void addView(android.view.View p0) {  }
    public void addView(android.view.ViewGroup p0, Object p1) {  }
    public void onADClicked() {  }
    public void onNoAD(com.qq.e.comm.util.AdError p0) {  }
    public void onVideoError(com.qq.e.comm.util.AdError p0) {  }
    public void onVideoInit() {  }
    public void onVideoLoading() {  }
    public void onVideoPause() {  }
    public void onVideoStart() {  }
}
