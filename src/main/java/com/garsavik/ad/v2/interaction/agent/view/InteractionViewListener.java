/*
 * Callbacks that an interaction ad view uses to report closing, loading, failure, clicks and
 * showing.
 */
package com.garsavik.ad.v2.interaction.agent.view;

public interface InteractionViewListener {
    void onAdClosed();

    void onAdLoaded();

    void onAdFailed(int code, String message);

    void onAdClick();

    void onAdShow();
}
