/*
 * Hands out the Kuaishou SDK load manager, first starting SDK initialization through
 * KuaiShowInitManager whenever the static sInit flag is unset. sInit is set true only by the
 * success callback, and it is cleared on failure or on an exception. As a result, each getInstance
 * call retries initialization until success is reported.
 */
package com.garsavik.ad.v2.config;

import android.app.Application;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.garsavik.sdk.a.ads.core.init.InitCallback;
import com.garsavik.sdk.a.ads.core.init.adn.KuaiShowInitManager;

public class KSAdManagerHolder {

    /**
     * 标记快手SDK是否已经完成初始化
     */
    private static boolean sInit;

    public static KsLoadManager getInstance(Context context, String appId) {
        // 尚未初始化时在这里进行兜底初始化
        try {
            if (!sInit) {
                doInit((Application) context.getApplicationContext(), appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sInit = false;
        }
        return KsAdSDK.getLoadManager();
    }

    private static void doInit(Application context, String appId) {
        KuaiShowInitManager.init(context, appId, new InitCallback() {
            @Override
            public void onSuccess(String msg) {
                sInit = true;
            }

            @Override
            public void onFailed(int code, String msg) {
                sInit = false;
            }
        });

    }
}
