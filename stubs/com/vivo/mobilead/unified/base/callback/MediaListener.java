// Stand-in for the vivo ad SDK (com.vivo.mobilead.unified.base.callback.MediaListener): only the members this project calls.
package com.vivo.mobilead.unified.base.callback;

public interface MediaListener {
    default void onADLoaded(java.util.List<com.vivo.ad.nativead.NativeResponse> p0) {  }
    default void onNoAD(com.vivo.ad.model.AdError p0) {  }
    default void onVideoStart() {  }
    default void onVideoPause() {  }
    default void onAdShow(com.vivo.ad.nativead.NativeResponse p0) {  }
    default void onClick(com.vivo.ad.nativead.NativeResponse p0) {  }
    default void onVideoCached() {  }
    default void onVideoCompletion() {  }
    default void onVideoError(com.vivo.mobilead.unified.base.VivoAdError p0) {  }
    default void onVideoPlay() {  }
}
