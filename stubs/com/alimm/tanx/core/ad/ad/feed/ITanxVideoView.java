// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ad.feed.ITanxVideoView): only the members this project calls.
package com.alimm.tanx.core.ad.ad.feed;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.TanxStandIn;

public class ITanxVideoView {
    private final Context context;
    private final String pid;

    ITanxVideoView(Context context, String pid) {
        this.context = context;
        this.pid = pid;
    }

    public View getVideoAdView(ITanxFeedVideoAdListener<ITanxFeedAd> l) {
        return TanxStandIn.view(context, pid);
    }
}
