/*
 * Supplies an interactive view for a native ad container in a given click, shake or swipe style,
 * plus a full-screen shake-and-click flag.
 */
package com.garsavik.sdk.a.union.api;

import com.garsavik.sdk.a.union.api.ad.InteractiveStyle;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.api.view.utils.InteractiveView;

public interface BUnionInteractionLayoutProxy {


    InteractiveView getInteractiveLayout(BNativeAdContainer viewGroup,@InteractiveStyle int interactiveStyle);

    boolean shakeAndClickFullScreen();
}
