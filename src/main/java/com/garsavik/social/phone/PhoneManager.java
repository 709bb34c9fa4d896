/*
 * Runs phone-number sign-in, phone binding and SMS code requests. It is a lazily created singleton
 * that can only be built after Social has been initialised. Each server call first checks the
 * number with CommonUtil.isPhoneNumber and reports a bad number to the listener without sending
 * anything. Requests go through UcHttp with this instance as the first argument, and recycle
 * passes the same object to HttpUtil.cancel before dropping the singleton.
 */
package com.garsavik.social.phone;

import android.content.Context;

import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.morepkg.MorePackageNameUtil;
import com.garsavik.social.R;
import com.garsavik.social.Social;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.config.LoginType;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.listener.BindPhoneListener;
import com.garsavik.social.listener.GetVerifyCodeListener;
import com.garsavik.social.listener.LoginListener;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.util.UcHttp;

/**
 * 类描述: 手机号登录
 */

public class PhoneManager {

    /**
     * This field is set to null by recycle, so the next getInstance builds a new instance and
     * repeats the init check.
     */
    private static PhoneManager phoneManager;

    /**
     * The body is empty when Social is initialised. Otherwise construction fails, so getInstance
     * throws until Social.isInit returns true.
     */
    private PhoneManager() {
        if (Social.isInit()) {
        } else {
            throw new IllegalArgumentException("you must init init in socialConfig first");
        }
    }

    public static synchronized PhoneManager getInstance() {
        if (phoneManager == null) {
            phoneManager = new PhoneManager();
        }
        return phoneManager;
    }

    /**
     * 手机登录
     */
    public void phoneLogin(final String phone, String smsCode, LoginListener loginListener) {
        // With no listener, nothing is sent and no error is raised.
        if (loginListener == null) return;
        loginListener.setLoginType(LoginType.PHONE);
        // onStartReqHttp runs before validation, so a bad number still produces a start callback
        // followed by onLoginFailed.
        loginListener.onStartReqHttp();
        Context context = BaseApplication.getContext();
        if (!CommonUtil.isPhoneNumber(phone)) {
            loginListener.onLoginFailed(ErrorCode.LOGIN_ERR, LoginType.PHONE, context.getString(R.string.phone_number_is_error));
            return;
        }
        PhoneLoginReq phoneLoginReq = new PhoneLoginReq();

        // The source app is the package name mapped through MorePackageNameUtil, so that variant
        // package names are reported under their normal name.
        phoneLoginReq.setDeviceId(CommonUtil.getAndroidId(context));
        phoneLoginReq.setSrcApp(MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
        phoneLoginReq.setPhone(phone);
        phoneLoginReq.setSmsCode(smsCode);

        // The response is parsed as a UserBean and given to the LoginListener, which also serves
        // as the HTTP callback.
        UcHttp.requestPostWithAk(this, SocialConfig.HOST, SocialConfig.LOGIN_WITH_PHONE, phoneLoginReq, loginListener
                , new TypeReference<BaseObjectBean<UserBean>>() {
                });
    }
    
    /**
     * 手机登录(Mob短信验证码)
     */
    public void phoneLoginSec(final String phone, String smsCode, LoginListener loginListener) {
        if (loginListener == null) return;
        loginListener.setLoginType(LoginType.PHONE);
        loginListener.onStartReqHttp();
        Context context = BaseApplication.getContext();
        if (!CommonUtil.isPhoneNumber(phone)) {
            loginListener.onLoginFailed(ErrorCode.LOGIN_ERR, LoginType.PHONE, context.getString(R.string.phone_number_is_error));
            return;
        }
        // This variant sends the code to the mob SMS login path, with fixed app id and zone
        // values, in place of the server's own SMS check.
        PhoneLoginSecReq phoneLoginSecReq = new PhoneLoginSecReq();
        phoneLoginSecReq.setAppId("YOUR_MOB_APP_ID");
        phoneLoginSecReq.setDeviceId(CommonUtil.getAndroidId(context));
        phoneLoginSecReq.setPhoneNum(phone);
        phoneLoginSecReq.setCode(smsCode);
        phoneLoginSecReq.setZone("86");

        UcHttp.requestPostWithAk(this, SocialConfig.HOST, "/web/user/mobSmsLogin", phoneLoginSecReq, loginListener
                , new TypeReference<BaseObjectBean<UserBean>>() {
                });
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(String phone, String smsCode, long userId, BindPhoneListener bindPhoneListener) {
        // A bad number is reported with failure code 1. A null listener makes the call return
        // without sending anything.
        if (bindPhoneListener == null) return;
        Context context = BaseApplication.getContext();
        if (!CommonUtil.isPhoneNumber(phone)) {
            bindPhoneListener.onFailed(1, context.getString(R.string.phone_number_is_error));
            return;
        }
        BindPhoneReq bindPhoneReq = new BindPhoneReq();
        bindPhoneReq.setPhone(phone);
        bindPhoneReq.setUserId(userId);
        bindPhoneReq.setSmsCode(smsCode);

        UcHttp.requestPostWithAk(this, SocialConfig.HOST, SocialConfig.BIND_PHONE, bindPhoneReq, bindPhoneListener
                , new TypeReference<BaseObjectBean<String>>() {
                });
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode(final String phone, GetVerifyCodeListener getVerifyCodeListener) {
        // The listener is used without a null check, so callers must pass one.
        Context context = BaseApplication.getContext();
        if (!CommonUtil.isPhoneNumber(phone)) {
            getVerifyCodeListener.onGetVerifyCodeFailed(ErrorCode.PHONE_NUMBER_ERROR, context.getString(R.string.phone_number_is_error), 0);
            return;
        }
        VerifyCodeReq verifyCodeReq = new VerifyCodeReq();
        verifyCodeReq.setPhone(phone);

        UcHttp.requestPostWithAk(this, SocialConfig.HOST, SocialConfig.GET_VERIFY_CODE_V3, verifyCodeReq, getVerifyCodeListener
                , new TypeReference<BaseObjectBean<String>>() {
                });
    }



    /**
     * 获取验证码(Mob)
     */
    public void getMobVerifyCode(final String zone, final String phone, GetVerifyCodeListener getVerifyCodeListener) {
        Context context = BaseApplication.getContext();
        if (!CommonUtil.isPhoneNumber(phone)) {
            getVerifyCodeListener.onGetVerifyCodeFailed(ErrorCode.PHONE_NUMBER_ERROR,
                    context.getString(R.string.phone_number_is_error), 0);
            return;
        }
        // Success is reported as soon as the request is handed to SMSSDK. This method does not
        // wait for any result from the SDK, and the zone is passed through unchecked.
        SMSSDK.getVerificationCode(zone, phone);
        getVerifyCodeListener.onGetVerifyCodeSuccess(0, "验证码已发送");
    }


    /**
     * Cancels the instance's requests, then clears the singleton. Calling this when no instance
     * exists does nothing.
     */
    public static void recycle() {
        if (phoneManager != null) {
            HttpUtil.cancel(phoneManager);
            phoneManager = null;
        }
    }

}
