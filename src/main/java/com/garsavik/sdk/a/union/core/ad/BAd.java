/*
 * Defines how an ad is bound to the views that display it. A custom click-handling proxy can be
 * set, and views inside a native ad container are registered for interaction with a listener,
 * either alone or together with a layout proxy.
 */
package com.garsavik.sdk.a.union.core.ad;

import android.content.Context;
import android.view.View;

import com.garsavik.sdk.a.union.api.BUnionInteractionLayoutProxy;
import com.garsavik.sdk.a.union.api.BUnionInteractionListener;
import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.sdk.a.union.api.view.BNativeAdContainer;

import java.util.List;

public interface BAd {

    /**设置自定义点击事件代理**/
    void setInteractionProxy(BUnionInteractionProxy proxy);

    /**注册交互视图**/
    void registerView(Context context,
                      BNativeAdContainer container,
                      List<View> views,
                      BUnionInteractionListener listener);

    /**注册交互视图**/
    void registerView(Context context,
                      BNativeAdContainer container,
                      List<View> views,
                      BUnionInteractionLayoutProxy proxy,
                      BUnionInteractionListener listener);
}
