package com.garsavik.ad.v2.banner;

/**
 * Fired when the go-vip image added beside a banner or plus is clicked.
 */
public interface BannerGoVipListener {

    /**
     * Callback when the banner go vip view is clicked
     */
    void onClickGoVip();
}
