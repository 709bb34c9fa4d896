package com.garsavik.social.wechat.model;

/**
 * Body of /web/user/bindWechat: binds the WeChat account of the auth code to the user.
 */
public class WeChatBindReq {

    private String appId;
    private String code;
    private long userId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
