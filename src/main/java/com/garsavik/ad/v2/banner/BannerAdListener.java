package com.garsavik.ad.v2.banner;

import android.support.annotation.Nullable;

import com.garsavik.ad.Network;

/**
 * Events for the main banner and for the banner plus; the Plus methods mirror the banner ones. The
 * network is null on failures where no network was left to try. onClickClose serves both slots.
 */
public interface BannerAdListener extends BannerGoVipListener {
    /**
     * banner load loaded.
     */
    void onBannerLoaded(@Nullable Network network);

    /**
     * banner load failed.
     */
    void onBannerFailed(@Nullable Network network, String errorMsg);

    /**
     * banner ad request load start
     */
    void onBannerRequest(Network network);

    /**
     * Callback when the banner is clicked
     */
    void onBannerClick(Network network);

    /**
     * Callback when the banner is exposed
     */
    void onBannerShow(Network network);

    /**
     * Callback when the banner is changed
     */
    void onSwitchAd();

    /**
     * Callback when the banner is close
     */
    void onClickClose();

    /**
     * Callback when the banner is destroy
     */
    void onBannerDestroy(Network network);

    /**
     * banner plus load loaded.
     */
    void onBannerPlusLoaded(@Nullable Network network);

    /**
     * banner plus load failed.
     */
    void onBannerPlusFailed(@Nullable Network network, String errorMsg);

    /**
     * banner plus ad request load start
     */
    void onBannerPlusRequest(Network network);

    /**
     * Callback when the banner plus is clicked
     */
    void onBannerPlusClick(Network network);

    /**
     * Callback when the banner plus is exposed
     */
    void onBannerPlusShow(Network network);

    /**
     * Callback when the banner plus is destroy
     */
    void onBannerPlusDestroy(Network network);

}
