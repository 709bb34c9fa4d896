/*
 * Wraps the Umeng one-tap phone verification SDK for sign-in. initConfig stores the app id, secret
 * and auth page UI config in static fields, and the constructor builds UMVerifyHelper from them.
 * Results from the SDK arrive in umTokenResultListener, which keeps the envAvailable flag up to
 * date and forwards tokens, page events and failures to the single UMVerifyListener. UI clicks
 * reach that listener through a separate click listener. UMengLogin then exchanges a token for a
 * user through UcHttp. Below Android M the helper stays null, and every method that needs it
 * returns early.
 */
package com.garsavik.social.umeng.uverify;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.morepkg.MorePackageNameUtil;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.listener.LoginListener;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;
import com.garsavik.social.util.UcHttp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述: 友盟管理
 */
public class UMengManager {

    private static final String TAG = "UMengManager";

    /**
     * Timeout in milliseconds for getLoginToken when the verify page opens.
     */
    private static final int TIME_OUT = 3000;
    /**
     * Timeout in milliseconds for the pre-login fetch in preLogin.
     */
    private static final int PRE_TIME_OUT = 10000;

    private Context context;
    private static String appId;
    private static String secret;
    /**
     * Set only by the token listener: true on code 600024 and false on 600012.
     */
    private boolean envAvailable = false;
    /**
     * Set on a successful pre-login. While it is false, each 600001 page-show event runs preLogin
     * again.
     */
    private boolean accelerateLoginSuccess = false;
    private static UMengManager uMengManager;
    private UMVerifyListener UMVerifyListener;
    private UMVerifyHelper umVerifyHelper;
    private String verifyId;
    /**
     * The field is static, so a config set through any update method also applies to an instance
     * built later.
     */
    private static UMAuthUIConfig umAuthUIConfig;

    /**
     * This must run before getInstance first builds the instance, because the constructor reads
     * secret and umAuthUIConfig from these static fields.
     */
    public static void initConfig(String appid, String umeng_secret, UMAuthUIConfig config) {
        appId = appid;
        secret = umeng_secret;
        SocialConfig.UMENGAPPID = appId;
        umAuthUIConfig = config;
    }

