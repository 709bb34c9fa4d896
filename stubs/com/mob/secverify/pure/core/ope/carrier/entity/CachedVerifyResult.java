// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.carrier.entity;

public class CachedVerifyResult {
    public String phone;
    public String opToken;
    public long expireTime;
}
