/*
 * Callbacks for ad show, click, and render failure with a code and message.
 */
package com.garsavik.sdk.a.union.api;

public interface BUnionInteractionListener {

    void onAdShow();

    void onAdClick();

    void onRenderFailed(int code, String message);

}
