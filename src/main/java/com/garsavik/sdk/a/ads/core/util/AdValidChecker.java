/*
 * Decides whether a native feed ad object from one of several ad networks can be used. It returns
 * true only when the network type and the object's runtime class match one of the branches and
 * that branch's checks pass. Each branch casts the object and then tests one of three things: its
 * material or creative type code against a fixed allowed set, the network SDK's own validity flag,
 * or the presence of creative data. Null objects, unknown network types and a type paired with the
 * wrong class all fall through to false.
 */
package com.garsavik.sdk.a.ads.core.util;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.nativead.JADNative;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.garsavik.ad.NetworkType;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdValidChecker {

    public static boolean checkXXLAd(NetworkType networkType, Object nativeAd) {
        if (nativeAd == null) {
            return false;
        }
        if (networkType == NetworkType.NetworkGDTXXL && nativeAd instanceof NativeUnifiedADData) {
            NativeUnifiedADData ad = (NativeUnifiedADData) nativeAd;
            List<Integer> list = new ArrayList<>();
            list.add(4);
            list.add(1);
            list.add(3);
            list.add(2);
            // The pattern type must be one of 1 to 4. For example, 2 goes on to isValid(), while 5
            // returns false without asking the SDK.
            if (!list.contains(ad.getAdPatternType())) return false;
            return ad.isValid();
        }
        if (networkType == NetworkType.NetworkOPPOXXL && nativeAd instanceof INativeAdvanceData) {
            INativeAdvanceData ad = (INativeAdvanceData) nativeAd;
            List<Integer> list = new ArrayList<>();
            list.add(3);
            list.add(7);
            list.add(6);
            list.add(8);
            list.add(13);
            list.add(16);
            list.add(15);
            // Only when the creative type is in the allowed set does the SDK's isAdValid() decide
            // the result.
            if (!list.contains(ad.getCreativeType())) return false;
            return ad.isAdValid();
        }
        if (networkType == NetworkType.NetworkKSXXL && nativeAd instanceof KsNativeAd) {
            KsNativeAd ad = (KsNativeAd) nativeAd;
            List<Integer> list = new ArrayList<>();
            list.add(2);
            list.add(3);
            list.add(1);
            list.add(8);
            // Unlike the GDT and OPPO branches, only the material type is checked here, and no SDK
            // validity call is made.
            if (!list.contains(ad.getMaterialType())) return false;
            return true;
        }
        if (networkType == NetworkType.NetworkBDXXL && nativeAd instanceof NativeResponse) {
            NativeResponse ad = (NativeResponse) nativeAd;
            List<NativeResponse.MaterialType> list = new ArrayList<>();
            list.add(NativeResponse.MaterialType.NORMAL);
            list.add(NativeResponse.MaterialType.VIDEO);
            // The material type enum must be NORMAL or VIDEO; any other value, including null,
            // returns false.
            if (!list.contains(ad.getMaterialType())) return false;
            return true;
        }
        // NetworkGarsavik and NetworkBayes both deliver BNativeAd, so they share one check.
        if ((networkType == NetworkType.NetworkGarsavik || networkType == NetworkType.NetworkBayes) && nativeAd instanceof BNativeAd) {
            BNativeAd ad = (BNativeAd) nativeAd;
            List<Integer> list = new ArrayList<>();
            list.add(1);
            list.add(2);
            list.add(4);
            list.add(3);
            // As in the KS branch, a matching material type alone is enough, with no further
            // validity check.
            if (!list.contains(ad.getMaterialType())) return false;
            return true;
        }
        if (networkType == NetworkType.NetworkJZTXXL && nativeAd instanceof JADNative) {
            JADNative ad = (JADNative) nativeAd;
            List<JADMaterialData> dataList = ad.getDataList();
            // A non-null, non-empty data list is the only requirement; the individual items are
            // not inspected.
            return dataList != null && !dataList.isEmpty();
        }
        if (networkType == NetworkType.NetworkTanxXXL && nativeAd instanceof ITanxFeedAd) {
            ITanxFeedAd ad = (ITanxFeedAd) nativeAd;
            BidInfo bidInfo = ad.getBidInfo();
            // Both the bid info and its creative item must be present.
            return bidInfo != null && bidInfo.getCreativeItem() != null;
        }
        return false;
    }
}
