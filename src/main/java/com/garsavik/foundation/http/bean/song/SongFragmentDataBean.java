/*
 * Turns a server response and a map of native ads into four display lists: focus videos, quick
 * categories, main categories, and one floating ad. The constructor does all the work in a fixed
 * order: it copies the server items, splices ads into each list by numbered slot key, picks the
 * floating ad, then may prepend a 3D entry to the quick list. An ad is kept only when the first
 * entry under its key has an image with a non-empty URL. Callers must check isSuccess() first,
 * because on failure every list stays null.
 */
package com.garsavik.foundation.http.bean.song;

import android.text.TextUtils;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.http.bean.CustomViewBean;
import com.garsavik.foundation.http.bean.cate.VideoCateDataBean;
import com.garsavik.foundation.http.bean.cate.VideoCateItemDataBean;
import com.garsavik.foundation.http.bean.video.VideoItemDataBean;
import com.garsavik.sdk.a.union.api.ad.BImage;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SongFragmentDataBean {

    /**
     * Floating ad taken from the map, or null when the key is missing or the ad has no usable
     * image.
     */
    private BNativeAd fuchuangDataBean;
    private List<VideoItemDataBean> focusDataBean;
    private List<VideoCateItemDataBean> quickDataBean;
    private List<VideoCateItemDataBean> listDataBean;

    /**
     * Becomes true only after every list has been built; it stays false on the failure branch.
     */
    private boolean isSuccess = false;

    private SongFragmentDataBean() {
    }

    /**
     * dataResponse may be null. When map is null, no ads are spliced in and the floating ad stays
     * null. canShow3DView only controls the extra leading quick entry.
     */
    public SongFragmentDataBean(SongVideoDataResponse dataResponse, Map<String, List<BNativeAd>> map, boolean canShow3DView) {
        if (dataResponse == null || !dataResponse.isSuccess()) {
            this.isSuccess = false;
        } else {
            // videos is non-empty here because dataResponse.isSuccess() requires it, so the focus
            // list never reaches addSSPData empty.
            focusDataBean = new ArrayList<>();
            for (int i = 0; i < dataResponse.getResult().getVideos().size(); i++) {
                focusDataBean.add(new VideoItemDataBean(dataResponse.getResult().getVideos().get(i)));
            }

            quickDataBean = new ArrayList<>();
            for (VideoCateDataBean videoCateDataBean : dataResponse.getResult().getSubcates()) {
                quickDataBean.add(new VideoCateItemDataBean(videoCateDataBean));
            }

            listDataBean = new ArrayList<>();
            for (VideoCateDataBean videoCateDataBean : dataResponse.getResult().getSubcates2()) {
                listDataBean.add(new VideoCateItemDataBean(videoCateDataBean));
            }

            // Ads go in before the 3D entry is prepended. The size check below therefore counts
            // ads, and the 3D entry then shifts every ad down one position.
            if (map != null) {
                addSSPData("com.garsavik.blhnative.foucs", focusDataBean, 6, map);

                addSSPData(quickDataBean, "com.garsavik.blhnative.quick", 6, map);

                addSSPData(listDataBean, "com.garsavik.blhnative.item", 4, map);

                // Only the first ad under the key is considered. It is dropped again unless it
                // yields an image with a non-empty URL.
                fuchuangDataBean = null;
                List<BNativeAd> fuchuangList = map.get("com.garsavik.blhnative.fuchuang.a");
                if (fuchuangList != null && !fuchuangList.isEmpty()) {
                    fuchuangDataBean = fuchuangList.get(0);
                    if (fuchuangDataBean != null) {
                        BImage oneImage = fuchuangDataBean.filterOneImage();
                        if (oneImage == null) {
                            fuchuangDataBean = null;
                        } else if (TextUtils.isEmpty(oneImage.getUrl())) {
                            fuchuangDataBean = null;
                        }
                    }

                }
            }

            if (canShow3DView) {
                // Needs more than two items after ads are inserted. With exactly two, for example
                // one category plus one ad, no 3D entry is added.
                if (quickDataBean != null && quickDataBean.size() > 2) {
                    CustomViewBean customViewBean = new CustomViewBean();
                    customViewBean.setTitle("3D热门");
                    customViewBean.setImageResource(R.mipmap.home_vertical_icon);
                    customViewBean.setActionType("RMTJ");
                    quickDataBean.add(0, new VideoCateItemDataBean(customViewBean));
                }
            }

            this.isSuccess = true;
        }
    }

    /**
     * Tries slots 1 to maxSize. Slot n reads key viewKeyTag + n + ".a", e.g.
     * "com.garsavik.blhnative.foucs3.a" for index 2. Only the first ad in each entry is used, and
     * only if it has an image with a URL.
     */
    private void addSSPData(String viewKeyTag, List<VideoItemDataBean> list, int maxSize, Map<String, List<BNativeAd>> map) {
        for (int index = 0; index < maxSize; index++) {
            List<BNativeAd> sspData = map.get(viewKeyTag + (index + 1) + ".a");
            if (sspData != null && !sspData.isEmpty()) {
                BNativeAd blhSSPDataBean = sspData.get(0);
                if (blhSSPDataBean != null) {
                    BImage oneImage = blhSSPDataBean.filterOneImage();
                    if (oneImage != null && !TextUtils.isEmpty(oneImage.getUrl())) {
                        // Earlier inserts grow the list, so later slots count positions that
                        // include the ads already placed. An index beyond the current size cannot
                        // be reached, so that ad is appended instead. For example, with 2 videos
                        // and only slot 5 filled, index 4 > 2 and the ad lands at position 2.
                        if (index > list.size()) {
                            list.add(new VideoItemDataBean(blhSSPDataBean));
                        } else {
                            list.add(index, new VideoItemDataBean(blhSSPDataBean));
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same slot rules as the other overload, but for category lists. It returns early on
     * an empty or null list, so no ads appear when the server sent no categories.
     */
    private void addSSPData(List<VideoCateItemDataBean> list, String viewKeyTag, int maxSize, Map<String, List<BNativeAd>> map) {
        if (list == null || list.isEmpty()) {
            // 分类列表没有数据，无法添加广告
            return;
        }
        for (int index = 0; index < maxSize; index++) {
            List<BNativeAd> sspData = map.get(viewKeyTag + (index + 1) + ".a");
            if (sspData != null && !sspData.isEmpty()) {
                BNativeAd blhSSPDataBean = sspData.get(0);
                if (blhSSPDataBean != null) {
                    BImage oneImage = blhSSPDataBean.filterOneImage();
                    if (oneImage != null && !TextUtils.isEmpty(oneImage.getUrl())) {
                        // For example, take a list of 3 with slots 1 and 5 filled. Slot 1 goes to
                        // position 0, making the size 4. Then index 4 equals the size, and add(4,
                        // ...) puts the slot 5 ad at the end.
                        if (index > list.size()) {
                            list.add(new VideoCateItemDataBean(blhSSPDataBean));
                        } else {
                            list.add(index, new VideoCateItemDataBean(blhSSPDataBean));
                        }
                    }
                }
            }
        }
    }

    /**
     * False when the response was null or failed its own isSuccess check; the list getters then
     * return null.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public List<VideoItemDataBean> getFocusDataBean() {
        return focusDataBean;
    }

    public List<VideoCateItemDataBean> getQuickDataBean() {
        return quickDataBean;
    }

    public List<VideoCateItemDataBean> getListDataBean() {
        return listDataBean;
    }

    public BNativeAd getFuchuangDataBean() {
        return fuchuangDataBean;
    }
}