    public UMengManager() {
        try {
            context = BaseApplication.getContext();
            // Below API 23 the helper stays null, which turns every public method here into a
            // no-op or a default return.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                umVerifyHelper = null;
                return;
            }
            umVerifyHelper = UMVerifyHelper.getInstance(context, umTokenResultListener);
            umVerifyHelper.setAuthSDKInfo(secret);
            umVerifyHelper.setLoggerEnable(BaseApplication.isDebug);
            umVerifyHelper.setAuthUIConfig(umAuthUIConfig);
            // Click codes 700002 and 700003 both go to onClickLogin, 700000 goes to onClickBack
            // and 700004 goes to onClickPrivacy. Code 700001 and any other code are ignored here.
            umVerifyHelper.setUIClickListener(new UMAuthUIControlClickListener() {
                @Override
                public void onClick(String code, Context context, String jsonObj) {
                    Logger.d(TAG, "UI CLICK:\n" + code + "\n" + jsonObj);
                    if (UMVerifyListener == null) return;
                    switch (code) {
                        case "700002":
                        case "700003":
                            UMVerifyListener.onClickLogin(jsonObj);
                            break;
                        case "700001":
                            break;
                        case "700000":
                            UMVerifyListener.onClickBack();
                            break;

                        case "700004":
                            UMVerifyListener.onClickPrivacy(jsonObj);
                            break;

                    }

                }
            });

            // The result of this check comes back through umTokenResultListener as code 600024 or
            // 600012, which sets envAvailable.
            umVerifyHelper.checkEnvAvailable(2);
        } catch (Exception e) {
            // Any exception during setup is reported to Umeng analytics and is not rethrown. The
            // helper can then be left partly configured.
            MobclickAgent.reportError(BaseApplication.getContext(), e);
        }

    }

    /**
     * 更新授权页UI配置
     */
    public void updateAuthUIConfig(UMAuthUIConfig umAuthUIConfig) {
        // A null config is ignored, so the current UI config stays in place.
        if (umVerifyHelper == null) return;
        if (umAuthUIConfig == null) return;

        this.umAuthUIConfig = umAuthUIConfig;
        umVerifyHelper.setAuthUIConfig(this.umAuthUIConfig);
    }

    public void setBackHide(UMAuthUIConfig umAuthUIConfig) {
        if (umVerifyHelper == null) return;
        // The new config is applied only when the current one shows the return button. If it is
        // already hidden, the call does nothing.
        if (this.umAuthUIConfig.isNavReturnHidden()) return;

        this.umAuthUIConfig = umAuthUIConfig;
        umVerifyHelper.setAuthUIConfig(this.umAuthUIConfig);
    }

    public void setBackShow(UMAuthUIConfig umAuthUIConfig) {
        if (umVerifyHelper == null) return;
        // The mirror of setBackHide: the new config is applied only when the current one hides the
        // return button.
        if (!this.umAuthUIConfig.isNavReturnHidden()) return;
        this.umAuthUIConfig = umAuthUIConfig;
        umVerifyHelper.setAuthUIConfig(this.umAuthUIConfig);
    }

    public static UMengManager getInstance() {

        // The instance is created lazily under the class lock, and the null check is repeated
        // inside the lock so that concurrent first calls build only one instance.
        if (uMengManager == null) {
            synchronized (UMengManager.class) {
                if (uMengManager == null || uMengManager.umVerifyHelper == null) {
                    uMengManager = new UMengManager();
                }
            }
        }

        return uMengManager;
    }

    /**
     * The flag is returned as it stands after the call. If it was false, a new check is started,
     * and its result only updates the flag when it reaches the token listener.
     */
    public boolean checkEnvAvailable() {
        if (umVerifyHelper == null) return false;
        if (!envAvailable)
            umVerifyHelper.checkEnvAvailable(2);
        return envAvailable;
    }

    public void keepAuthPageLandscapeFullScreen(boolean isFull) {
        if (umVerifyHelper == null) return;
        umVerifyHelper.keepAuthPageLandscapeFullScreen(isFull);
    }

    /**
     * @param config 授权页自定义布局配置
     */
    public void openVerifyPage(UMAuthRegisterXmlConfig config) {
        if (umVerifyHelper == null) return;
        // The previous custom layout is removed first, so only the layout passed in this call is
        // registered.
        umVerifyHelper.removeAuthRegisterXmlConfig();
        umVerifyHelper.addAuthRegisterXmlConfig(config);
        // The token, or a failure, is delivered later through umTokenResultListener.
        umVerifyHelper.getLoginToken(context, TIME_OUT);
    }

    public void preLogin() {
        if (umVerifyHelper == null) return;
        // Pre-login is skipped when the user already has a phone login or the environment check
        // has not passed.
        if (UserManager.getInstance().hasPhoneLogin()) return;
        if (!checkEnvAvailable()) return;
        // The start time is used only to log how long the pre-login took.
        final long startTime = System.currentTimeMillis();
        umVerifyHelper.accelerateLoginPage(PRE_TIME_OUT, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                accelerateLoginSuccess = true;
                Logger.d(TAG, "pre Login SUCCESS -->" + s);
                Logger.d(TAG, "预取号成功耗时：" + (System.currentTimeMillis() - startTime) + "ms");
            }

            @Override
            public void onTokenFailed(String s, String s1) {
                Logger.d(TAG, "pre Login FAILED -->" + s + "\n" + s1);
                Logger.d(TAG, "预取号失败耗时：" + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }

    /**
     * Lets callers reset the flag, so that the next page-show event runs preLogin again.
     */
    public void setAccelerateLoginSuccess(boolean accelerateLoginSuccess) {
        this.accelerateLoginSuccess = accelerateLoginSuccess;
    }

    public void quitVerifyPage() {

        if (umVerifyHelper == null) return;
        umVerifyHelper.quitLoginPage();

    }


    public String getCurrentCarrierName() {

        if (umVerifyHelper == null) return "";
        return umVerifyHelper.getCurrentCarrierName();
    }

    /**
     * The SDK reports status codes through onTokenSuccess as well as through onTokenFailed, so
     * onTokenSuccess switches on the code rather than assuming a token arrived.
     */
    private UMTokenResultListener umTokenResultListener = new UMTokenResultListener() {

        @Override
        public void onTokenSuccess(String s) {

            Logger.d(TAG, "token success -> \n" + s);

            try {
                // If parsing yields nothing or throws, the listener receives onTokenFailed, with
                // the raw string or a fixed message.
                UMTokenRet tokenRet = JSON.parseObject(s, UMTokenRet.class);
                if (tokenRet == null) {
                    if (UMVerifyListener == null) return;
                    UMVerifyListener.onTokenFailed(s);
                    return;
                }
                if (TextUtils.isEmpty(tokenRet.getCode())) {
                    if (UMVerifyListener == null) return;
                    UMVerifyListener.onTokenFailed(tokenRet.getMsg());
                    return;
                }
                switch (tokenRet.getCode()) {
                    // 获取token成功
                    case "600000":
                        if (UMVerifyListener == null) return;
                        UMVerifyListener.onTokenSuccess(tokenRet.getToken());
                        break;
                    // 授权页拉起
                    case "600001":
                        // A page shown without a successful pre-login starts one, so a later
                        // opening can use it.
                        if (!accelerateLoginSuccess) {
                            preLogin();
                        }
                        if (UMVerifyListener == null) return;
                        UMVerifyListener.onPageShow();
                        break;
                    // 检测到终端环境安全认证不通过
                    case "600012":
                        envAvailable = false;
                        break;
                    // 检测到终端环境安全认证通过
                    case "600024":
                        envAvailable = true;
                        break;
                    // 不做处理
                    case "600013":

                        break;

                    // Any code not listed is forwarded as a failure carrying the SDK's message.
                    // Codes 600012, 600024 and 600013 are not forwarded to the listener.
                    default:
                        if (UMVerifyListener == null) return;
                        UMVerifyListener.onTokenFailed(tokenRet.getMsg());

                }
            } catch (Exception e) {
                if (UMVerifyListener == null) return;
                UMVerifyListener.onTokenFailed("发送exception错误");
            }
        }

        @Override
        public void onTokenFailed(String s) {
            Logger.d(TAG, "token failed -> \n" + s);
            try {
                // The loading indicator is hidden before the listener check, so it is cleared even
                // when no listener is set.
                umVerifyHelper.hideLoginLoading();
                if (UMVerifyListener == null) return;
                UMTokenRet tokenRet = JSON.parseObject(s, UMTokenRet.class);
                // An unparseable result or a result without a code is forwarded as the raw string.
                if (tokenRet == null || tokenRet.getCode() == null) {
                    UMVerifyListener.onTokenFailed(s);
                    return;
                }
                switch (tokenRet.getCode()) {
                    // 点击登录，切换到其他登录方式
                    case "700001":
                        UMVerifyListener.onClickSwitchOther();
                        break;
                    // 点击返回键
                    case "700000":
                        UMVerifyListener.onClickBack();
                        break;

                    default:
                        UMVerifyListener.onTokenFailed(tokenRet.getMsg());
                        break;
                }
            } catch (Exception e) {
                UMVerifyListener.onTokenFailed("发送exception错误");
            }
        }
    };


    public void UMengLogin(String tokenCode, LoginListener mLoginListener) {
        // Does nothing below API 23, so the login listener gets no callback there.
        if (umVerifyHelper == null) return;

        // The app id is taken from SocialConfig.UMENGAPPID, which initConfig fills in.
        Map<String, Object> params = new HashMap<>();
        params.put("tokenCode", tokenCode);
        params.put("umengAppId", SocialConfig.UMENGAPPID);
        params.put("os", 2);
        params.put("srcApp", MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
        params.put("deviceId", CommonUtil.getAndroidId(context));
        params.put("verifyId", getVerifyId());

        UcHttp.requestPostWithAk(this, SocialConfig.HOST, SocialConfig.LOGIN_WITH_UMENG, params, mLoginListener
                , new TypeReference<BaseObjectBean<UserBean>>() {
                });

    }


    private String getVerifyId() {
        if (umVerifyHelper == null) return "";
        // The verify id is fetched from the helper once and then reused while it is non-empty.
        if (TextUtils.isEmpty(verifyId))
            verifyId = umVerifyHelper.getVerifyId(context);
        return verifyId;
    }


    /**
     * Receives events from the SDK. Only one listener is held at a time, and every callback is
     * skipped while it is null.
     */
    public interface UMVerifyListener {
        void onTokenSuccess(String token);

        void onTokenFailed(String msg);

        void onPageShow();

        void onClickBack();

        void onClickLogin(String jsonObj);

        void onClickSwitchOther();

        void onClickPrivacy(String jsonObj);
    }


    /**
     * Replaces any earlier listener. clearUMVerifyListener sets it back to null, which stops all
     * forwarding.
     */
    public void setUMVerifyListener(UMVerifyListener listener) {
        this.UMVerifyListener = listener;
    }

    public void clearUMVerifyListener() {
        this.UMVerifyListener = null;
    }

}
