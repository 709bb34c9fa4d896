/*
 * Maps a phone-binding HTTP response to onSuccess with the bound phone or to onFailed, tagging
 * each with the bind-phone event ids from ErrorCode and texts from string resources.
 */
package com.garsavik.social.listener;

import android.content.Context;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.R;
import com.garsavik.social.config.ErrorCode;

/**
 * Description:绑定手机监听器。
 */
public abstract class BindPhoneListener implements HttpUtil.HttpCallBack<BaseObjectBean<String>> {


    @Override
    public void onResponse(BaseObjectBean<String> response, int errorCode, String messageError) {
        Context context = BaseApplication.getContext();
        // Transport codes 0, -1 and -4 each end in one callback; any other code calls neither.
        switch (errorCode) {
            case 0:
                if (response == null || response.getErrorCode() != 0) {
                    // On server rejection or a null body, sends the bind-failed text, followed by
                    // the server's error message when a body exists.
                    String message = context.getString(R.string.bind_failed)
                            + (response == null ? "" : response.getErrorMessage());
                    onFailed(ErrorCode.BIND_PHONE_FAILED, message);

                } else {
                    // The result string is forwarded as the phone without a null check.
                    String phone = response.getResult();
                    onSuccess(phone, ErrorCode.BIND_PHONE_SUCCESS, context.getString(R.string.bind_success));
                }
                break;
            case -1:
                onFailed(ErrorCode.BIND_PHONE_FAILED, context.getString(R.string.http_network_error));
                break;
            case -4:
                onFailed(ErrorCode.BIND_PHONE_FAILED, context.getString(R.string.http_server_error));
                break;
        }
    }

    public abstract void onSuccess(String phone, int eventId, String message);

    public abstract void onFailed(int eventId, String message);
}
