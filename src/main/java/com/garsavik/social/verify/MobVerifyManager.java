/*
 * Wraps the SecPure one-tap phone login as a single lazily created instance. preVerify asks the
 * SDK for a pre-verification result, caches it or a failure flag, and tells the current
 * PreVerifyListener; setPreVerifyListener replays that cached outcome to a listener registered
 * later. Verify runs the SDK's authorisation, and on success SecVerifyLogin posts the returned
 * token, opToken and operator to the server's quick-login endpoint through UcHttp, passing the
 * outcome to a VerifyListener. SecVerifyLogin does nothing until a pre-verification result is
 * cached, so preVerify must have completed first.
 */
package com.garsavik.social.verify;

import com.alibaba.fastjson.TypeReference;
import com.mob.secverify.SecPure;
import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.listener.LoginListener;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;
import com.garsavik.social.util.UcHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * MobVerifyManager是对Mob SecPure一键登录的简单封装。
 */
public class MobVerifyManager {
    private static final String TAG = "SecVerifyManager";
    /**
     * Last successful pre-verification result; set only by preVerify and never cleared here.
     */
    private PreVerifyResult preVerifyResults = null;
    private PreVerifyListener listener;
    private static MobVerifyManager mobVerifyManager = null;
    /**
     * Lets setPreVerifyListener report a failure that happened before the listener was set.
     */
    private boolean isPreVerifyFailure = false;  // 预验证是否已失败

    private MobVerifyManager() {

    }

    /**
     * Creates the instance on first call; the second null check inside the lock stops two threads
     * that both saw null from creating two.
     */
    public static MobVerifyManager getInstance() {
        if (mobVerifyManager == null) {
            synchronized (MobVerifyManager.class) {
                if (mobVerifyManager == null) {
                    mobVerifyManager = new MobVerifyManager();
                }
            }
        }
        return mobVerifyManager;
    }

    /**
     * 授权验证结果回调
     */
    public interface VerifyListener {
        void onVerifyLoginSuccess(int type, String message, String code, UserBean userBean);

        void onVerifyLoginFailed(int type, String message, String code);
    }

    public interface PreVerifyListener {
        void onPreVerifyComplete(PreVerifyResult preVerifyResult);

        void onPreVerifyFailure();
    }

    // 预登陆验证
    public void preVerify() {
        // When the user already has a phone login, no pre-verification runs and the cache and
        // failure flag keep their old values.
        if (UserManager.getInstance().hasPhoneLogin()) {
            return;//hasPhoneLogin 时不进行预取号
        }
        SecPure.preVerify(new OperationCallback<PreVerifyResult>() {
            @Override
            public void onComplete(PreVerifyResult data) {
                preVerifyResults = data;
                if (listener != null) {
                    listener.onPreVerifyComplete(data);
                }
                // A success clears any earlier failure so a later listener receives the result
                // rather than onPreVerifyFailure.
                isPreVerifyFailure = false;
            }

            @Override
            public void onFailure(VerifyException e) {
                if (listener != null) {
                    listener.onPreVerifyFailure();
                }
                isPreVerifyFailure = true;
                Logger.e(TAG, e.getCode() + "\n" + e.getMessage() + "\n" + e.getCause());
            }
        }, true);
    }

    // 授权验证
    public void Verify(VerifyListener verifyListener) {
        // The tokens returned on success go to SecVerifyLogin. An SDK failure is logged and
        // reported to verifyListener.
        SecPure.verify(new OperationCallback<VerifyResult>() {
            @Override
            public void onComplete(VerifyResult data) {
                String opToken = data.getOpToken();
                String token = data.getToken();
                String operator = data.getOperator();
                // The server login result is relayed unchanged to verifyListener.
                SecVerifyLogin(token, opToken, operator, new LoginListener() {
                    @Override
                    public void onLoginSuccess(int type, String message, String code, UserBean userBean) {
                        verifyListener.onVerifyLoginSuccess(type, message, code, userBean);
                    }

                    @Override
                    public void onLoginFailed(int type, String message, String code) {
                        verifyListener.onVerifyLoginFailed(type, message, code);
                    }
                });
            }

            @Override
            public void onFailure(VerifyException e) {
                Logger.e("VerifyException：", e.getCode() + "\n" + e.getMessage());
                // The SDK error code is given both as the type and, as text, as the code.
                verifyListener.onVerifyLoginFailed(e.getCode(), e.getMessage(), String.valueOf(e.getCode()));
            }
        });
    }

    public PreVerifyResult getPreVerifyResults() {
        return preVerifyResults;
    }

    public void setPreVerifyListener(PreVerifyListener listener) {
        this.listener = listener;
        // A cached result takes priority over the failure flag, so a listener gets at most one
        // callback here.
        if (preVerifyResults != null && listener != null) {
            listener.onPreVerifyComplete(preVerifyResults);
            isPreVerifyFailure = false;
        } else if (isPreVerifyFailure && listener != null) {
            listener.onPreVerifyFailure();
        }
    }

    // Mob一键登录
    public void SecVerifyLogin(String token, String opToken, String operator, LoginListener listener) {
        // Returns without calling listener, so a verify success with no cached pre-verification
        // result gives the caller no callback.
        if (preVerifyResults == null)
            return;
        Map<String, Object> kv = new HashMap<>();
        kv.put("appId", "YOUR_MOB_APP_ID");//固定传
        kv.put("token", token);//闪验SDK回调的token
        kv.put("opToken", opToken);//授权返回的 opToken
        kv.put("operator", operator);//授权返回的 operator
        kv.put("deviceId", "");//选传
        // kv has no userId, so UcHttp sends it through the plain HttpUtil.requestPost without
        // adding an ak.
        UcHttp.requestPostWithAk(this, SocialConfig.HOST, "/web/user/mobQuickPassLogin", kv, listener, new TypeReference<BaseObjectBean<UserBean>>() {
        });
    }
}
