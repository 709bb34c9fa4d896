/*
 * A BAdReq built with every argument after the context zero, empty or null.
 */
package com.garsavik.sdk.a.union.core.http.data;

import android.content.Context;

/**
 * 无额外参数的广告请求：没有用户、会员与实验信息，广告开关均为展示，用于未设置请求代理时
 */
public class NoExtraAdRequest extends BAdReq {

    public NoExtraAdRequest(Context context) {
        super(context, 0L, "", 0, 0, 0, 0, 0, "", 0L, null);
    }
}
