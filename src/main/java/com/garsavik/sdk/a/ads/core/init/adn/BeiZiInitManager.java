/*
 * Initializes the BeiZis SDK once per process and reports the outcome through an InitCallback.
 * Callers set the static oaid and personalization flag first, because doInit reads them to choose
 * which BeiZis.init overload to call. The static initSucc flag is set only after the SDK call
 * returns, and from then on every init call becomes an immediate success callback. An exception
 * thrown during initialization is reported as failure code -1.
 */
package com.garsavik.sdk.a.ads.core.init.adn;

import android.app.Application;
import android.text.TextUtils;

import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
import com.garsavik.sdk.a.ads.core.init.InitCallback;

public class BeiZiInitManager {
    public static final String PLATFORM_STR = "";
    /**
     * Shared by all callers, and nothing here resets it, so once true it stays true for the
     * process.
     */
    private static boolean initSucc = false;
    private static String oaid;
    /**
     * true 个性化 false 非个性化
     */
    private static boolean supportPersonalized = true;

    private BeiZiInitManager() {
    }

    public static void setOaid(String oaid) {
        BeiZiInitManager.oaid = oaid;
    }

    public static void setSupportPersonalized(boolean supportPersonalized) {
        BeiZiInitManager.supportPersonalized = supportPersonalized;
    }

    public static void init(Application application, String appId, InitCallback initCallback) {
        if (initSucc) {
            if (initCallback != null) {
                initCallback.onSuccess(PLATFORM_STR);
            }
            return;
        }
        // Only Exception is caught, so an Error thrown by the SDK still reaches the caller, and
        // initSucc stays false in either case.
        try {
            doInit(application, appId, initCallback);
        } catch (Exception ex) {
            if (initCallback != null) {
                initCallback.onFailed(-1, "init exception");
            }
        }
    }

    private static void doInit(Application application, String appId, InitCallback initCallback) {

        // Both personalized mode and non-personalized mode without an OAID use the plain init.
        // Only non-personalized mode with an OAID passes the custom controller and the OAID.
        if (supportPersonalized) {
            BeiZis.init(application, appId);
        } else {
            if (TextUtils.isEmpty(oaid)) {
                BeiZis.init(application, appId);
            } else {
                BeiZis.init(application, appId, new BeiZiCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return super.isCanUseOaid();
                    }

                    @Override
                    public boolean isCanUseGaid() {
                        return super.isCanUseGaid();
                    }
                }, null, oaid);
            }
            // This line is reached only in the non-personalized branch, so it always passes false.
            BeiZis.setSupportPersonalized(supportPersonalized);
        }
        // The flag is set before the callback, so an init call made from inside onSuccess returns
        // at once.
        initSucc = true;
        if (initCallback != null) {
            initCallback.onSuccess(PLATFORM_STR);
        }
    }
}
