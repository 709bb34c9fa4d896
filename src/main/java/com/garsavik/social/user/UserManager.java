/*
 * Keeps one process-wide UserManager that holds the current UserBean in memory and mirrors it to
 * SharedPreferences. The constructor restores the bean from the stored string after
 * QzkkUtil.revertVideoMinfo. saveUser writes it back through QzkkUtil.getVideoMinfo, so a user
 * change survives a restart only if it goes through saveUser. Login checks, membership status, the
 * free-data flag and baby data are all derived from that one bean. They give neutral values (0,
 * "", null, status -1) when nobody is logged in. User-centre calls go through
 * UcHttp.requestPostWithAk with the user id in the params. Because the manager is registered with
 * EventBus, an AkExpireEvent clears the stored user.
 */
package com.garsavik.social.user;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.QzkkUtil;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.social.config.MembershipName;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.event.AkExpireEvent;
import com.garsavik.social.event.UpdateMianLiuEvent;
import com.garsavik.social.listener.AddAddressListener;
import com.garsavik.social.listener.DeleteAddressListener;
import com.garsavik.social.listener.BindPhoneListener;
import com.garsavik.social.listener.EditAddressListener;
import com.garsavik.social.listener.GetAddressListener;
import com.garsavik.social.listener.EditInfoListenerV2;
import com.garsavik.social.listener.LoginListener;
import com.garsavik.social.listener.RefreshAkListener;
import com.garsavik.social.listener.UpdateUserListener;
import com.garsavik.social.model.AddressBean;
import com.garsavik.social.model.RefreshAkBean;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.phone.PhoneManager;
import com.garsavik.social.util.UcHttp;
import com.garsavik.social.wechat.WeChatManager;
import com.garsavik.social.wechat.listener.WeChatBindListenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户管理: the logged-in user (kept in SharedPreferences under "user_info_str", the key
 * InfoUtil reads), its ak, memberships, free-data status and baby profile, and the user-centre
 * calls made for that user. An AkExpireEvent logs the user out.
 */
public class UserManager {

    /**
     * Holds the encoded JSON string, or "" after logout; the constructor treats an empty value as
     * no user.
     */
    private static final String USER_KEY = "user_info_str";

    /**
     * Product the free-data (mianliu) service is bought as; an active one makes mianLiuStatus 1.
     */
    private static final String MIANLIU = "com.garsavik.mianliu.lt";

    /**
     * Milliseconds in one day (86,400,000), the divisor that turns a time gap into whole days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Built only by getInstance, since the constructor is private.
     */
    private static UserManager userManager;

    /**
     * The single in-memory copy of the user. It is null when nothing is stored, when the stored
     * string fails to parse, or after logout.
     */
    private UserBean user;

