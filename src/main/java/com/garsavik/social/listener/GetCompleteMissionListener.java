/*
 * Unwraps a CompleteMissionBean HTTP response. onSuccess gets the non-null result, and a null
 * body, non-zero server code or null result calls onFailed with an empty message. The transport
 * errorCode argument is not consulted.
 */
package com.garsavik.social.listener;

import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.model.CompleteMissionBean;

public abstract class GetCompleteMissionListener implements HttpUtil.HttpCallBack<BaseObjectBean<CompleteMissionBean>> {

    @Override
    public void onResponse(BaseObjectBean<CompleteMissionBean> response, int errorCode, String messageError) {
        if (response == null || response.getErrorCode() != 0 || response.getResult() == null) {
            onFailed("");
            return;
        }
        onSuccess(response.getResult());
    }

    public abstract void onSuccess(CompleteMissionBean bean);

    public abstract void onFailed(String msg);
}
