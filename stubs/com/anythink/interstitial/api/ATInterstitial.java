// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.interstitial.api.ATInterstitial): only the members this project calls.
package com.anythink.interstitial.api;

public class ATInterstitial {
    public ATInterstitial(android.app.Activity p0, String p1) {}
    public void load() {  }
    public void setAdListener(com.anythink.interstitial.api.ATInterstitialListener p0) {  }
    public void setAdListener(Object p0) {  }
    public void setLocalExtra(java.util.Map p0) {  }
    public void show(android.app.Activity p0) {  }
}
