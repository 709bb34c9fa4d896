/*
 * Turns a login HTTP response into onLoginSuccess or onLoginFailed, each tagged with an ErrorCode
 * id and the current login type. onResponse first calls onFinishReqHttp, then checks the body,
 * validates the returned user through UserManager and adopts that user's type. The other no-op
 * hooks are for subclasses; none of them is called here.
 */
package com.garsavik.social.listener;

import android.content.Context;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.R;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.config.LoginType;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;

/**
 * Description:登录监听器。
 */
public abstract class LoginListener implements HttpUtil.HttpCallBack<BaseObjectBean<UserBean>> {
    /**
     * Starts as the guest type and is reported with every callback. setLoginType replaces it, and
     * a successful login overwrites it with the server's user type, so a listener reused later
     * reports that type.
     */
    protected String mLoginType = LoginType.GUEST;

    public LoginListener() {
    }

    /**
     * Description:设置登录方式。
     * @param loginType 登录方式
     */
    public void setLoginType(String loginType) {
        mLoginType = loginType;
    }

    @Override
    public void onResponse(BaseObjectBean<UserBean> response, int errorCode, String messageError) {
        // Runs before the switch, so it fires for every response, including transport codes that
        // produce no login callback.
        onFinishReqHttp();
        Context context = BaseApplication.getContext();
        switch (errorCode) {
            case 0:
                if (response == null || response.getErrorCode() != 0) {
                    // Server code 600004 maps to the verify-code error id, and a cancelled account
                    // maps to LOGIN_ERR with a contact-support text. Any other rejection, or a
                    // null body, gets the server-error text.
                    if (response != null && response.getErrorCode() == 600004) {
                        onLoginFailed(ErrorCode.VERIFY_CODE_ERROR, mLoginType, "验证码错误");
                        return;
                    }
                    if (response != null && response.getErrorCode() == ErrorCode.USER_CANCELLATION) {
                        onLoginFailed(ErrorCode.LOGIN_ERR, mLoginType, "该账号已被注销，请联系客服");
                        return;
                    }
                    onLoginFailed(ErrorCode.LOGIN_ERR, mLoginType, context.getString(R.string.http_server_error));

                } else {
                    UserBean bean = response.getResult();
                    // A result rejected by UserManager.IsUser fails with a user-attribute error
                    // text instead of reaching onLoginSuccess.
                    if (!UserManager.getInstance().IsUser(bean)) {
                        onLoginFailed(ErrorCode.LOGIN_ERR, mLoginType, "获取用户信息失败，原因：用户属性错误");
                    } else {
                        mLoginType = bean.getUserInfo().getUserType();
                        onLoginSuccess(ErrorCode.LOGIN_SUCCESS, mLoginType, context.getString(R.string.login_success), bean);
                    }
                }
                break;
            case -1:
                onLoginFailed(ErrorCode.LOGIN_ERR, mLoginType, context.getString(R.string.http_network_error));
                break;
            case -4:
                onLoginFailed(ErrorCode.LOGIN_ERR, mLoginType, context.getString(R.string.http_server_error));
                break;
        }
    }

    /**
     * Description:登录成功接口。
     * @param code 状态码
     * @param message 提示文字
     * @param user 用户信息
     */
    public abstract void onLoginSuccess(int code, String loginType, String message, UserBean user);

    /**
     * Description:登录失败接口。
     * @param code 状态码
     * @param message 提示文字
     */
    public abstract void onLoginFailed(int code, String loginType, String message);

    public void onFinishAuth() {
    }

    public void onStartAuth() {
    }

    public void onFinishReqHttp() {
    }

    public void onStartReqHttp() {
    }
}
