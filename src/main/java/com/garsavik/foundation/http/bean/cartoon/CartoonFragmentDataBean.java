/*
 * Builds the data for a cartoon page from a CartoonVideoDataResponse and a map of native ad lists
 * keyed by slot name. The constructor turns the response's top, icon and more-items sections into
 * three lists of VideoCateItemDataBean. When the ad map is given, it then inserts ads into those
 * lists at fixed slot positions and picks one separate ad for fuchuangDataBean. All work happens
 * in the constructor, and afterwards the object is only read through its getters, with isSuccess
 * telling whether anything was filled.
 */
package com.garsavik.foundation.http.bean.cartoon;

import android.text.TextUtils;

import com.garsavik.foundation.http.bean.cate.VideoCateDataBean;
import com.garsavik.foundation.http.bean.cate.VideoCateItemDataBean;
import com.garsavik.sdk.a.union.api.ad.BImage;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartoonFragmentDataBean {

    /**
     * Set true only when the response passed its own isSuccess check. On failure all three lists
     * and the fuchuang ad stay null, so callers should check isSuccess before using the getters.
     */
    private boolean isSuccess = false;

    private List<VideoCateItemDataBean> focusDataBean;
    private List<VideoCateItemDataBean> quickDataBean;
    private List<VideoCateItemDataBean> listDataBean;
    private BNativeAd fuchuangDataBean;

    /**
     * Kept private so the two-argument constructor is the only way to create an instance.
     */
    private CartoonFragmentDataBean() {
    }

    public CartoonFragmentDataBean(CartoonVideoDataResponse cartoonVideoDataResponse,
                                   Map<String, List<BNativeAd>> ssp) {
        // The response's isSuccess guarantees a non-null result with non-empty top_subcates and
        // more_items, which is why the code below reads them without null checks.
        if (cartoonVideoDataResponse != null && cartoonVideoDataResponse.isSuccess()) {
            focusDataBean = new ArrayList<>();
            List<VideoCateDataBean> tops = cartoonVideoDataResponse.getResult().getTop_subcates();
            for (VideoCateDataBean top : tops) {
                focusDataBean.add(new VideoCateItemDataBean(top));
            }

            quickDataBean = new ArrayList<>();
            // Icon cards may be absent. convertCMSCardData returns an empty list for null input,
            // so quickDataBean is then empty and gets no ads.
            List<VideoCateDataBean> quicks =
                    VideoCateDataBean.convertCMSCardData(cartoonVideoDataResponse.getResult().getIcon_subcates());
            for (VideoCateDataBean q : quicks) {
                quickDataBean.add(new VideoCateItemDataBean(q));
            }

            listDataBean = new ArrayList<>();
            List<VideoCateDataBean> items =
                    VideoCateDataBean.convertCMSCardData(cartoonVideoDataResponse.getResult().getMore_items());
            for (VideoCateDataBean item : items) {
                listDataBean.add(new VideoCateItemDataBean(item));
            }

            if (ssp != null) {
                // 焦点图 icon
                this.addSSPData("com.garsavik.blhnative.yz.foucs", focusDataBean, 6, ssp);
                // This overload returns early for an empty list, so quick ads appear only when the
                // response had icon cards. focusDataBean is never empty at this point.
                this.addSSPData(quickDataBean, "com.garsavik.blhnative.yz.quick", 6, ssp);
                // 列表
                this.addSSPData(listDataBean, "com.garsavik.blhnative.yz.item", 4, ssp);
                this.fuchuangDataBean = null;
                // Only the first ad under the fuchuang key is considered. It is kept only if
                // filterOneImage returns an image with a non-empty URL; otherwise fuchuangDataBean
                // stays null.
                List<BNativeAd> userCards = ssp.get("com.garsavik.blhnative.yz.fuchuang.a");
                if (userCards != null && !userCards.isEmpty()) {
                    BNativeAd userAd = userCards.get(0);
                    this.fuchuangDataBean = userAd;
                    if (fuchuangDataBean != null) {
                        BImage image = fuchuangDataBean.filterOneImage();
                        if(null  == image) {
                            fuchuangDataBean = null;
                        } else if (TextUtils.isEmpty(image.getUrl())) {
                            fuchuangDataBean = null;
                        }
                    }
                }
            }
            this.isSuccess = true;
        } else {
            this.isSuccess = false;
        }
    }

    /**
     * Looks up keys key + slot + ".a" for slots 1..count, for example
     * "com.garsavik.blhnative.yz.foucs" + 1 + ".a". The first ad of each slot that has an image
     * URL is inserted at index slot - 1. Slots run in ascending order, so each insert shifts later
     * items: [A,B,C] with ads for slots 1 and 3 becomes [ad1,A,ad3,B,C].
     */
    private void addSSPData(String key, List<VideoCateItemDataBean> list, int count,
                            Map<String, List<BNativeAd>> ssp) {
        for (int i = 0; i < count; i++) {
            List<BNativeAd> sspAd = ssp.get(key + (i + 1) + ".a");
            if (sspAd != null && !sspAd.isEmpty()) {
                BNativeAd item = sspAd.get(0);
                if (item != null) {
                    BImage bImage = item.filterOneImage();
                    if (bImage != null && !TextUtils.isEmpty(bImage.getUrl())) {
                        // When i equals list.size(), the insert branch appends. When i is beyond
                        // the size, the ad is appended at the end instead of throwing: a list of 2
                        // items with an ad for slot 5 (i = 4) gets the ad at index 2.
                        if (i > list.size()) {
                            list.add(new VideoCateItemDataBean(item));
                        } else {
                            list.add(i, new VideoCateItemDataBean(item));
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same slot lookup and insertion as the overload above, but takes its arguments in a
     * different order and skips a null or empty list entirely.
     */
    private void addSSPData(List<VideoCateItemDataBean> list, String key, int count,
                            Map<String, List<BNativeAd>> ssp) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < count; i++) {
            List<BNativeAd> sspAd = ssp.get(key + (i + 1) + ".a");
            if (sspAd != null && !sspAd.isEmpty()) {
                BNativeAd item = sspAd.get(0);
                if (item != null) {
                    BImage bImage = item.filterOneImage();
                    if (bImage != null && !TextUtils.isEmpty(bImage.getUrl())) {
                        if (i > list.size()) {
                            list.add(new VideoCateItemDataBean(item));
                        } else {
                            list.add(i, new VideoCateItemDataBean(item));
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取加载是否成功
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public List<VideoCateItemDataBean> getFocusDataBean() {
        return focusDataBean;
    }

    public List<VideoCateItemDataBean> getQuickDataBean() {
        return quickDataBean;
    }

    public List<VideoCateItemDataBean> getListDataBean() {
        return listDataBean;
    }

    public BNativeAd getFuchuangDataBean() {
        return this.fuchuangDataBean;
    }

}
