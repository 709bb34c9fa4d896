/*
 * Holds the local-map key names read by AlexGromoreConfig, and builds a map describing which
 * network actually served a GroMore ad. getNetworkMap gets the show eCPM info through the
 * mediation manager of whichever supported ad type it is given. It copies the network name, slot
 * id, eCPM, request id and bidding type into a new map, and adds media extra info for native ads.
 */
package com.garsavik.sdk.a.ads.core.topon.gm.adapter;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.HashMap;
import java.util.Map;

public class AlexGromoreConst {
    public static final String NATIVE_AD_INTERRUPT_VIDEOPLAY  = "mobrain_can_interrupt_video";  // native时配置是否可打断视频播放flag 的key
    public static final String NATIVE_AD_VIDEOPLAY_BTN_BITMAP = "mobrain_video_play_btn_bitmap"; // native视频根据信息流Bitmap自定义视频播放按钮的key
    public static final String NATIVE_AD_VIDEOPLAY_BTN_SIZE   = "mobrain_video_play_btn_SIZE";   // native视频根据信息流Bitmap自定义视频播放按钮大小


    public static final String SPLASH_AD_REUQEST_INFO   = "mobrain_splash_request_info";   // 开屏参数

    private  static final  String ADAPTER_VERSION = "1.0.6";


    /**
     * Returns an empty map for unrecognized types or when no show info exists, and returns null
     * only if a call throws.
     */
    static Map<String, Object> getNetworkMap(Object adObject) {
        try {
            MediationAdEcpmInfo showEcpmInfo = null;
            // The ad types share the same getMediationManager().getShowEcpm() chain, but each is
            // reached through its own cast, tried in this order.
            if (adObject instanceof CSJSplashAd) {
                //开屏广告
                showEcpmInfo = ((CSJSplashAd)adObject).getMediationManager().getShowEcpm();
            } else if (adObject instanceof TTFullScreenVideoAd) {
                //插屏广告
                showEcpmInfo = ((TTFullScreenVideoAd)adObject).getMediationManager().getShowEcpm();
            } else if (adObject instanceof TTRewardVideoAd) {
                //激励广告
                showEcpmInfo = ((TTRewardVideoAd)adObject).getMediationManager().getShowEcpm();
            } else if (adObject instanceof TTNativeExpressAd) {
                //模板广告
                showEcpmInfo = ((TTNativeExpressAd)adObject).getMediationManager().getShowEcpm();
            } else if (adObject instanceof TTFeedAd) {
                //信息流广告
                showEcpmInfo = ((TTFeedAd)adObject).getMediationManager().getShowEcpm();
            }
            // An initial capacity of 8 holds the at most six entries without resizing.
            Map<String, Object> extra = new HashMap<>(8);
            if (showEcpmInfo != null) {
                extra.put("network_name", showEcpmInfo.getSdkName());
                extra.put("network_unit_id", showEcpmInfo.getSlotId());
                extra.put("network_ecpm", showEcpmInfo.getEcpm());
                extra.put("request_id", showEcpmInfo.getRequestId());
                extra.put("bidding_type", showEcpmInfo.getReqBiddingType());
                // Media extra info is added only when the object is also a TTNativeAd.
                if (adObject instanceof TTNativeAd) {
                    extra.put("media_extra_info", ((TTNativeAd) adObject).getMediaExtraInfo());
                }
            }
            return extra;
        } catch (Throwable e) {
            return null;
        }

    }
}
