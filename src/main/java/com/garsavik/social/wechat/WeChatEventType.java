/*
 * Short codes that tag which WeChat callback a WeChatAuthListener response belongs to.
 */
package com.garsavik.social.wechat;

public class WeChatEventType {
    public static final short WX_LOGIN = 1;

    public static final short WX_SHARE = 2;

    public static final short WX_PAY = 3;

    public static final short WX_OPEN_MINI_PROGRAM=4;
}
