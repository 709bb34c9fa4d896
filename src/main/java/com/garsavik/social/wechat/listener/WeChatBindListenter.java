package com.garsavik.social.wechat.listener;

import com.garsavik.social.model.UserBean;

/**
 * Subclasses must implement the two bind outcomes. The start and finish hooks do nothing unless
 * overridden.
 */
public abstract class WeChatBindListenter {

    //开始认证
    public void onStartAuth() {
    }

    //开始请求网络
    public void onStartReqHttp() {
    }

    /**
     * 绑定失败
     *
     * @param errCode
     * @param msg
     */
    public abstract void onBindFailed(int errCode, String msg);

    /**
     * 绑定成功
     *
     * @param userBean 用户信息
     */
    public abstract void onBindSuccess(UserBean userBean);

    //网络请求完成
    public void onFinishReqHttp() {

    }

    public void onFinishAuth() {

    }
}
