// Stand-in for the vivo ad SDK (com.vivo.mobilead.nativead.VivoNativeAd): only the members this project calls.
package com.vivo.mobilead.nativead;

public class VivoNativeAd {
    public VivoNativeAd(android.app.Activity p0, com.vivo.mobilead.nativead.NativeAdParams p1, com.vivo.mobilead.unified.base.callback.MediaListener p2) {}
    public void loadAd() {  }
}
