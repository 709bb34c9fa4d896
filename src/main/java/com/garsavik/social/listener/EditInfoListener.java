/*
 * Maps a user-info edit HTTP response to onSuccess or onFailed, tagging each with the
 * edit-user-info event ids from ErrorCode and texts from string resources.
 */
package com.garsavik.social.listener;

import android.content.Context;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.R;
import com.garsavik.social.config.ErrorCode;

/**
 * Description:修改用户信息监听器。
 */
public abstract class EditInfoListener implements HttpUtil.HttpCallBack<BaseObjectBean<String>> {

    @Override
    public void onResponse(BaseObjectBean<String> response, int errorCode, String messageError) {
        Context context = BaseApplication.getContext();
        // Transport codes 0, -1 and -4 each end in one callback; other codes call neither.
        switch (errorCode) {
            case 0:
                if (response == null || response.getErrorCode() != 0) {
                    // A null body gives only the edit-failed text; otherwise the server's error
                    // message is appended. A transport code of 0 with an error body therefore
                    // still fails.
                    String message = context.getString(R.string.edit_failed)
                            + (response == null ? "" : response.getErrorMessage());
                    onFailed(ErrorCode.EDIT_USER_INFO_FAILED, message);

                } else {
                    // The response result is not forwarded; success carries only the event id and
                    // the edit-success text.
                    onSuccess(ErrorCode.EDIT_USER_INFO_SUCCESS, context.getString(R.string.edit_success));
                }
                break;
            case -1:
                onFailed(ErrorCode.EDIT_USER_INFO_FAILED, context.getString(R.string.http_network_error));
                break;
            case -4:
                onFailed(ErrorCode.EDIT_USER_INFO_FAILED, context.getString(R.string.http_server_error));
                break;
        }
    }

    public abstract void onSuccess(int eventId, String message);

    public abstract void onFailed(int eventId, String message);
}
