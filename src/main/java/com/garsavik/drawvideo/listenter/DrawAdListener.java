/*
 * Callbacks reporting an ad being shown, clicked, closed, dismissed, finishing its video, or
 * failing.
 */
package com.garsavik.drawvideo.listenter;

public interface DrawAdListener {

    //广告展示
    void onAdShow();

    //广告关闭
    void onAdClose();

    //广告点击
    void onAdClick();

    //广告播放完毕
    void onAdVideoComplete();

    void onAdDismissed();

    //错误信息
    void onAdError(int code, String msg);
}
