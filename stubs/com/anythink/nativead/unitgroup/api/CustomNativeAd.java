// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.unitgroup.api.CustomNativeAd): only the members this project calls.
package com.anythink.nativead.unitgroup.api;

/**
 * In this stub every setter ignores its argument, every getter returns a fixed null, zero or
 * false, and the notify methods report nothing; in the SDK the setters store the material that the
 * getters return, and the notify methods pass events on to the ad's listeners.
 */
public class CustomNativeAd extends com.anythink.core.api.BaseAd {
    protected Object mDownloadListener;
    protected String mAdSourceType;
    public android.view.View getAdMediaView(Object... p0) { return null; }
    public com.anythink.core.api.ATCustomVideo getNativeCustomVideo() { return null; }
    public android.graphics.Bitmap getAdLogo() { return null; }
    public String getTitle() { return null; }
        public android.view.ViewGroup getCustomAdContainer() { return null; }
    public boolean isNativeExpress() { return false; }
    public double getVideoProgress() { return 0; }
    public void clear(android.view.View p0) {  }
    public void destroy() {  }
    public void onPause() {  }
    public void onResume() {  }
    public void prepare(android.view.View p0, com.anythink.nativead.api.ATNativePrepareInfo p1) {  }
    public void notifyAdClicked() {}
    public void notifyAdImpression() {}
    public int getVideoDuration() { return 0; }
    public void notifyAdDislikeClick() {}
    public void notifyAdVideoEnd() {}
    public void notifyAdVideoPlayProgress(int p0) {}
    public void notifyAdVideoStart() {}
    public void notifyAdVideoVideoPlayFail(String p0, String p1) {}
    public void setAdAppInfo(Object p0) {  }
    public void setAdFrom(Object p0) {  }
    public void setAppCommentNum(Object p0) {  }
    public void setCallToActionText(String p0) {  }
    public void setDescriptionText(String p0) {  }
    public void setIconImageUrl(String p0) {  }
    public void setImageUrlList(java.util.List<String> urls) {}
    public void setMainImageHeight(int p0) {  }
    public void setMainImageUrl(String p0) {  }
    public void setMainImageWidth(int p0) {  }
    public void setNativeInteractionType(int p0) {  }
    public void setNetworkInfoMap(java.util.Map p0) {  }
    public void setStarRating(double p0) {  }
    public void setTitle(String p0) {  }
    public void setVideoDuration(double seconds) {}
    public void setVideoHeight(int p0) {  }
    public void setVideoUrl(Object p0) {  }
    public void setVideoWidth(int p0) {  }
}
