// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {
    private final int code;

    public VerifyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public VerifyException(VerifyErr err) {
        this(err.getCode(), err.getMessage());
    }

    public int getCode() {
        return code;
    }
}
