// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.bean.TanxBiddingInfo): only the members this project calls.
package com.alimm.tanx.core.ad.bean;

public class TanxBiddingInfo {
    public long getAdPrice() { return 0; }
    public void setBidResult(boolean win) {}
    public void setWinPrice(double price) {}
}
