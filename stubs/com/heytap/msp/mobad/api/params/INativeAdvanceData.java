// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.heytap.msp.mobad.api.params.INativeAdvanceData): only the members this project calls.
package com.heytap.msp.mobad.api.params;

public class INativeAdvanceData {
    public void bindMediaView(android.app.Activity p0, com.heytap.msp.mobad.api.params.MediaView p1, com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener p2) {  }
    public void bindToView(android.app.Activity p0, com.heytap.msp.mobad.api.params.NativeAdvanceContainer p1, Object p2) {  }
    public void bindToView(android.app.Activity p0, com.heytap.msp.mobad.api.params.NativeAdvanceContainer p1, java.util.List p2) {  }
    public void bindToView(android.app.Activity p0, com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener p1, java.util.List p2) {  }
    public String getClickBnText() { return null; }
    public int getCreativeType() { return 0; }
    public String getDesc() { return null; }
    public int getECPM() { return 0; }
    public Object getIconFiles() { return null; }
    public Object getImgFiles() { return null; }
    public com.heytap.msp.mobad.api.params.INativeAdFile getLogoFile() { return null; }
    public String getTitle() { return null; }
    public boolean isAdValid() { return false; }
    public void notifyRankLoss(int p0, String p1, int p2) {  }
    public void notifyRankWin(int p0) {  }
    public void release() {  }
    public void setBidECPM(int p0) {  }
    public void setInteractListener(com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener p0) {  }
}
