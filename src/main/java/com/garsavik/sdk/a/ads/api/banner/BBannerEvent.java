/*
 * Callbacks through which a banner adapter reports load, show, failure and click events.
 */
package com.garsavik.sdk.a.ads.api.banner;

public interface BBannerEvent {

    void callBannerLoadSuccess();
    void callBannerAdShow(int ecpm_show, int time_show);
    void callBannerFailed(int errorCode, String errorMsg);
    void callBannerAdClicked();
}
