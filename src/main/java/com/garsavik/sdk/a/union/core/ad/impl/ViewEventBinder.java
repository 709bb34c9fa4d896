/*
 * Defines the contract between a native ad and the views that show it: binding a media view and
 * pausing or resuming its video, binding clicks and interaction for a container, and teardown.
 * BNativeAdImpl makes all of these calls through one instance, created as a ViewEventBinderImpl.
 */
package com.garsavik.sdk.a.union.core.ad.impl;

import android.view.View;

import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.BUnionVideoListener;
import com.garsavik.sdk.a.union.api.cfg.BVideoConfig;
import com.garsavik.sdk.a.union.api.view.BMediaView;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;

import java.util.List;

/**
 * Package-private, so only code in this package can implement or call it.
 */
interface ViewEventBinder {

    void bindMedia(BMediaView bMediaView,
                   BVideoConfig videoConfig,
                   BUnionVideoListener unionVideoListener);

    void pauseVideo();

    void resumeVideo();

    /**
     * Takes the interaction proxy current at call time, so later proxy changes on the ad do not
     * reach an existing binding.
     */
    void bindToView(BNativeAdContainer container,
                    List<View> clickableViews,
                    BUnionInteractionLayoutProxy interactionLayoutProxy,
                    BUnionInteractionProxy proxy,
                    BUnionInteractionListener listener);


    void destroy();
}
