// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.unitgroup.api.CustomNativeAd): only the members this project calls.
package com.anythink.nativead.unitgroup.api;

public class CustomNativeAd {
    public android.view.View getAdMediaView(Object... p0) { return null; }
    public com.anythink.core.api.ATCustomVideo getNativeCustomVideo() { return null; }
    public android.graphics.Bitmap getAdLogo() { return null; }
    public String getTitle() { return null; }
    public android.view.View getAdMediaView(Object p0) { return null; }
    public android.view.ViewGroup getCustomAdContainer() { return null; }
    public boolean isNativeExpress() { return false; }
    public double getVideoProgress() { return 0; }
    public void clear(android.view.View p0) {  }
    public void destroy() {  }
    public void onPause() {  }
    public void onResume() {  }
    public void prepare(android.view.View p0, com.anythink.nativead.api.ATNativePrepareInfo p1) {  }
    public Object notifyAdClicked() { return null; }
    public Object notifyAdImpression() { return null; }
    public int getVideoDuration() { return 0; }
    public Object notifyAdDislikeClick() { return null; }
    public Object notifyAdVideoEnd() { return null; }
    public Object notifyAdVideoPlayProgress(int p0) { return null; }
    public Object notifyAdVideoStart() { return null; }
    public Object notifyAdVideoVideoPlayFail(String p0, String p1) { return null; }
    public void setAdAppInfo(Object p0) {  }
    public void setAdFrom(Object p0) {  }
    public void setAppCommentNum(Object p0) {  }
    public void setCallToActionText(Object p0) {  }
    public void setCallToActionText(String p0) {  }
    public void setDescriptionText(Object p0) {  }
    public void setDescriptionText(String p0) {  }
    public void setIconImageUrl(Object p0) {  }
    public void setIconImageUrl(String p0) {  }
    public void setImageUrlList(Object p0) {  }
    public void setImageUrlList(java.util.ArrayList p0) {  }
    public void setImageUrlList(java.util.List p0) {  }
    public void setMainImageHeight(Object p0) {  }
    public void setMainImageHeight(int p0) {  }
    public void setMainImageUrl(Object p0) {  }
    public void setMainImageUrl(String p0) {  }
    public void setMainImageWidth(Object p0) {  }
    public void setMainImageWidth(int p0) {  }
    public void setNativeInteractionType(int p0) {  }
    public void setNetworkInfoMap(Object p0) {  }
    public void setNetworkInfoMap(java.util.Map p0) {  }
    public void setStarRating(double p0) {  }
    public void setTitle(Object p0) {  }
    public void setTitle(String p0) {  }
    public void setVideoDuration(Object p0) {  }
    public void setVideoDuration(long p0) {  }
    public void setVideoHeight(int p0) {  }
    public void setVideoUrl(Object p0) {  }
    public void setVideoWidth(int p0) {  }
}
