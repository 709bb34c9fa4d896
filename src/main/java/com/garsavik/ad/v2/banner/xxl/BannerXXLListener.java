/*
 * Callbacks a banner view sends its host: load success, failure with code and message, exposure,
 * and click.
 */
package com.garsavik.ad.v2.banner.xxl;

public interface BannerXXLListener {
    void onAdLoaded();                             //广告加载成功
    void onAdFailed(int errorCode ,String msg);    //广告加载失败
    void onAdShow();                               //广告曝光
    void onAdClick();                              //广告点击
}
