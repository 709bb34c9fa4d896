// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.entity;

/** A pre-fetched number: the masked phone, the carrier, when it expires (ms) and the channel. */
public class PreVerifyResult {
    private final String phone;
    private final String operator;
    private final long expireAt;
    private final String channel;

    public PreVerifyResult(String phone, String operator, long expireAt, String channel) {
        this.phone = phone;
        this.operator = operator;
        this.expireAt = expireAt;
        this.channel = channel;
    }
}
