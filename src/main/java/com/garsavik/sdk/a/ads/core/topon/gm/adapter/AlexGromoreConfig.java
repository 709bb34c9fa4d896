/*
 * Collects the request settings a GroMore adapter uses, layering constructor defaults, then server
 * slot config, then an optional local map for each ad format. The constructor seeds defaults (unit
 * type "1", banner size 320x50, one ad, screen width and height in pixels) and at once parses the
 * server map's slot_info JSON and currency. Each adapter then calls the parse method for its
 * format. Most local values replace a field only when they are present and parse, so earlier
 * values survive missing or bad entries. parseBannerLocalData relies on mBannerSize from the
 * server step to choose a preset size, and explicit width and height values then override that
 * preset.
 */
package com.garsavik.sdk.a.ads.core.topon.gm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * GroMore 配置信息解析类
 */
public class AlexGromoreConfig {
    public String mUnitType; // 广告类型
    public String mBannerSize; // banner 广告尺寸
    public int mAdCount; // 接口要求的广告数量
    public int mWidth; // 宽
    public int mHeight; // 高
    public String mRewardName; // 激励视频应用后台配置的激励名
    public int mRewardAmount; // 激励视频应用后台配置的激励数量
    public String mUserId; // 用户 Id 可选
    public String mUserData; // 和用户 Id 对应的可选扩展字段
    /**
     * Stays -1 until a parseable ad_sound value arrives in a local map.
     */
    int adSound = -1;
    public boolean canInterrupt = false;
    public Bitmap videoPlayBitmap = null;
    public int videoPlaySize = 0;
    /**
     * Set only from a local splash map, and only when the value has the matching type.
     */
    public MediationSplashRequestInfo splashRequestInfo;

    ATAdConst.CURRENCY mCurrency = ATAdConst.CURRENCY.RMB; // 默认人民币，可由本地接口设置

    /**
     * Application context, kept for the density lookups used in banner sizing.
     */
    private Context mContext;

    public AlexGromoreConfig(Context context, Map<String, Object> extraInfoMap) {
        // Only the application context is stored; the passed context is still used below for the
        // starting screen size.
        mContext = context.getApplicationContext();
        mUnitType = "1";
        mBannerSize = "320x50";
        mAdCount = 1;
        mRewardName = "";
        mRewardAmount = -1;
        mUserId = "";
        mUserData = "";
        // Width and height start as the full screen in pixels, e.g. 1080 by 2340, until server or
        // local data replace them.
        mWidth = context.getResources().getDisplayMetrics().widthPixels;
        mHeight = context.getResources().getDisplayMetrics().heightPixels;

        parseServerData(extraInfoMap);
    }

