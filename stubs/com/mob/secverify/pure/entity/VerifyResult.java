// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.entity;

/** A carrier's answer to verify: the phone, the operator token and the operator. */
public class VerifyResult {
    private final String phone;
    private final String opToken;
    private final String operator;

    public VerifyResult(String phone, String opToken, String operator) {
        this.phone = phone;
        this.opToken = opToken;
        this.operator = operator;
    }

    /** The one token a carrier answer carries here. */
    public String getToken() {
        return opToken;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }
}
