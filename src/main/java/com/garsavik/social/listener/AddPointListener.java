/*
 * Maps a string-result HTTP response to the abstract onSuccess or onFailed hooks, tagging both
 * with the add-point event ids from ErrorCode and resolving texts from the application's string
 * resources.
 */
package com.garsavik.social.listener;

import android.content.Context;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.R;
import com.garsavik.social.config.ErrorCode;

/**
 * Description:加积分监听器。
 */
public abstract class AddPointListener implements HttpUtil.HttpCallBack<BaseObjectBean<String>> {

    @Override
    public void onResponse(BaseObjectBean<String> response, int errorCode, String messageError) {
        Context context = BaseApplication.getContext();
        // Only transport codes 0, -1 and -4 are handled; any other code ends without either
        // callback.
        switch (errorCode) {
            case 0:
                if (response == null || response.getErrorCode() != 0) {
                    // A null body gives just the server-error text; otherwise the server's own
                    // error message is appended to it.
                    String message = context.getString(R.string.http_server_error)
                            + (response == null ? "" : response.getErrorMessage());
                    onFailed(ErrorCode.ADD_POINT_FAILED, message);

                } else {
                    // The response's result string is not passed on.
                    onSuccess(ErrorCode.ADD_POINT_SUCCESS, BaseApplication.getContext().getString(R.string.success));
                }
                break;
            case -1:
                onFailed(ErrorCode.ADD_POINT_FAILED, context.getString(R.string.http_network_error));
                break;
            case -4:
                onFailed(ErrorCode.ADD_POINT_FAILED, context.getString(R.string.http_server_error));
                break;
        }
    }

    public abstract void onSuccess(int eventId, String message);

    public abstract void onFailed(int eventId, String message);
}
