// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener): only the members this project calls.
package com.alimm.tanx.core.ad.ad.feed;

import android.view.View;

import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

public interface ITanxFeedVideoAdListener<T> {
    void onVideoLoad(T ad);
    void onVideoAdStartPlay(T ad);
    void onVideoAdPaused(T ad);
    void onVideoComplete();
    void onProgressUpdate(long current, long total);
    void onVideoError(TanxPlayerError error);
    void onError(TanxError error);
    View onCustomLoadingIcon();
    View onCustomPlayIcon();
}
