// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd): only the members this project calls.
package com.alimm.tanx.core.ad.ad.feed;

public class ITanxFeedAd {
    public void bindFeedAdView(com.alimm.tanx.core.ad.view.TanxAdView p0, android.view.View p1, Object p2, com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener p3) {  }
    public void bindFeedAdView(com.alimm.tanx.core.ad.view.TanxAdView p0, android.view.ViewGroup p1, Object p2, com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener p3) {  }
    public int getAdType() { return 0; }
    public com.alimm.tanx.core.ad.bean.BidInfo getBidInfo() { return null; }
    public com.alimm.tanx.core.ad.bean.TanxBiddingInfo getBiddingInfo() { return null; }
    public com.alimm.tanx.core.ad.ad.feed.ITanxVideoView getITanxVideoView(android.app.Activity p0) { return null; }
    public com.alimm.tanx.core.ad.ad.feed.ITanxVideoView getITanxVideoView(android.content.Context p0) { return null; }
    public void setBiddingResult(com.alimm.tanx.core.ad.bean.TanxBiddingInfo p0) {  }
}
