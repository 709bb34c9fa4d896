/*
 * Callback contract through which a small patch ad reports its lifecycle, from request through
 * display or failure to dismissal.
 */
package com.garsavik.ad.v2.vsmallpatch;

public interface VSmallPatchAdListener {

    void onVSmallPatchAdLoaded();

    void onVSmallPatchAdRequest();

    void onVSmallPatchAdShow();

    void onVSmallPatchAdError();

    void onVSmallPatchAdClick();

    void onDismiss();
}
