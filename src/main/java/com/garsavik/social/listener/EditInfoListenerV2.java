/*
 * Maps a user-info edit HTTP response to onSuccess or onFailed. Nickname-specific server codes
 * become fixed prompts, and everything else becomes edit-failed, network-error or server-error
 * texts from string resources. Transport codes other than 0, -1 and -4 call neither hook.
 */
package com.garsavik.social.listener;

import android.content.Context;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.R;
import com.garsavik.social.config.ErrorCode;

/**
 * Description:新的修改用户信息的回调
 */
public abstract class EditInfoListenerV2 implements HttpUtil.HttpCallBack<BaseObjectBean<String>> {

    @Override
    public void onResponse(BaseObjectBean<String> response, int errorCode, String messageError) {
        Context context = BaseApplication.getContext();
        switch (errorCode) {
            case 0:
                if (response == null || response.getErrorCode() != 0) {
                    // Checks run in order: a null body first, then the empty, too-long and invalid
                    // nickname codes from ErrorCode, and last a generic failure with the server
                    // message appended.
                    if (response == null) {
                        onFailed(ErrorCode.EDIT_USER_INFO_FAILED, context.getString(R.string.edit_failed));
                        return;
                    } else if (response.getErrorCode() == ErrorCode.USER_NICKNAME_EMPTY) {
                        // Nickname failures pass literal event ids instead of the ErrorCode
                        // failure id: 6 for the empty case and 1 for the other two. A caller
                        // switching on the event id sees these values.
                        onFailed(6, "请输入昵称");
                        return;
                    } else if (response.getErrorCode() == ErrorCode.USER_NICKNAME_OUT) {
                        // The returns here only leave early; the generic branch below reaches the
                        // break instead, with the same effect.
                        onFailed(1, "昵称不能超过7个字，请重新输入");
                        return;
                    } else if (response.getErrorCode() == ErrorCode.USER_NICKNAME_INVALID) {
                        onFailed(1, "此昵称包含违规内容，请重新输入");
                        return;
                    } else {
                        String message = context.getString(R.string.edit_failed) + response.getErrorMessage();
                        onFailed(ErrorCode.EDIT_USER_INFO_FAILED, message);
                    }

                } else {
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
