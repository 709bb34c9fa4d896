// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.bean.BidInfo): only the members this project calls.
package com.alimm.tanx.core.ad.bean;

public class BidInfo {
    public void getAdvLogo() {}
    public void getBidPrice() {}
    public Object getCreativeItem() { return null; }
}
