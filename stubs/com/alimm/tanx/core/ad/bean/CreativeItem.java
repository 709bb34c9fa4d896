// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.bean.CreativeItem): only the members this project calls.
package com.alimm.tanx.core.ad.bean;

public class CreativeItem {
    private final String pid;

    public CreativeItem(String pid) { this.pid = pid; }
    public String getAdvLogo() { return null; }
    public String getAdvName() { return null; }
    public String getDescription() { return ""; }
    public String getImageHeight() { return "360"; }
    public String getImageUrl() { return null; }
    public String getImageWidth() { return "640"; }
    public String getTitle() { return pid; }
    public String getVideoHeight() { return "360"; }
    public String getVideoWidth() { return "640"; }
}
