/*
 * Lists the status codes sent back with each reply: 0 for success, -1 for an unknown error and
 * 990001 to 990006 for specific refusals, each with a message.
 */
package com.calnotix.android.jssdk.impl;

public enum LqJsSdkErrorCode {

    SUCCESS(0, "success"),
    ERROR(-1, "未知错误"),
    NOT_ALLOW(990001, "无权限调用Api"),
    NO_USER(990002, "未登录"),
    INVALID_DEEP_LINK(990003, "无效的路由"),
    INVALID_ZHIFU_TYPE(990004, "无效的支付类型"),
    INVALID_VERSION_CODE(990005, "无效的js-sdk版本号"),
    INVALID_HANDLER_NAME(990006, "无效的交互名称");

    private long errorCode;
    private String errorMsg;

    LqJsSdkErrorCode(long errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Enum constants are shared, so this changes the message for every later use of that constant.
     */
    public LqJsSdkErrorCode setErrorMsg(String message) {
        this.errorMsg = message;
        return this;
    }
}
