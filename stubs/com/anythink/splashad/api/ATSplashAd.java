// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.splashad.api.ATSplashAd): only the members this project calls.
package com.anythink.splashad.api;

public class ATSplashAd {
    public ATSplashAd(android.app.Activity p0, String p1, com.anythink.splashad.api.ATSplashAdListener p2) {}
    public void loadAd() {  }
    public void setAdListener(Object p0) {  }
    public void setLocalExtra(java.util.Map p0) {  }
    public void show(android.app.Activity p0, android.view.ViewGroup p1) {  }
}
