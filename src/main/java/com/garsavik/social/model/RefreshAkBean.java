package com.garsavik.social.model;

/**
 * The user id with its current access key (ak).
 */
public class RefreshAkBean {

    private long userId;
    private String ak;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }
}
