/*
 * Unwraps a DakaInfoBean HTTP response. onSuccess gets the result, and a null body, non-zero
 * server code or null result calls onFailed with an empty message, without reading the transport
 * errorCode.
 */
package com.garsavik.social.listener;

import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.model.DakaInfoBean;

public abstract class GetDakaInfoListener implements HttpUtil.HttpCallBack<BaseObjectBean<DakaInfoBean>> {

    @Override
    public void onResponse(BaseObjectBean<DakaInfoBean> response, int errorCode, String messageError) {
        if (response == null || response.getErrorCode() != 0 || response.getResult() == null) {
            onFailed("");
            return;
        }
        onSuccess(response.getResult());
    }

    public abstract void onSuccess(DakaInfoBean bean);

    public abstract void onFailed(String msg);
}
