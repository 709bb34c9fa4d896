// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.api.ATNativeMaterial): only the members this project calls.
// The placeholder ad is a video ad (type "1") whose media view is the placeholder view.
package com.anythink.nativead.api;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class ATNativeMaterial {
    private final View mediaView;

    ATNativeMaterial(View mediaView) {
        this.mediaView = mediaView;
    }

    public String getAdChoiceIconUrl() { return null; }
    public Bitmap getAdLogo() { return null; }
    public View getAdLogoView() { return null; }
    public View getAdMediaView(Object... args) { return mediaView; }
    public String getAdType() { return "1"; }
    public String getDescriptionText() { return ""; }
    public List<String> getImageUrlList() { return Collections.emptyList(); }
    public int getMainImageHeight() { return 0; }
    public String getMainImageUrl() { return null; }
    public int getMainImageWidth() { return 0; }
    public int getVideoHeight() { return 360; }
    public int getVideoWidth() { return 640; }
}
