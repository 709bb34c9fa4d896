/*
 * Holds the state every ad adapter shares: network type, app and placement ids, host activity,
 * bidding flag and floor price. Subclasses must call init before use. init also clears isDestroy,
 * so an adapter can be initialised again after destroyAd.
 */
package com.garsavik.sdk.a.ads.api.base;

import android.app.Activity;

import com.garsavik.ad.NetworkType;
import com.garsavik.sdk.a.ads.api.BAdAdapter;

/**
 * 所有广告平台的适配基类，具体的业务广告需要具体到每个业务，因此需要给每个具体的
 * 业务建立与之相对应的基础类，例如激励视频广告基类、插屏广告基类...
 */
public abstract class BAdBaseAdapter implements BAdAdapter {

    protected NetworkType networkType;
    protected String appId;
    protected String placementId;
    protected Activity activity;
    protected boolean isDestroy;
    protected double biddingLowerPrice = 0;
    protected boolean isBidding = false;


    /**
     * 初始化
     * @param activity
     * @param networkType
     * @param appId
     * @param placementId
     * @param isBidding
     * @param biddingLowerPrice
     */
    protected final void init(Activity activity, NetworkType networkType, String appId, String placementId, boolean isBidding, double biddingLowerPrice) {
        this.activity = activity;
        this.networkType = networkType;
        this.appId = appId;
        this.placementId = placementId;
        this.isBidding = isBidding;
        this.biddingLowerPrice = biddingLowerPrice;
        this.isDestroy = false;
    }

    @Override
    public void destroyAd() {
        // Subclasses read isDestroy to drop late callbacks; clearing activity releases the host
        // reference.
        isDestroy = true;
        this.activity = null;
    }

    protected int parseSize(String str, int defaultSize){
        // A non-numeric, null, zero or negative string gives defaultSize: "abc" or "-5" gives the
        // default, while "320" gives 320.
        int size = defaultSize;
        try{
            size = Integer.parseInt(str);
        }catch (Exception e){
        }
        if(size <= 0){
            size = defaultSize;
        }
        return size;
    }
}
