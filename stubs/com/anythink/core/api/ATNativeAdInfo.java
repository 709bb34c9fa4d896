// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.ATNativeAdInfo): only the members this project calls.
package com.anythink.core.api;

/**
 * getAdMaterial always gives null and prepare ignores its views, unlike TopOn, which hands back
 * the loaded ad's material.
 */
public class ATNativeAdInfo {
    public AdController getAdController() { return new AdController(); }
    public com.anythink.core.api.IATThirdPartyMaterial getAdMaterial() { return null; }
    public void prepare(com.anythink.core.api.ATNativeAdInfo.AdPrepareInfo p0) {  }

    public static class AdController {
        public void setVideoMute(boolean mute) {}
    }

    public static class AdPrepareInfo {
        public AdPrepareInfo() {}
        public void setAdLogoView(android.view.View p0) {  }
        public void setClickViewList(java.util.List p0) {  }
        public void setCloseView(android.widget.TextView p0) {  }
        public void setDescView(Object p0) {  }
        public void setMainImageView(Object p0) {  }
        public void setParentView(android.view.ViewGroup p0) {  }
        public void setTitleView(Object p0) {  }
    }
}
