/*
 * Initializes the ATSDK ad SDK once per process and configures it before init with an optional
 * local strategy asset, a custom data map, the WX app id and the app channel. updateCustomMap
 * builds that map from the WX app id plus experiment bucket labels. It is public, so the map can
 * be rebuilt and sent again later. Success is reported as soon as ATSDK.start returns, and after
 * that every init call gives an immediate success callback.
 */
package com.garsavik.sdk.a.ads.core.init.adn;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.sdk.a.ads.core.init.InitCallback;
import com.garsavik.sdk.a.ads.core.util.Constant;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;

import java.util.HashMap;
import java.util.Map;

public class ToponInitManager {

    public static final String PLATFORM_STR = "TOPON";
    private static boolean initSucc = false;

    private ToponInitManager() {
    }

    public static void init(Application application, String appId, String appKey, String filePath, InitCallback initCallback) {
        if (initSucc) {
            if (initCallback != null) {
                initCallback.onSuccess(PLATFORM_STR);
            }
            return;
        }
        doInit(application, appId, appKey, filePath, initCallback);
    }

    private static void doInit(Application application, String appId, String appKey, String filePath, InitCallback initCallback) {
        // An empty or null filePath skips the local strategy asset.
        if (!TextUtils.isEmpty(filePath)) {
            ATSDK.setLocalStrategyAssetPath(application, filePath);
        }
        // The custom map, WX app id and channel are all set before ATSDK.init is called.
        updateCustomMap(application);
        ATSDK.setWXAppId(Constant.WX_APP_ID);
        ATSDK.setChannel(CommonUtil.getChannel(application));
        ATSDK.init(application, appId, appKey);
        ATSDK.start();
        // Nothing is caught here: if any SDK call throws, initSucc stays false and the callback is
        // never invoked.
        initSucc = true;
        if (initCallback != null) {
            initCallback.onSuccess(PLATFORM_STR);
        }
    }

    public static void updateCustomMap(Context context) {
        // 额外存储数据
        Map customMap = new HashMap();
        customMap.put("wechat_app_id", Constant.WX_APP_ID);

        // 添加 blh_groupX(x=1-10) 的命中组标签
        ExpRandomBean randomBean = ExpSDK.getInstance().getExpRandom(context);
        if (randomBean != null) {
            Map paramsMap = ExpRandomBean.toMapParams(randomBean);
            // Bucket values from 1 to 100 map to groups of ten by (n - 1) / 10 + 1. For example,
            // exp3 = 37 gives blh_group3 = 4, 1 to 10 gives 1, and 100 gives 10. A value that is
            // missing, zero, negative or above 100 adds no label.
            for (int index = 1; index <= 10; index++) {
                Integer randomNum = (Integer) paramsMap.get("exp" + index);
                if (randomNum != null && randomNum > 0 && randomNum <= 100) {
                    int group = ((randomNum - 1) / 10) + 1;
                    if (group >= 1 && group <= 10) {
                        customMap.put("blh_group" + index, String.valueOf(group));
                    }
                }
            }
        }
        // This is sent even when there is no experiment data, in which case the map holds only the
        // WX app id.
        ATSDK.initCustomMap(customMap);
    }
}
