// Stand-in for the Pangle/CSJ ad SDK + GroMore mediation (ByteDance) (com.bytedance.sdk.openadsdk.TTAppDownloadListener): only the members this project calls.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    default void onDownloadActive(long p0, long p1, String p2, String p3) {  }
    default void onDownloadFailed(long p0, long p1, String p2, String p3) {  }
    default void onDownloadFinished(long p0, String p1, String p2) {  }
    default void onDownloadPaused(long p0, long p1, String p2, String p3) {  }
    default void onIdle() {  }
    default void onInstalled(String p0, String p1) {  }
}
