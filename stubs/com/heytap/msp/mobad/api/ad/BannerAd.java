// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.heytap.msp.mobad.api.ad.BannerAd): only the members this project calls.
package com.heytap.msp.mobad.api.ad;

public class BannerAd {
    public BannerAd(android.app.Activity p0, String p1) {}
    public void destroyAd() {  }
    public android.view.View getAdView() { return null; }
    public int getECPM() { return 0; }
    public void loadAd() {  }
    public void notifyRankLoss(int p0, String p1, int p2) {  }
    public void notifyRankWin(int p0) {  }
    public void setAdListener(com.heytap.msp.mobad.api.listener.IBannerAdListener p0) {  }
    public void setBidECPM(int p0) {  }
}
