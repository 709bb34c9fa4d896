// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener): only the members this project calls.
package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.view.TanxAdView;

public interface ITanxFeedInteractionListener {
    void onAdShow(ITanxFeedAd ad);
    void onAdClicked(TanxAdView view, ITanxFeedAd ad);
    void onAdClose();
    void onAdDislike();
}
