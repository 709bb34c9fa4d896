/*
 * Empty native-ad subtype that every adapter base passes to load callbacks.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.base;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class TpBaseNativeAd extends CustomNativeAd {
}
