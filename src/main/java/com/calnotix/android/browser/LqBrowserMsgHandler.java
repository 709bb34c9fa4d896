package com.calnotix.android.browser;

import android.content.Context;

import com.calnotix.android.jssdk.handler.LqJsSdkMsgHandler;

/**
 * 描述: Js SDK 消息处理器，通过实现此接口处理H5发送过来的消息。
 */
public interface LqBrowserMsgHandler extends LqJsSdkMsgHandler {

    /**
     * 通知调用者打开微信小程序
     * @param originalId      小程序原始ID
     * @param type            小程序类型
     * @param path            小程序路径
     */
    void openWxMiniProgram(final String originalId, final int type, final String path);

    /**
     * 通知调用者的系统浏览器打开某个链接
     * @param activity        Activity
     * @param url             URL
     */
    void openUrlOnSystemBrowser(final Context activity, final String url);

    /**
     * 通知调用方开启微信好友分享界面，将URL分享给微信好友
     * @param activity        Activity
     * @param shareUrl       分享的URL
     * @return returnPersonality  true，通知调用方自行实现分享功能
     *                            false，SDK使用自带的分享功能
     */
    boolean shareUrlToFriend(final Context activity, final String shareUrl);

    /**
     * 通知调用方开启朋友圈分享界面，将URL分享到朋友圈
     * @param activity        Activity
     * @param shareUrl       分享的URL
     * @return returnPersonality  true，通知调用方自行实现分享功能
     *                            false，SDK使用自带的分享功能
     */
    boolean shareUrlToPyq(final Context activity, final String shareUrl);

}
