// Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd): only the members this project calls.
package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

public class ITanxTableScreenExpressAd {
    public com.alimm.tanx.core.ad.bean.TanxBiddingInfo getBiddingInfo() { return null; }
    public void setBiddingResult(com.alimm.tanx.core.ad.bean.TanxBiddingInfo p0) {  }
    public void setOnTableScreenAdListener(com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd.OnTableScreenAdListener p0) {  }
    public void showAd(android.app.Activity p0) {  }

    public interface OnTableScreenAdListener {
        default void onLoaded(java.util.List<com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd> p0) {  }
        default void onAdClicked(com.alimm.tanx.core.ad.view.TanxAdView p0, com.alimm.tanx.core.ad.ITanxAd p1) {  }
        default void onAdClose() {  }
        default void onAdShow(com.alimm.tanx.core.ad.ITanxAd p0) {  }
        default void onError(com.alimm.tanx.core.request.TanxError p0) {  }
        default void onTimeOut() {  }
    }
}
