/*
 * Sends ad analytics events through BlhTjUtil. Each click method builds a JSONObject holding the
 * platform name and a fixed "adv_type" label, then sends it as "badv_click". The Splash, Banner,
 * VSmallPatch, Interaction and Patch variants also add "interval_duration" from TimeIntervalUtil.
 * For that value they pass the application context, the shared key name "blh_ad_last_click_time"
 * and their own type label. tjRewardComplete sends a separate event without a type. A
 * JSONException from building the properties is ignored, and the event is then not sent.
 */
package com.garsavik.ad;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.sdk.a.ads.core.util.TimeIntervalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TaTjUtil {

    // 开屏广告点击
    public static void tjSplashClick(String platform) {
        try {
            JSONObject props = new JSONObject();
            props.put("adv_platform", platform);
            props.put("adv_type", "Splash");
            // The key name is the same for every ad kind, and only the third argument, the type
            // label, differs between methods.
            props.put("interval_duration",
                    TimeIntervalUtil.getTimeInterval(BaseApplication.getContext(), "blh_ad_last_click_time", "Splash"));
            BlhTjUtil.tj("badv_click", props);
        } catch (JSONException e) {}
    }

    // banner广告点击
    public static void tjBannerClick(String platform) {
        try {
            JSONObject props = new JSONObject();
            props.put("adv_platform", platform);
            props.put("adv_type", "Banner");
            props.put("interval_duration",
                    TimeIntervalUtil.getTimeInterval(BaseApplication.getContext(), "blh_ad_last_click_time", "Banner"));
            BlhTjUtil.tj("badv_click", props);
        } catch (JSONException e) {}
    }

    /**
     * Unlike tjBannerClick, this sends no "interval_duration".
     */
    public static void tjBannerPlusClick(String platform) {
        try {
            JSONObject props = new JSONObject();
            props.put("adv_platform", platform);
            props.put("adv_type", "BannerPlus");
            BlhTjUtil.tj("badv_click", props);
        } catch (JSONException e) {}
    }

    /**
     * The type label is spelled "VSmallPatch" here, and the same text is passed to
     * TimeIntervalUtil.
     */
    public static void tjVSMallPatchClick(String platform) {
        try {
            JSONObject props = new JSONObject();
            props.put("adv_platform", platform);
            props.put("adv_type", "VSmallPatch");
            props.put("interval_duration",
                    TimeIntervalUtil.getTimeInterval(BaseApplication.getContext(), "blh_ad_last_click_time", "VSmallPatch"));
            BlhTjUtil.tj("badv_click", props);
        } catch (JSONException e) {}
    }

    public static void tjInteractionClick(String platform) {
        try {
            JSONObject props = new JSONObject();
            props.put("adv_platform", platform);
            props.put("adv_type", "Interaction");
            props.put("interval_duration",
                    TimeIntervalUtil.getTimeInterval(BaseApplication.getContext(), "blh_ad_last_click_time", "Interaction"));
            BlhTjUtil.tj("badv_click", props);
        } catch (JSONException e) {}
    }


    /**
     * This sends only the platform and type, with no interval.
     */
    public static void tjFloatIconClick(String platform) {
        try {
            JSONObject props = new JSONObject();
            props.put("adv_platform", platform);
            props.put("adv_type", "FloatIcon");
            BlhTjUtil.tj("badv_click", props);
        } catch (JSONException e) {}
    }


    /**
     * Like tjFloatIconClick, this sends platform and type only.
     */
    public static void tjXVSMallPatchClick(String platform) {
        try {
            JSONObject props = new JSONObject();
            props.put("adv_platform", platform);
            props.put("adv_type", "XVSmallPatch");
            BlhTjUtil.tj("badv_click", props);
        } catch (JSONException e) {}
    }

    /**
     * The "Patch" label is used both as adv_type and as the TimeIntervalUtil type argument.
     */
    public static void tjPatchClick(String platform) {
        try {
            JSONObject props = new JSONObject();
            props.put("adv_platform", platform);
            props.put("adv_type", "Patch");
            props.put("interval_duration",
                    TimeIntervalUtil.getTimeInterval(BaseApplication.getContext(), "blh_ad_last_click_time", "Patch"));
            BlhTjUtil.tj("badv_click", props);
        } catch (JSONException e) {}
    }

    /**
     * This sends no interval, unlike tjPatchClick and tjSplashClick.
     */
    public static void tjSplashPatchClick(String platform) {
        try {
            JSONObject props = new JSONObject();
            props.put("adv_platform", platform);
            props.put("adv_type", "SplashPatch");
            BlhTjUtil.tj("badv_click", props);
        } catch (JSONException e) {}
    }

    // 激励广告点击
    public static void tjRewardClick(String platform) {
        try {
            JSONObject props = new JSONObject();
            props.put("adv_platform", platform);
            props.put("adv_type", "Reward");
            BlhTjUtil.tj("badv_click", props);
        } catch (JSONException e) {}
    }

    /**
     * This uses the event name "badv_reward_complete" and sends only "adv_platform", with no
     * "adv_type".
     */
    public static void tjRewardComplete(String platform) {
        try {
            JSONObject props = new JSONObject();
            props.put("adv_platform", platform);
            BlhTjUtil.tj("badv_reward_complete", props);
        } catch (JSONException e) {}
    }

    // 暂停广告点击
    public static void tjPauseClick(String platform) {
        try {
            JSONObject props = new JSONObject();
            props.put("adv_platform", platform);
            props.put("adv_type", "Pause");
            BlhTjUtil.tj("badv_click", props);
        } catch (JSONException e) {}
    }

    /**
     * This sends platform and type only, like tjPauseClick.
     */
    public static void tjCornerClick(String platform) {
        try {
            JSONObject props = new JSONObject();
            props.put("adv_platform", platform);
            props.put("adv_type", "Corner");
            BlhTjUtil.tj("badv_click", props);
        } catch (JSONException e) {}
    }
}
