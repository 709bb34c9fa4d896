/*
 * Callbacks a patch ad agent sends for load, show, click, skip, back, failure and timeout.
 */
package com.garsavik.ad.v2.patch;

public interface PatchAgentListener {
    void onBack();
    void onClickSkip();
    void onAdShow();
    void onAdLoad();
    void onAdClick();
    void onAdFailed(String msg);
    void onTimeOut();
}
