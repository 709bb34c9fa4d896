/*
 * Unwraps a ClockRecordBean HTTP response into onSuccess with the result. It calls onFailed with a
 * fixed request-error text when the body is null, its server code is non-zero or its result is
 * null. The transport errorCode is not read.
 */
package com.garsavik.social.listener;

import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.model.ClockRecordBean;

public abstract class GetClockRecordListener implements HttpUtil.HttpCallBack<BaseObjectBean<ClockRecordBean>> {

    @Override
    public void onResponse(BaseObjectBean<ClockRecordBean> response, int errorCode, String messageError) {
        if (response == null || response.getErrorCode() != 0 || response.getResult() == null) {
            onFailed("请求错误");
            return;
        }
        onSuccess(response.getResult());
    }

    public abstract void onSuccess(ClockRecordBean bean);

    public abstract void onFailed(String msg);
}
