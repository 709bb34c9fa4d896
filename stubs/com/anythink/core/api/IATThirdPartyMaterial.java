// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.core.api.IATThirdPartyMaterial): only the members this project calls.
package com.anythink.core.api;

/**
 * Every getter gives null or 0 here, unlike TopOn, which returns the loaded ad's assets.
 */
public class IATThirdPartyMaterial {
    public String getAdChoiceIconUrl() { return null; }
    public android.graphics.Bitmap getAdLogo() { return null; }
    public android.view.View getAdLogoView() { return null; }
    public android.view.View getAdMediaView() { return null; }
    public String getAdType() { return null; }
    public String getDescriptionText() { return null; }
    public java.util.List<String> getImageUrlList() { return null; }
    public int getMainImageHeight() { return 0; }
    public String getMainImageUrl() { return null; }
    public int getMainImageWidth() { return 0; }
    public String getTitle() { return null; }
    public int getVideoHeight() { return 0; }
    public int getVideoWidth() { return 0; }
}
