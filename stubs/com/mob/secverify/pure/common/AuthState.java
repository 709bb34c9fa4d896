// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.common;

/** How the last verify was answered (0 carrier, 2 cache) and until when it holds. */
public class AuthState {
    private static final AuthState INSTANCE = new AuthState();
    private int state;
    private long expireTime;

    public static AuthState getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
