package com.garsavik.social.event;

/**
 * Posted when the user's ak is missing or expired; userId is the user it was for, 0 when not
 * known. UserManager logs out on it.
 */
public class AkExpireEvent {

    private long userId;

    public AkExpireEvent() {
    }

    public AkExpireEvent(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
