package com.garsavik.sdk.a.union.api.ad;

import android.support.annotation.IntDef;

/**
 * 类描述 点击广告行为
 */
@IntDef(value = {
        ActionType.UNKNOWN,//未知
        ActionType.LAND_PAGE,//落地页
        ActionType.DOWNLOAD_APP,//下载app
        ActionType.DEEP_LINK,//deeplink
        ActionType.MINI_PROGRAM//小程序
})
public @interface ActionType {

    /**
     * 未知
     */
    int UNKNOWN = 0;
    /**
     * 落地页
     */
    int LAND_PAGE = 1;
    /**
     * 下载app
     */
    int DOWNLOAD_APP = 2;
    /**
     * deeplink
     */
    int DEEP_LINK = 3;
    /**
     * 小程序
     */
    int MINI_PROGRAM = 4;
}
