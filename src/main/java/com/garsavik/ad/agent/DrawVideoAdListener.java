/*
 * Callback contract for draw-video ad lifecycle events and load errors.
 */
package com.garsavik.ad.agent;

public interface DrawVideoAdListener {

     void onAdShow();

     void onAdClick();

     void onAdClose();

     void onAdVideoComplete();

     void onAdDismissed();

     void onError(int code, String msg);
}
