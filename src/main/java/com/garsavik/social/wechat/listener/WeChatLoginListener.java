/*
 * Base callback for a WeChat login that ends in an HTTP request. Subclasses must handle success,
 * failure and a bind-phone case, while the auth and request lifecycle hooks do nothing by default.
 * onResponse first calls onFinishReqHttp, then turns the server reply into an onLoginSuccess or
 * onLoginFailed call.
 */
package com.garsavik.social.wechat.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;
import com.garsavik.social.wechat.model.WeChatUserInfo;

public abstract class WeChatLoginListener implements HttpUtil.HttpCallBack<BaseObjectBean<JSONObject>> {

    //开始认证
    public void onStartAuth() {
    }

    //开始请求网络
    public void onStartReqHttp() {
    }

    /**
     * 登录失败
     *
     * @param errCode
     * @param msg
     */
    public abstract void onLoginFailed(int errCode, String msg);

    /**
     * 登录成功
     *
     * @param userBean 用户信息
     */
    public abstract void onLoginSuccess(UserBean userBean);

    /**
     * 需要绑定手机 --- 进入填手机，绑定手机
     *
     * @param errCode  错误码
     * @param msg      错误信息
     * @param userInfo 微信用户信息
     */
    public abstract void onNeedBindPhone(int errCode, String msg, WeChatUserInfo userInfo);

    //网络请求完成
    public void onFinishReqHttp() {

    }

    public void onFinishAuth() {

    }

    @Override
    public void onResponse(BaseObjectBean<JSONObject> rsp, int parseCode, String msg) {
        onFinishReqHttp();
        // Only a parsed reply (parseCode 0) with a non-null body is inspected here; every other
        // case falls to the parse or network branch below.
        if (parseCode == 0 && null != rsp) {
            int errCode = rsp.getErrorCode();
            if (errCode == 0) {
                // 错误码为0，认定为请求成功
                try {
                    // The result object is serialized back to JSON and then parsed into a
                    // UserBean; any exception, including one from a null result, is caught and
                    // reported as failure code 1.
                    String result = rsp.getResult().toJSONString();
                    UserBean userBean = JSON.parseObject(result, UserBean.class);
                    if (userBean != null) {
                        // The user is saved only when UserManager accepts the bean; otherwise
                        // login fails with code 1 and nothing is stored.
                        if (UserManager.getInstance().IsUser(userBean)) {
                            UserManager.getInstance().saveUser(userBean);
                            onLoginSuccess(userBean);
                        } else {
                            onLoginFailed(1, "贝乐虎正在开小差");
                        }
                    } else {
                        onLoginFailed(1, "贝乐虎正在开小差");
                    }
                } catch (Exception e) {
                    onLoginFailed(1, "贝乐虎正在开小差");
                }
            } else {
                // A non-zero server error code is passed on unchanged, together with the server's
                // own message.
                onLoginFailed(errCode, rsp.getErrorMessage());
            }
        } else {
            // parseCode -4 gets the generic failure message, while every other case, including
            // parseCode 0 with a null reply, is reported as a network problem.
            if (parseCode == -4) {
                onLoginFailed(1, "贝乐虎正在开小差");
            } else {
                onLoginFailed(1, "请检查网络");
            }
        }
    }
}
