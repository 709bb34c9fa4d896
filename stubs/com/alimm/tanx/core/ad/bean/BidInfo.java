// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.bean.BidInfo): only the members this project calls.
package com.alimm.tanx.core.ad.bean;

public class BidInfo {
    private final String pid;

    public BidInfo(String pid) { this.pid = pid; }
    public String getAdvLogo() { return null; }
    public long getBidPrice() { return 0; }
    public CreativeItem getCreativeItem() { return new CreativeItem(pid); }
}
