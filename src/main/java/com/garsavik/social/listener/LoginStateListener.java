/*
 * Reports a user-state HTTP response as onSuccess with event id 17 and the returned UserBean, or
 * as onFailed with event id 18. Transport codes other than 0, -1 and -4 call neither.
 */
package com.garsavik.social.listener;

import android.content.Context;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.R;
import com.garsavik.social.model.UserBean;

/**
 * Description:登录状态监听器。
 */
public abstract class LoginStateListener implements HttpUtil.HttpCallBack<BaseObjectBean<UserBean>> {


    @Override
    public void onResponse(BaseObjectBean<UserBean> response, int errorCode, String messageError) {
        Context context = BaseApplication.getContext();
        switch (errorCode) {
            case 0:
                if (response == null || response.getErrorCode() != 0) {
                    // A null body or non-zero server code is reported with the network-error text,
                    // not the server-error one.
                    onFailed(18, context.getString(R.string.http_network_error));

                } else {
                    // The result is passed on without a null check, so onSuccess may receive null.
                    UserBean userBean = response.getResult();
                    onSuccess(17, userBean);
                }
                break;
            case -1:
                onFailed(18, context.getString(R.string.http_network_error));
                break;
            case -4:
                onFailed(18, context.getString(R.string.http_server_error));
                break;
        }
    }

    public abstract void onSuccess(int eventId, UserBean userBean);

    public abstract void onFailed(int eventId, String message);
}
