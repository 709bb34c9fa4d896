/*
 * Native ad base that applies a configured bid tax to every bidding price before it reaches the
 * mediation SDK. The tax is fixed in the constructor. The class also keeps a copy of the image
 * mode it is given so subclasses can read it back.
 */
package com.garsavik.sdk.a.ads.core.gm.adn.i;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.garsavik.sdk.a.ads.core.gm.adn.util.BidTaxUtil;
import com.garsavik.sdk.a.ads.core.util.BAdsLog;

public abstract class BlhBaseNativeAd extends MediationCustomNativeAd {

    /**
     * With a value of 0 or below, setBiddingPrice passes prices through unchanged.
     */
    private int bidtax = 0; //竞价手续费

    public BlhBaseNativeAd(int bidtax) {
        this.bidtax = bidtax;
    }

    @Override
    public final void setBiddingPrice(double price) {
        // Only positive tax changes the price; the final method keeps subclasses from skipping
        // this step.
        if (bidtax > 0) {
            price = BidTaxUtil.getBidTaxPrice(price, bidtax);
            BAdsLog.i("load success bidTax:" + bidtax + ", bidPrice:" + price);
        }
        super.setBiddingPrice(price);
    }

    /**
     * Mirrors the value last passed to setAdImageMode; it stays 0 until that is called.
     */
    protected int imageMode;

    @Override
    public void setAdImageMode(int mode) {
        this.imageMode = mode;
        super.setAdImageMode(mode);
    }

    public int getAdImageMode() {
        return imageMode;
    }

}
