/*
 * Callbacks a banner agent uses to report request, load, failure, click, show, close and destroy
 * events, each tagged with its network; failures may carry no network.
 */
package com.garsavik.ad.v2.banner.agent;

import android.support.annotation.Nullable;

import com.garsavik.ad.Network;

public interface BannerAgentListener {
    void onAdLoaded(Network network, boolean hasPlus);

    void onAdFailed(BannerAgent bannerAgent, @Nullable Network network, String msg);

    void onAdClick(Network network);

    void onAdShow(Network network);

    void onDestroy(Network network);

    void onAdRequest(Network network);

    void onClickClose(Network network);
}
