/*
 * Reads two price scale factors from the remote config through ConfigManager and clamps them to
 * the range above 0 up to 5. A value outside that range becomes 1, so "0" or "6" gives 1 while
 * "2.5" is returned as is. A non-numeric string makes Float.parseFloat throw NumberFormatException
 * to the caller.
 */
package com.garsavik.sdk.a.ads.core.util;

import android.text.TextUtils;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.config.ConfigManager;

public class Config {

    private static final String BD_REQ_SCALE_CONFIG_KEY = "BdReqPrice";
    private static final String BID_FAILED_SCALE_CONFIG_KEY = "BidFailedScale";

    public static float getBaiduRequestPriceScale() {
        String scaleStr = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams(BD_REQ_SCALE_CONFIG_KEY);
        if (TextUtils.isEmpty(scaleStr)) {
            BAdsLog.i("getBaiduRequestPriceScale failed, scaleStr is empty");
            // A missing Baidu scale falls back to 1.0 and then passes through the same clamp.
            scaleStr = "1.0";
        }
        float codeReqBDScale = Float.parseFloat(scaleStr);
        if (codeReqBDScale <= 0f || codeReqBDScale > 5) codeReqBDScale = 1f;
        return codeReqBDScale;
    }

    public static float getBidFailedPriceScale() {
        String scaleStr = ConfigManager.getInstance(BaseApplication.getContext()).getConfigParams(BID_FAILED_SCALE_CONFIG_KEY);
        if (TextUtils.isEmpty(scaleStr)) {
            BAdsLog.e("getBidFailedPriceScale failed, scaleStr is empty");
            // Unlike the Baidu scale, a missing value returns -1 instead of a default, a value the
            // clamp below can never produce.
            return -1;
        }
        float codeFailedBDScale = Float.parseFloat(scaleStr);
        if (codeFailedBDScale <= 0f || codeFailedBDScale > 5) codeFailedBDScale = 1f;
        return codeFailedBDScale;
    }

}
