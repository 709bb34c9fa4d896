/*
 * Contract for the click, shake and swipe strategies that ViewEventBinderImpl picks from:
 * viewBindClick attaches interaction handling to the container and click views, and
 * destroyInteractive detaches it.
 */
package com.garsavik.sdk.a.union.core.ad.impl;

import android.view.View;

import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;
import com.garsavik.sdk.a.union.core.ad.impl.click.InteractiveInfo;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;

import java.util.List;

public interface ViewInteractiveProcessor {

    void viewBindClick(BNativeAdContainer nativeAdContainer, List<View> clickViewList, AdInfo.AdUnionInteractiveStyle interactiveStyle,
                       BUnionInteractionLayoutProxy interactionLayoutProxy, InteractiveListener listener);

    void destroyInteractive();

    /**
     * Reports either an interaction, together with its details, or an error code and message.
     */
    interface InteractiveListener {
        void onInteractiveError(int errorCode, String errorMsg);

        void onInteractive(BNativeAdContainer container, View view, InteractiveInfo interactiveInfo);
    }
}
