/*
 * Integer outcome codes that the module's listeners receive along with a pay type and a message.
 * For example, AlipayManager reports ALI_PAY_SUCCESS or ALI_PAY_FAILED to PayListener. All values
 * are plain int constants, so callers compare them by value with == or in a switch, and a code
 * means nothing beyond its number.
 */
package com.garsavik.social.config;

/**
 * Final class of compile-time constants; javac inlines them into callers, so changing a value only
 * takes effect once those callers are recompiled.
 */
public final class ErrorCode {

    /**
     * Login outcome pair: 1 on failure, 2 on success.
     */
    public static final int LOGIN_ERR = 1;

    public static final int LOGIN_SUCCESS = 2;

    /**
     * 3 signals a generic user cancel, separate from channel-specific cancels such as
     * WX_PAY_CANCEL.
     */
    public static final int USER_CANCEL = 3;

    /**
     * Authorization outcome pair: 4 on failure, 5 on success.
     */
    public static final int AUTH_ERROR = 4;

    public static final int AUTH_SUCCESS = 5;

    /**
     * 6 reports a verification code that was not accepted.
     */
    public static final int VERIFY_CODE_ERROR = 6;

    /**
     * 7 reports a phone number that was not accepted.
     */
    public static final int PHONE_NUMBER_ERROR = 7;

    /**
     * 支付宝支付成功
     */
    public static final int ALI_PAY_SUCCESS = 8;

    /**
     * 支付宝支付失败或服务器出错
     */
    public static final int ALI_PAY_FAILED = 9;

    /**
     * 微信支付成功
     */
    public static final int WX_PAY_SUCCESS = 10;

    /**
     * 微信支付失败
     */
    public static final int WX_PAY_FAILED = 11;

    /**
     * 用户取消微信支付
     */
    public static final int WX_PAY_CANCEL = 12;

    /**
     * 绑定手机成功
     */
    public static final int BIND_PHONE_SUCCESS = 13;

    /**
     * 绑定手机失败
     */
    public static final int BIND_PHONE_FAILED = 14;

    /**
     * 分享成功
     */
    public static final int SHARE_SUCCESS = 15;

    /**
     * 分享失败
     */
    public static final int SHARE_FAILED = 16;



    /**
     * 修改用户信息成功
     */
    public static final int EDIT_USER_INFO_SUCCESS = 17;

    /**
     * 修改用户信息失败
     */
    public static final int EDIT_USER_INFO_FAILED = 18;


    /**
     * 积分加成功
     */
    public static final int ADD_POINT_SUCCESS = 19;

    /**
     * 积分加失败
     */
    public static final int ADD_POINT_FAILED = 20;

    /**
     * 当前未登录
     */
    public static final int NOT_LOGIN = 21;

    /**
     * 更新用户信息成功
     */
    public static final int UPDATE_USER_SUCCESS = 22;

    /**
     * 更新用户信息失败
     */
    public static final int UPDATE_USER_ERROR = 23;

    /**
     * 华为支付失败
     */
    public static final int HW_PAY_FAILED = 24;
    /**
     * 华为支付成功
     */
    public static final int HW_PAY_SUCCESS = 25;

    /**
     * OPPO支付成功
     */
    public static final int OPPO_PAY_SUCCESS = 26;

    /**
     * OPPO支付失败
     */
    public static final int OPPO_PAY_FAILED = 25;

    /**
     * 小程序返回
     */
    public static final int ON_MINIPROGRAM_RESP = 27;

    /**
     * vivo支付成功
     */
    public static final int VIVO_PAY_SUCCESS = 28;

    /**
     * vivo支付失败
     */
    public static final int VIVO_PAY_FAILED = 29;

    /**
     * 小米付费成功
     */
    public static final int MI_PAY_SUCCESS = 30;

    /**
     * 小米付费失败
     */
    public static final int MI_PAY_FAILED = 31;

    /**
     * 小米亲子听付费成功
     */
    public static final int MI_SOUND_PAY_SUCCESS = 32;

    /**
     * 小米亲子听付费失败
     */
    public static final int MI_SOUND_PAY_FAILED = 33;


    /**
     * 当贝付费成功
     */
    public static final int DANGBEI_PAY_SUCCESS = 34;

    /**
     * 当贝付费失败
     */
    public static final int DANGBEI_PAY_FAILED = 35;


    /**
     * 注销用户
     */
    public static final int USER_CANCELLATION = 100021;

    /**
     * 用户名不能为空
     */
    public static final int USER_NICKNAME_EMPTY = 100023;

    /**
     * 超过最大长度 请重新输入
     */
    public static final int USER_NICKNAME_OUT = 100024;

    /**
     * 用户名不合法
     */
    public static final int USER_NICKNAME_INVALID = 100025;

    /**
     * 1100005: 兑换码有效期错误
     */
    public static final int USER_COUPON_INVALID_DATE = 1100005;
    /**
     * 1100010: 兑换码已被使用
     */
    public static final int USER_COUPON_USED = 1100010;

}
