// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.api.ATNativeMaterial): only the members this project calls.
package com.anythink.nativead.api;

public class ATNativeMaterial {
    public String getAdChoiceIconUrl() { return null; }
    public android.graphics.Bitmap getAdLogo() { return null; }
    public android.view.View getAdLogoView() { return null; }
    public Object getAdMediaView() { return null; }
    public String getAdType() { return null; }
    public java.util.List getImageUrlList() { return null; }
    public int getMainImageHeight() { return 0; }
    public String getMainImageUrl() { return null; }
    public int getMainImageWidth() { return 0; }
    public int getVideoHeight() { return 0; }
    public int getVideoWidth() { return 0; }
}
