// Stand-in for Umeng one-key login (com.umeng.umverify): no carrier network here, so it answers unavailable.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * The environment check answers 600012 (not usable) and every token request fails, each on the
 * main thread after the call, through the listener the SDK would use; no auth page opens.
 */
public class UMVerifyHelper {

    private static final String UNAVAILABLE = "{\"code\":\"600012\",\"msg\":\"一键登录不可用\"}";
    private static final String NO_TOKEN = "{\"code\":\"600011\",\"msg\":\"无移动网络，获取token失败\"}";

    private final UMTokenResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMVerifyHelper(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    /**
     * The secret is ignored in this stub; the SDK needs it before any check or token request.
     */
    public void setAuthSDKInfo(String secret) {
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void keepAuthPageLandscapeFullScreen(boolean full) {
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    /**
     * Always an empty string here; the SDK names the SIM's carrier.
     */
    public String getCurrentCarrierName() {
        return "";
    }

    /**
     * Always an empty string here, where the SDK gives an id for the verify session.
     */
    public String getVerifyId(Context context) {
        return "";
    }

    public void checkEnvAvailable(int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenSuccess(UNAVAILABLE);
            }
        });
    }

    public void getLoginToken(Context context, int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenFailed(NO_TOKEN);
            }
        });
    }

    public void accelerateLoginPage(int timeout, final UMPreLoginResultListener preListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                preListener.onTokenFailed("", NO_TOKEN);
            }
        });
    }
}
