package com.garsavik.foundation.activity.base;

import com.garsavik.ad.AdManager;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.beilehu.android.BuildConfig;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;

/**
 * The application named in the manifest. onCreate does the start-up work; the work that needs the
 * user's agreement to the privacy terms runs in agreeInit, at start-up once agreed, or when the
 * user agrees on the home screen.
 */
public class BeilehuApplication extends BaseApplication {
    private static final String TAG = "BeilehuApplication";

    private static BeilehuApplication sInstance;

    public static BeilehuApplication instance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        isDebug = BuildConfig.DEBUG;
        Logger.init(isDebug);
        Constant.DEVICE_IS_PAD = CommonUtil.isPad(this);
        CommonUtil.addLaunchedCount(this);
        // Loads the shipped config before anything reads it.
        ConfigManager.getInstance(this);
        AdManager.getInstance().initSafeTime(this);
        if (AgreementManager.getInstance().getAgreementService().isAgree(this)) {
            agreeInit(false);
        }
    }

    /**
     * Starts what needs the user's agreement. isFirstAgree is true when the user has just agreed.
     */
    public void agreeInit(boolean isFirstAgree) {
        Logger.i(TAG, "agreeInit isFirstAgree:" + isFirstAgree);
    }
}
