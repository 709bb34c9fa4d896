/*
 * Maps a verification-code HTTP response to onGetVerifyCodeSuccess or onGetVerifyCodeFailed.
 * onResponse is final, so subclasses supply only those two hooks.
 */
package com.garsavik.social.listener;

import android.content.Context;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.R;

/**
 * Description:获取验证码监听器。
 */
public abstract class GetVerifyCodeListener implements HttpUtil.HttpCallBack<BaseObjectBean<String>> {

    @Override
    final public void onResponse(BaseObjectBean<String> response, int errorCode, String messageError) {
        Context context = BaseApplication.getContext();
        // Transport codes -1 and -4 report failure code 1 with the network- or server-error text,
        // and every failure passes type 0. Any other transport code reaches the empty default and
        // calls nothing.
        switch (errorCode) {
            case 0:
                if (response == null) {
                    // A missing body is caught here and reported as code 0 with the
                    // generic text.
                    onGetVerifyCodeFailed(errorCode, context.getString(R.string.get_verify_code_error), 0);

                } else if (response.getErrorCode() != 0) {
                    // A server rejection passes the server's own message, unprefixed, with code 0,
                    // since errorCode is 0 in this branch.
                    String message = response.getErrorMessage();
                    onGetVerifyCodeFailed(errorCode, message,0);
                } else {
                    // Success forwards the transport messageError argument, not any text from the
                    // body.
                    onGetVerifyCodeSuccess(errorCode, messageError);
                }
                break;
            case -1:
                onGetVerifyCodeFailed(1, context.getString(R.string.http_network_error),0);
                break;
            case -4:
                onGetVerifyCodeFailed(1, context.getString(R.string.http_server_error),0);
                break;
            default:
        }
    }

    public abstract void onGetVerifyCodeSuccess(int code, String message);

    public abstract void onGetVerifyCodeFailed(int code, String message,int type);
}
