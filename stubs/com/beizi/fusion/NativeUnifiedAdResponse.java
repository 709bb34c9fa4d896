// Stand-in for the Beizi ad SDK (com.beizi.fusion.NativeUnifiedAdResponse): only the members this project calls.
package com.beizi.fusion;

public class NativeUnifiedAdResponse {
    public String getActionText() { return null; }
    public String getDescription() { return null; }
    public String getIconUrl() { return null; }
    public String getImageUrl() { return null; }
    public java.util.List<String> getImgList() { return null; }
    public int getMaterialType() { return 0; }
    public String getTitle() { return null; }
    public android.view.View getVideoView() { return null; }
    public void registerViewForInteraction(java.util.List p0) {  }
}
