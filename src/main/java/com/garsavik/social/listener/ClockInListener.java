/*
 * Unwraps a string-result HTTP response. onSuccess gets the result, while a null body, a non-zero
 * server code or a null result calls onFailed with an empty message. The transport errorCode is
 * not read.
 */
package com.garsavik.social.listener;

import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;

public abstract class ClockInListener implements HttpUtil.HttpCallBack<BaseObjectBean<String>> {

    @Override
    public void onResponse(BaseObjectBean<String> response, int errorCode, String messageError) {
        if (response == null || response.getErrorCode() != 0 || response.getResult() == null) {
            onFailed("");
            return;
        }
        onSuccess(response.getResult());
    }

    public abstract void onSuccess(String msg);

    public abstract void onFailed(String msg);
}
