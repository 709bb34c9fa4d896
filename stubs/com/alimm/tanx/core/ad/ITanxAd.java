// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ITanxAd): only the members this project calls.
package com.alimm.tanx.core.ad;

import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;

public class ITanxAd {
    protected final String pid;
    private TanxBiddingInfo biddingInfo = new TanxBiddingInfo();

    public ITanxAd(String pid) { this.pid = pid; }
    public BidInfo getBidInfo() { return new BidInfo(pid); }
    public TanxBiddingInfo getBiddingInfo() { return biddingInfo; }
    public void setBiddingResult(TanxBiddingInfo info) { biddingInfo = info; }
}
