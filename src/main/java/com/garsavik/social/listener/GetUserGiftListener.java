/*
 * Unwraps a fastjson JSONObject HTTP response. onSuccess receives the object, and a null body,
 * non-zero server code or null result calls onFailed with an empty message. The transport
 * errorCode is not read.
 */
package com.garsavik.social.listener;

import com.alibaba.fastjson.JSONObject;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;

public abstract class GetUserGiftListener implements HttpUtil.HttpCallBack<BaseObjectBean<JSONObject>> {

    @Override
    public void onResponse(BaseObjectBean<JSONObject> response, int errorCode, String messageError) {
        if (response == null || response.getErrorCode() != 0 || response.getResult() == null) {
            onFailed("");
            return;
        }
        onSuccess(response.getResult());
    }

    public abstract void onSuccess(JSONObject jsonObject);

    public abstract void onFailed(String msg);
}
