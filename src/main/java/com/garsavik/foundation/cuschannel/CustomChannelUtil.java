/*
 * Picks the custom channel at startup: reads the channel that VasDolly's reader finds in the
 * installed package, falls back to "self" when none is found, and stores it through CommonUtil.
 * When CommonUtil reports the channel as "huawei", it then asks HWChildChannelUtil for an
 * AppGallery sub-channel and, if one comes back, overwrites the stored value with it.
 */
package com.garsavik.foundation.cuschannel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.garsavik.foundation.util.CommonUtil;

public class CustomChannelUtil {
    public static  void initChannel(Context context) {
        String customChannel = ChannelReaderUtil.getChannel(context.getApplicationContext());
        if (TextUtils.isEmpty(customChannel)) {
            //如果没有取到自定义渠道使用默认
            customChannel = "self";
            Log.d("customChannel","vasDolly channel not find set self");
        }
        Log.d("customChannel","vasDolly channel:" + customChannel);
        CommonUtil.setBlhCustomChannel(context, customChannel);

        // This check uses CommonUtil.getChannel, not the customChannel value just stored.
        if ("huawei".equals(CommonUtil.getChannel(context))) {
            //华为应用商店的渠道号
            String pkgName = CommonUtil.getPackageName(context);
            String hwChildChannel = HWChildChannelUtil.getChannelId(context, pkgName);
            // An empty result keeps the channel stored above.
            if (!TextUtils.isEmpty(hwChildChannel)) {
                CommonUtil.setBlhCustomChannel(context, hwChildChannel);
                Log.d("customChannel", "hwag child channel:" + hwChildChannel);
            } else {
                Log.d("customChannel","hwag child channel not find");
            }
        } else {
            //其他渠道暂不支持
            Log.d("customChannel","can not support");
        }
    }
}