    private UserManager() {
        Context context = BaseApplication.getContext();
        String stored = (String) SPUtil.getParam(context, USER_KEY, "");
        if (!TextUtils.isEmpty(stored)) {
            // Any failure while decoding or parsing leaves user null, so the app starts logged out
            // instead of throwing.
            try {
                user = JSON.parseObject(QzkkUtil.revertVideoMinfo(stored), UserBean.class);
            } catch (Exception e) {
                user = null;
            }
        }
        // This registration is what lets onAkExpire receive events; the shown code never
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized so that two threads can't both see null and each build an instance that
     * registers with EventBus.
     */
    public static synchronized UserManager getInstance() {
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }

    /**
     * ak过期，重新登录
     */
    @Subscribe
    public void onAkExpire(AkExpireEvent event) {
        // Goes through saveUser(null), so the stored string becomes "". An UpdateMianLiuEvent is
        // posted if the free-data status was 1.
        loginOut();
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Keeps the user and stores it; a change of the free-data status posts UpdateMianLiuEvent so
     * the home lists reload.
     */
    public void saveUser(UserBean userBean) {
        // Must be read before user is replaced, because mianLiuStatus works on the current field.
        int oldMianLiu = mianLiuStatus();
        user = userBean;
        // Null is stored as "" so that the constructor later restores no user.
        String json = userBean == null ? "" : QzkkUtil.getVideoMinfo(JSON.toJSONString(userBean));
        SPUtil.setParam(BaseApplication.getContext(), USER_KEY, json);
        // For example, logging out a user with an active mianliu membership changes the status
        // from 1 to 0 and posts the event. Re-saving a user whose status is unchanged posts
        // nothing.
        if (oldMianLiu != mianLiuStatus()) {
            EventBus.getDefault().post(new UpdateMianLiuEvent());
        }
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        saveUser(null);
    }

    /**
     * A user the user centre gave: an account with an id and an ak.
     */
    public boolean IsUser(UserBean userBean) {
        // A stored bean with id 0 or an empty ak passes hasUser but not this check.
        return userBean != null && userBean.getUserInfo() != null && userBean.getUserInfo().getId() > 0
                && !TextUtils.isEmpty(userBean.getAk());
    }

    public boolean hasUser() {
        // True even for a bean that fails IsUser, which makes it weaker than hasLogin.
        return user != null;
    }

    public boolean hasLogin() {
        return IsUser(user);
    }

    /**
     * Logged in with a phone bound to the account (phone login, or WeChat login after binding).
     */
    public boolean hasPhoneLogin() {
        // hasLogin runs first and guarantees that user and userInfo are non-null before getPhone
        // is called.
        return hasLogin() && !TextUtils.isEmpty(user.getUserInfo().getPhone());
    }

    public long getUserId() {
        // Gives 0 when nobody is logged in; the requests below still send that 0 as userId.
        return hasLogin() ? user.getUserInfo().getId() : 0;
    }

    /**
     * The user id with the current ak, or null when nobody is logged in.
     */
    public RefreshAkBean getRefreshAk() {
        if (!hasLogin()) {
            return null;
        }
        RefreshAkBean refreshAkBean = new RefreshAkBean();
        refreshAkBean.setUserId(getUserId());
        refreshAkBean.setAk(user.getAk());
        return refreshAkBean;
    }

    /**
     * Asks the user centre for a fresh ak and keeps it.
     */
    public void refreshAk(final RefreshAkListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        // Sends the current user id, which is 0 when nobody is logged in.
        UcHttp.requestPostWithAk(this, SocialConfig.HOST, "/web/user/refreshAk", params, new HttpUtil.HttpCallBack<BaseObjectBean<RefreshAkBean>>() {
            @Override
            public void onResponse(BaseObjectBean<RefreshAkBean> bean, int errorCode, String errorMsg) {
                // The answer counts only if the user is still logged in with the same id. An
                // answer that arrives after logout or an account switch therefore can't overwrite
                // another user's ak.
                if (errorCode == 0 && bean != null && bean.getErrorCode() == 0 && bean.getResult() != null
                        && hasLogin() && bean.getResult().getUserId() == getUserId()) {
                    // Updates the ak in place in the current bean, then stores the whole bean
                    // through saveUser.
                    user.setAk(bean.getResult().getAk());
                    saveUser(user);
                    // Builds a fresh RefreshAkBean from the values just saved.
                    listener.onSuccess(getRefreshAk());
                } else {
                    // Every rejected case, including an id mismatch or a non-zero error code in
                    // the body, reports only the errorMsg passed to this callback.
                    listener.onFailed(errorMsg);
                }
            }
        }, new TypeReference<BaseObjectBean<RefreshAkBean>>() {
        });
    }

    /**
     * Fetches the full user again (memberships included); UpdateUserListener keeps it.
     */
    public void updateUser(UpdateUserListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        UcHttp.requestPostWithAk(this, SocialConfig.HOST, SocialConfig.GET_USER_FULL_USERINFO, params, listener,
                new TypeReference<BaseObjectBean<UserBean>>() {
                });
    }

    public void loginWithPhone(String phone, String smsCode, LoginListener listener) {
        PhoneManager.getInstance().phoneLogin(phone, smsCode, listener);
    }

    public void bindPhone(String phone, String smsCode, BindPhoneListener listener) {
        // Passes the current user id, which is 0 when nobody is logged in.
        PhoneManager.getInstance().bindPhone(phone, smsCode, getUserId(), listener);
    }

    public void bindWechat(WeChatBindListenter listener) {
        WeChatManager.getInstance().wxBind(listener);
    }

    //----------------------------------------------会员

    public UserBean.Membership getMembership(String name) {
        // Logout and a null membership list both give null, the same result as a membership never
        // bought.
        if (!hasLogin() || user.getMemberships() == null) {
            return null;
        }
        for (UserBean.Membership membership : user.getMemberships()) {
            // TextUtils.equals treats two nulls as equal, so a null name matches the first
            // membership whose name is also null.
            if (membership != null && TextUtils.equals(name, membership.getName())) {
                return membership;
            }
        }
        return null;
    }

    /**
     * {status, days}: status 0 active (days left), -1 never bought, -2 expired (days since, as a
     * negative number). A "LIFETIME" right never expires.
     */
    public int[] getMembershipStatus(String name) {
        UserBean.Membership membership = getMembership(name);
        if (membership == null) {
            return new int[]{-1, 0};
        }
        // Checked before the date, so a lifetime right is active whatever expireDate holds, and
        // days is reported as Integer.MAX_VALUE.
        if ("LIFETIME".equals(membership.getRightType())) {
            return new int[]{0, Integer.MAX_VALUE};
        }
        // Example: an expiry 2.5 days ahead gives left 216,000,000 and days 2, status 0. One 1.5
        // days past gives left -129,600,000 and days -1, status -2. A left of exactly 0 counts as
        // expired with days 0.
        long left = membership.getExpireDate() - System.currentTimeMillis();
        int days = (int) (left / DAY);
        return left > 0 ? new int[]{0, days} : new int[]{-2, days};
    }

    public boolean getRenewStatus(String name) {
        UserBean.Membership membership = getMembership(name);
        // A missing membership counts as not renewing.
        return membership != null && membership.isRenew();
    }

    public boolean isSVip() {
        return getMembershipStatus(MembershipName.SUPERVIP)[0] == 0;
    }

    /**
     * The 贝乐虎 VIP membership itself.
     */
    public boolean reallyIsErgeVip() {
        return getMembershipStatus(MembershipName.BEILEHUVIP)[0] == 0;
    }

    /**
     * The 贝乐虎 VIP rights, which the super VIP includes.
     */
    public boolean isErgeVip() {
        // True if either membership is active; a super VIP alone is enough.
        return reallyIsErgeVip() || isSVip();
    }

    /**
     * 免流状态: 1 while the free-data service is active, else 0.
     */
    public int mianLiuStatus() {
        // Reaches the data only through getMembership, so it gives 0 whenever nobody is logged in.
        return getMembershipStatus(MIANLIU)[0] == 0 ? 1 : 0;
    }

    //----------------------------------------------宝宝信息

    private UserBean.UserProfileBean getProfile() {
        // Null both on logout and for a logged-in user without a profile; the getters below turn
        // that into 0 or "".
        return hasLogin() ? user.getUserProfile() : null;
    }

    public String getBabyNickName() {
        UserBean.UserProfileBean profile = getProfile();
        return profile == null || profile.getNickName() == null ? "" : profile.getNickName();
    }

    public int getBabySex() {
        UserBean.UserProfileBean profile = getProfile();
        return profile == null ? 0 : profile.getBabySex();
    }

    public long getBabyBirth() {
        UserBean.UserProfileBean profile = getProfile();
        return profile == null ? 0 : profile.getBabyBirth();
    }

    /**
     * The baby's age as "X岁Y个月" ("Y个月" under one year), "" without a birth date.
     */
    public String getBabyAge() {
        long birth = getBabyBirth();
        // A birth value of 0 or below counts as not set.
        if (birth <= 0) {
            return "";
        }
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birth);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0. Example: born 20 March 2020, today 10 May 2023 gives
        // (2023-2020)*12 + 4 - 2 = 38. Then day 10 < 20 lowers it to 37, which is shown as 3岁1个月.
        int months = (now.get(Calendar.YEAR) - born.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - born.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        // A birth date in the future would give a negative count, so it is shown as 0个月.
        if (months < 0) {
            months = 0;
        }
        return months < 12 ? months + "个月" : (months / 12) + "岁" + (months % 12) + "个月";
    }

    /**
     * babyBirth is sent as the caller's string, not as the long kept in the profile. Nothing here
     * changes the saved user, so the new values appear only after the user is fetched again.
     */
    public void editBabyMessageV2(String nickName, String babyBirth, int babySex, EditInfoListenerV2 listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("nickName", nickName);
        params.put("babyBirth", babyBirth);
        params.put("babySex", babySex);
        UcHttp.requestPostWithAk(this, SocialConfig.HOST, SocialConfig.EDIT_USER_INFO_V2, params, listener,
                new TypeReference<BaseObjectBean<String>>() {
                });
    }

    //----------------------------------------------收货地址

    public void getAddress(GetAddressListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        UcHttp.requestPostWithAk(this, SocialConfig.HOST, SocialConfig.GET_USER_ADDRESS, params, listener,
                new TypeReference<BaseObjectBean<List<AddressBean>>>() {
                });
    }

    public void deleteAddress(long id, DeleteAddressListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("id", id);
        UcHttp.requestPostWithAk(this, SocialConfig.HOST, SocialConfig.DELETE_USER_ADDRESS, params, listener,
                new TypeReference<BaseObjectBean<String>>() {
                });
    }

    public void addAddress(String consignee, String phone, String province, String city, String district, String address, AddAddressListener listener) {
        // addressParams already puts in userId; here the params are sent as built.
        Map<String, Object> params = addressParams(consignee, phone, province, city, district, address);
        UcHttp.requestPostWithAk(this, SocialConfig.HOST, SocialConfig.ADD_USER_ADDRESS, params, listener,
                new TypeReference<BaseObjectBean<List<AddressBean>>>() {
                });
    }

    public void editAddress(String consignee, String phone, String province, String city, String district, String address, long id, EditAddressListener listener) {
        Map<String, Object> params = addressParams(consignee, phone, province, city, district, address);
        // The id of the address being changed, added to the same fields addAddress sends.
        params.put("id", id);
        UcHttp.requestPostWithAk(this, SocialConfig.HOST, SocialConfig.UPDATE_USER_ADDRES, params, listener,
                new TypeReference<BaseObjectBean<List<AddressBean>>>() {
                });
    }

    /**
     * Shared by add and edit so both send the same keys, with userId taken from the current login
     * (0 when logged out).
     */
    private Map<String, Object> addressParams(String consignee, String phone, String province, String city, String district, String address) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("consignee", consignee);
        params.put("phone", phone);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", address);
        return params;
    }
}
