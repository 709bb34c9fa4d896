/*
 * Callbacks through which an express banner view reports load, failure, click, show and dislike
 * events.
 */
package com.garsavik.ad.v2.banner.express;

public interface BannerExpressListener {

    void onAdLoaded();

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onAdShow();

    void onClickDislike();
}
