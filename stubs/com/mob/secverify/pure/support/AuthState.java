// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.support;

/** How the last verify was answered (0 carrier, 2 cache) and until when it holds. */
public class AuthState {
    private static final AuthState INSTANCE = new AuthState();
    private int state;
    private long expires;

    public static AuthState getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setAuthType(int type) {
        this.state = type;
    }

    public void setExpired(long expired) {
        this.expires = expired;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }
}
