package com.garsavik.foundation.activity.base;

import com.garsavik.beilehu.android.BuildConfig;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;

/**
 * The application named in the manifest. onCreate does the start-up work; the work that needs the
 * user's agreement to the privacy terms runs in agreeInit.
 */
public class BeilehuApplication extends BaseApplication {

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
    }
}
