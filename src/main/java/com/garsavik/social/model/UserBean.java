/*
 * Holds the logged-in user as one serializable tree. The top-level bean carries the ak string and
 * three parts, each a nested static class made only of plain fields with getters and setters.
 * UserManager rebuilds the tree from stored JSON through fastjson, which fills objects through
 * these setters. It writes the tree back with JSON.toJSONString. UserManager reads login state,
 * memberships and baby data from the tree, and it treats any missing part as "not logged in" or
 * "not set".
 */
package com.garsavik.social.model;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user as the user centre returns it: the ak, the account (userInfo), the baby
 * profile (userProfile) and the memberships bought.
 */
public class UserBean implements Serializable {

    /**
     * UserManager.IsUser counts a bean as a login only when this is non-empty and userInfo has an
     * id above 0.
     */
    private String ak;
    private UserInfo userInfo;
    /**
     * May be null even for a logged-in user; UserManager.getProfile then returns null, and the
     * baby getters fall back to 0 or "".
     */
    private UserProfileBean userProfile;
    /**
     * May be null, and entries may be null; UserManager.getMembership skips null entries and
     * reports no membership for a null list.
     */
    private List<Membership> memberships;

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserProfileBean getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfileBean userProfile) {
        this.userProfile = userProfile;
    }

    public List<Membership> getMemberships() {
        return memberships;
    }

    public void setMemberships(List<Membership> memberships) {
        this.memberships = memberships;
    }

    /**
     * The account: id, the login type (PHONE, WEBCHAT, ...), the bound phone and the eid the web
     * pages are given.
     */
    public static class UserInfo implements Serializable {
        /**
         * An id of 0 or below fails UserManager.IsUser, so such a bean is stored but not treated
         * as logged in.
         */
        private long id;
        private String userType;
        /**
         * Null or empty means no phone is bound; UserManager.hasPhoneLogin tests exactly this.
         */
        private String phone;
        private String eid;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }
    }

    /**
     * The baby profile; babySex 1 boy, 2 girl, 0 unset; babyBirth in ms, 0 unset; webChatStatus 1
     * once a WeChat account is bound.
     */
    public static class UserProfileBean implements Serializable {
        private long userId;
        private String nickName;
        private int babySex;
        /**
         * UserManager.getBabyAge treats any value of 0 or below as "no birth date" and returns "".
         */
        private long babyBirth;
        private int webChatStatus;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getBabySex() {
            return babySex;
        }

        public void setBabySex(int babySex) {
            this.babySex = babySex;
        }

        public long getBabyBirth() {
            return babyBirth;
        }

        public void setBabyBirth(long babyBirth) {
            this.babyBirth = babyBirth;
        }

        public int getWebChatStatus() {
            return webChatStatus;
        }

        public void setWebChatStatus(int webChatStatus) {
            this.webChatStatus = webChatStatus;
        }
    }

    /**
     * One membership (name as in MembershipName): expireDate in ms, rightType ("LIFETIME" never
     * expires) and whether it renews itself.
     */
    public static class Membership implements Serializable {
        private String name;
        /**
         * UserManager.getMembershipStatus subtracts System.currentTimeMillis() from this to get
         * the time left. The value is not read at all when rightType is "LIFETIME".
         */
        private long expireDate;
        private String rightType;
        /**
         * Read only through UserManager.getRenewStatus, which gives false when the membership is
         * missing.
         */
        private boolean renew;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(long expireDate) {
            this.expireDate = expireDate;
        }

        public String getRightType() {
            return rightType;
        }

        public void setRightType(String rightType) {
            this.rightType = rightType;
        }

        public boolean isRenew() {
            return renew;
        }

        public void setRenew(boolean renew) {
            this.renew = renew;
        }
    }
}