    void parseServerData(Map<String, Object> extraInfoMap) {
        // With no slot_info, the constructor defaults stay in place.
        if (!extraInfoMap.containsKey("slot_info")) {
            return;
        }
        //TopOn SDK 后台配置的数据
        String slotInfo = extraInfoMap.get("slot_info").toString();// 从接口中获取 slot_info
        if (slotInfo != null) {
            try {
                // Malformed JSON is caught and printed, which leaves unit type and banner size as
                // they were; the currency is still read afterwards.
                JSONObject slotJSON = new JSONObject(slotInfo);
                JSONObject commonJson = slotJSON.optJSONObject("common");
                parseCommon(commonJson);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        //解析货币信息
        try {
            Object currencyObj = extraInfoMap.get("gm_currency");
            // Only an actual CURRENCY enum value replaces the RMB default; strings and other types
            // are ignored.
            if (currencyObj != null && currencyObj instanceof ATAdConst.CURRENCY) {
                mCurrency = (ATAdConst.CURRENCY) currencyObj;
            }
        } catch (Throwable e) {

        }
    }

    // 通用信息解析
    private void parseCommon(JSONObject commonJson) {
        if (commonJson != null) {
            // optString returns an empty string for a missing key, so a common block lacking these
            // keys overwrites the defaults with empty strings, and an empty banner size then skips
            // the preset switch.
            String unitType = commonJson.optString("unit_type");
            String bannerSize = commonJson.optString("size");
            mUnitType = unitType;
            mBannerSize = bannerSize;
        }
    }

    void parseLocalData(Map<String, Object> localMap) {
        // Explicit width and height are applied first, before the sound and user fields.
        parseWidthHeight(localMap);

        try {
            if (localMap.containsKey("ad_sound")) {
                // A non-numeric value throws and is swallowed, keeping the previous adSound.
                adSound = Integer.parseInt(localMap.get("ad_sound").toString());
            }
        } catch (Throwable e) {

        }

        //解析用户信息
        String userId = localMap.get("user_id") != null ? localMap.get("user_id").toString() : "";
        String userData = localMap.get("user_custom_data") != null ? localMap.get("user_custom_data").toString() : "";

        // Empty or missing user values keep the existing ones, so this method never erases them.
        if (!TextUtils.isEmpty(userId)) {
            mUserId = userId;
        }

        if (!TextUtils.isEmpty(userData)) {
            mUserData = userData;
        }
    }

    void parseInterstitialLocalData(Map<String, Object> localMap) {
        parseLocalData(localMap);
    }

    void parseRewardLocalData(Map<String, Object> localMap) {
        parseLocalData(localMap);
        //解析SDK传入的用户激励信息
        String rewardName = localMap.get("reward_name") != null ? localMap.get("reward_name").toString() : "";
        String rewardAmount = localMap.get("reward_amount") != null ? localMap.get("reward_amount").toString() : "";

        if (!TextUtils.isEmpty(rewardName)) {
            mRewardName = rewardName;
        }

        try {
            if (!TextUtils.isEmpty(rewardAmount)) {
                // For example "10" sets 10, while "ten" throws and leaves -1 or an earlier value.
                mRewardAmount = Integer.parseInt(rewardAmount);
            }
        } catch (Throwable t) {

        }
    }

    void parseBannerLocalData(Map<String, Object> localMap) {
        // The server size string selects a dp preset converted to pixels, with unknown strings and
        // "custom" falling back to 320x50; for example "300x250" at density 2.75 gives 825 by 688
        // pixels.
        if (!TextUtils.isEmpty(mBannerSize)) {
            switch (mBannerSize) {
                case "320x100":
                    mWidth = dip2px(mContext, 320);
                    mHeight = dip2px(mContext, 100);
                    break;
                case "300x250":
                    mWidth = dip2px(mContext, 300);
                    mHeight = dip2px(mContext, 250);
                    break;
                case "468x60":
                    mWidth = dip2px(mContext, 468);
                    mHeight = dip2px(mContext, 60);
                    break;
                case "728x90":
                    mWidth = dip2px(mContext, 728);
                    mHeight = dip2px(mContext, 90);
                    break;
                case "320x50":
                case "custom":
                default:
                    mWidth = dip2px(mContext, 320);
                    mHeight = dip2px(mContext, 50);
                    break;
            }
        }
        // Explicit key_width or height values in the local map then override the preset.
        parseWidthHeight(localMap);
    }


    void parseSplashDefaultData(Map<String, Object> localMap) {
        parseLocalData(localMap);
        try {
            // Only a MediationSplashRequestInfo value is kept; any other type under this key is
            // ignored.
            if (localMap.containsKey(AlexGromoreConst.SPLASH_AD_REUQEST_INFO)) {
                Object videoPlayBtnBitmapObj = localMap.get(AlexGromoreConst.SPLASH_AD_REUQEST_INFO);
                if (videoPlayBtnBitmapObj instanceof MediationSplashRequestInfo) {
                    splashRequestInfo = (MediationSplashRequestInfo)videoPlayBtnBitmapObj;
                }
            }

        } catch (Throwable e) {}
    }


    void parseNativeDefaultData(Map<String, Object> localMap) {
        parseLocalData(localMap);

        Object canInterruptObj = localMap.get(AlexGromoreConst.NATIVE_AD_INTERRUPT_VIDEOPLAY);
        Object videoPlayBtnBitmapObj = localMap.get(AlexGromoreConst.NATIVE_AD_VIDEOPLAY_BTN_BITMAP);
        Object videoPlayBtnSizeObj = localMap.get(AlexGromoreConst.NATIVE_AD_VIDEOPLAY_BTN_SIZE);

        // Each option applies only when the value has the expected boxed type, so a string "true"
        // or "48" is ignored.
        if (canInterruptObj instanceof Boolean)
            canInterrupt = Boolean.parseBoolean(canInterruptObj.toString());
        if (videoPlayBtnBitmapObj instanceof Bitmap)
            videoPlayBitmap = (Bitmap) videoPlayBtnBitmapObj;
        if (videoPlayBtnSizeObj instanceof Integer)
            videoPlaySize = Integer.parseInt(videoPlayBtnSizeObj.toString());
    }

    /**
     * A zero or negative density is treated as 1, then the result is rounded to the nearest whole
     * number; e.g. 100 px at density 3 gives (int)(33.33 + 0.5) = 33.
     */
    static private int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) scale = 1;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Rounds half up for positive values; e.g. 50 dp at density 2.75 gives (int)(137.5 + 0.5) =
     * 138 px.
     */
    static private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private void parseWidthHeight(Map<String, Object> localMap) {
        // Width comes only from key_width, while height prefers tt_image_height over key_height
        // when both are present.
        String widthStr = localMap.containsKey("key_width") ? localMap.get("key_width").toString() : "";
        Object hightStr = null;
        if (localMap.containsKey("tt_image_height")) {
            hightStr = localMap.get("tt_image_height");
        } else if (localMap.containsKey("key_height")) {
            hightStr = localMap.get("key_height");
        }
        int original_width = mWidth;
        int original_height = mHeight;
        try {
            if (!TextUtils.isEmpty(widthStr)) {
                // Values are parsed as doubles and truncated, so "360.9" becomes 360.
                mWidth = (int) (Double.parseDouble(widthStr));
            }
        } catch (Throwable e) {

        }

        try {
            if (hightStr != null) {
                mHeight = (int) (Double.parseDouble(hightStr.toString()));
            }
        } catch (Throwable e) {

        }
        // Width must end up positive, but a height of 0 is kept; only a negative height reverts to
        // its earlier value.
        if (mWidth <= 0) {
            mWidth = original_width;
        }

        if (mHeight < 0) {
            mHeight = original_height;
        }
    }
}
