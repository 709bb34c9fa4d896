// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.loader.ITanxRequestLoader): only the members this project calls.
package com.alimm.tanx.core.ad.loader;

public class ITanxRequestLoader {
    public void biddingResult(Object p0, Object p1) {  }
    public void request(com.alimm.tanx.core.request.TanxAdSlot p0, com.alimm.tanx.core.ad.loader.ITanxRequestLoader.ITanxRequestListener p1) {  }
    public void request(com.alimm.tanx.core.request.TanxAdSlot p0, com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener p1) {  }

    public interface ITanxRequestListener<T> {
        default void onSuccess(java.util.List<com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd> p0) {  }
        default void onVideoComplete() {  }
        default void onProgressUpdate(long p0, long p1) {  }
        default void onError(com.alimm.tanx.core.request.TanxError p0) {  }
        default void onTimeOut() {  }
    }
}
