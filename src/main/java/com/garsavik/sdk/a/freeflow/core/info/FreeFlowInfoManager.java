/*
 * Fetches free-flow data for a device over HTTP and hands the outcome to one registered callback.
 * A lazily created shared instance owns the callback. Set the callback before calling
 * getFreeFlowInfo, because each response goes only to whatever callback is set when it arrives.
 * destroy clears the shared instance and the callback, and cancels requests tagged with this
 * instance.
 */
package com.garsavik.sdk.a.freeflow.core.info;

import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.sdk.a.freeflow.core.data.FreeFlowData;
import com.garsavik.sdk.a.freeflow.core.info.res.FreeFlowResult;

public class FreeFlowInfoManager {

    private static final String HOST = "https://mp.freeflow.example";

    private static FreeFlowInfoManager freeFlowInfoManager;

    private FreeFlowInfoCallback freeFlowInfoCallback;

    private FreeFlowInfoManager() {}

    public static FreeFlowInfoManager getInstance() {
        if (freeFlowInfoManager == null) {
            synchronized (FreeFlowInfoManager.class) {
                if (freeFlowInfoManager == null){
                    freeFlowInfoManager = new FreeFlowInfoManager();
                }
            }
        }
        return freeFlowInfoManager;
    }

    public void setFreeFlowInfoCallback(FreeFlowInfoCallback callback) {
        this.freeFlowInfoCallback = callback;
    }

    public void getFreeFlowInfo(String deviceId) {
        String url = HOST + "/coop/api/freeflow/CUCC/info?deviceID=" + deviceId;

        // The instance is passed as the request tag so that destroy can cancel the request through
        // HttpUtil.cancel.
        HttpUtil.requestGet(this, url, new HttpUtil.HttpCallBack<FreeFlowResult>() {
            @Override
            public void onResponse(FreeFlowResult response, int code, String msg) {
                // Success needs code 0, a non-null response and a non-null result; every other
                // combination falls through to onInfoFailed.
                if (code == 0 && response != null) {
                    FreeFlowData data = response.getResult();
                    if (data != null) {
                        if (freeFlowInfoCallback != null) {
                            freeFlowInfoCallback.onInfoSuccess(data);
                        }
                        return;
                    }
                }
                if (freeFlowInfoCallback != null) {
                    freeFlowInfoCallback.onInfoFailed();
                }
            }
        }, new TypeReference<FreeFlowResult>(){});
    }

    public void destroy() {
        freeFlowInfoManager = null;
        freeFlowInfoCallback = null;
        HttpUtil.cancel(this);
    }

}
