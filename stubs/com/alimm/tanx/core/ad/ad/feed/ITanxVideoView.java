// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ad.feed.ITanxVideoView): only the members this project calls.
package com.alimm.tanx.core.ad.ad.feed;

public class ITanxVideoView {
    public android.view.View getVideoAdView(com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener p0) { return null; }
}
