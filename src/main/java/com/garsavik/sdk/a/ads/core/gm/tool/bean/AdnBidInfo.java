/*
 * Holds one network's bid for a placement, with its eCPM and creation time, plus helpers to
 * validate, compare and scale the price.
 */
package com.garsavik.sdk.a.ads.core.gm.tool.bean;

import android.text.TextUtils;

import com.garsavik.ad.NetworkType;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 广告价格信息
 */
public class AdnBidInfo {
    protected NetworkType networkType;
    protected String adnPlacementId;
    protected double ecpm;
    protected long timestamp;

    /**
     * Every field keeps its default, so the object fails isValid until network, placement and eCPM
     * are set, and timestamp stays 0.
     */
    public AdnBidInfo() {
    }

    public AdnBidInfo(NetworkType networkType, String adnPlacementId, double ecpm) {
        this.networkType = networkType;
        this.adnPlacementId = adnPlacementId;
        this.ecpm = ecpm;
        // Only this constructor stamps the creation time; the setters leave it unchanged.
        timestamp = System.currentTimeMillis();
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public void setAdnPlacementId(String adnPlacementId) {
        this.adnPlacementId = adnPlacementId;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public String getAdnPlacementId() {
        return adnPlacementId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public int getEcpmInt() {
        // Rounds up to a whole number, so 8.2 gives 9 and 8.0 gives 8.
        return (int) Math.ceil(ecpm);
    }

    public double getScaleEcpm(float scale) {
        // BigDecimal takes the decimal string form of the double and the float, so no binary
        // residue is rounded up. For example, 10 × 1.2f gives 12.00 and 12 × 1.5 gives 18.00.
        return BigDecimal.valueOf(ecpm)
                .multiply(new BigDecimal(Float.toString(scale)))
                .setScale(2, RoundingMode.UP)
                .doubleValue();
    }

    public int getScaleEcpmInt(float scale) {
        // Rounds the two-decimal scaled price up, so 10 × 1.25 gives 12.50 and then 13.
        return (int) Math.ceil(getScaleEcpm(scale));
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isValid() {
        if (networkType == null ||
                TextUtils.isEmpty(adnPlacementId) ||
                ecpm <= 1e-12) {
            // ecpm 默认值在某些场景为1e-12
            return false;
        }

        return true;
    }

    public boolean compareWin(AdnBidInfo otherInfo) {
        if (otherInfo == null) {
            // A missing opponent always loses, so the first valid bid fills an empty slot.
            return true;
        }
        // A tie counts as a win for this object.
        return ecpm >= otherInfo.ecpm;
    }

    @Override
    public String toString() {
        // The timestamp is left out of the text.
        return "AdnBidInfo{" +
                "networkType=" + networkType +
                ", adnPlacementId='" + adnPlacementId + '\'' +
                ", ecpm=" + ecpm +
                '}';
    }
}
