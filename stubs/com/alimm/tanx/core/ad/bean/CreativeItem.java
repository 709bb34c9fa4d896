// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.bean.CreativeItem): only the members this project calls.
package com.alimm.tanx.core.ad.bean;

public class CreativeItem {
    public String getAdvLogo() { return null; }
    public String getAdvName() { return null; }
    public String getDescription() { return null; }
    public int getImageHeight() { return 0; }
    public String getImageUrl() { return null; }
    public int getImageWidth() { return 0; }
    public String getTitle() { return null; }
    public int getVideoHeight() { return 0; }
    public int getVideoWidth() { return 0; }
}
