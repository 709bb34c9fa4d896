// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api.BaiduNativeManager): only the members this project calls.
package com.baidu.mobads.sdk.api;

public class BaiduNativeManager {
    public BaiduNativeManager(android.app.Activity p0, String p1) {}
    public BaiduNativeManager(android.content.Context p0, String p1) {}
    public void loadFeedAd(com.baidu.mobads.sdk.api.RequestParameters p0, com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener p1) {  }
    public void setAppSid(String p0) {  }
    public void setBidFloor(int p0) {  }

    public interface FeedAdListener {
        default void onNativeLoad(java.util.List<com.baidu.mobads.sdk.api.NativeResponse> p0) {  }
        default void onADExposed() {  }
        default void onVideoDownloadSuccess() {  }
        default void onVideoDownloadFailed() {  }
        default void onPause() {  }
        default void onResume() {  }
        default void onNativeFail(int p0, String p1, com.baidu.mobads.sdk.api.NativeResponse p2) {  }
        default void onNoAd(int p0, String p1, com.baidu.mobads.sdk.api.NativeResponse p2) {  }
        default void onADStatusChanged() {  }
        default void onAdClick() {  }
        default void onLpClosed() {  }
    }
}
