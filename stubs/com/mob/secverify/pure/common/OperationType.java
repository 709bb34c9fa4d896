// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.common;

public enum OperationType {
    PRELOGIN, LOGIN
}
