package com.garsavik.social.wechat.listener;

/**
 * One listener receives every WeChat result, and eventType says whether it came from login, share,
 * pay or mini program.
 */
public interface WeChatAuthListener {
    /**
     * 微信响应
     * @param errCode 错误码
     * @param data 响应
     * @param eventType 事件类型
     * @param msg 信息
     */
    void onResp(int errCode, String data, short eventType, String msg);
}
