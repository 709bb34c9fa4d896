/*
 * Receives load, show, click and error events from the patch ad views.
 */
package com.garsavik.ad.v2.vsmallpatch.xxl;

public interface VSmallPatchXXLViewListener {

    void onAdViewLoad();

    void onAdViewShow(int adWidth);

    void onAdViewClick();

    void onAdViewError(int i, String message);
}
