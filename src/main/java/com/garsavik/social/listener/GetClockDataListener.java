/*
 * Unwraps a ClockBean HTTP response. onSuccess gets the result, and a null body, non-zero server
 * code or null result calls onFailed with an empty message, ignoring the transport errorCode.
 */
package com.garsavik.social.listener;

import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.model.ClockBean;

public abstract class GetClockDataListener implements HttpUtil.HttpCallBack<BaseObjectBean<ClockBean>> {

    @Override
    public void onResponse(BaseObjectBean<ClockBean> response, int errorCode, String messageError) {
        if (response == null || response.getErrorCode() != 0 || response.getResult() == null) {
            onFailed("");
            return;
        }
        onSuccess(response.getResult());
    }

    public abstract void onSuccess(ClockBean bean);

    public abstract void onFailed(String msg);
}
