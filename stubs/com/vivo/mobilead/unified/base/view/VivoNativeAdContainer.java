// Stand-in for the vivo ad SDK (com.vivo.mobilead.unified.base.view.VivoNativeAdContainer): only the members this project calls.
package com.vivo.mobilead.unified.base.view;

public class VivoNativeAdContainer extends android.widget.FrameLayout {
    public VivoNativeAdContainer(android.content.Context p0, android.util.AttributeSet p1) { super(p0, p1); }
    public VivoNativeAdContainer(android.content.Context p0) { super(p0); }
    public void onADLoaded(java.util.List<com.vivo.ad.nativead.NativeResponse> p0) {  }
    public void onNoAD(com.vivo.ad.model.AdError p0) {  }
    public void onVideoStart() {  }
    public void onVideoPause() {  }
    public void onAdShow(com.vivo.ad.nativead.NativeResponse p0) {  }
    public void onClick(com.vivo.ad.nativead.NativeResponse p0) {  }
    public void onVideoCached() {  }
    public void onVideoCompletion() {  }
    public void onVideoError(com.vivo.mobilead.unified.base.VivoAdError p0) {  }
    public void onVideoPlay() {  }
}
