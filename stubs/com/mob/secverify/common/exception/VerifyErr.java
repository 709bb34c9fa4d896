// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.common.exception;

public enum VerifyErr {
    INNER_OTHER_EXCEPTION_ERR(6119199, "内部错误"),
    INNER_NO_SWITCH_PERMISSION_ERR(6119197, "无切换网络权限"),
    INNER_SWITCH_EXCEPTION_ERR(6119198, "切换网络失败");

    private final int code;
    private final String message;

    VerifyErr(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
