package com.garsavik.foundation.activity.base;

import android.content.Context;

import com.garsavik.ad.AdManager;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.beilehu.android.BuildConfig;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.cuschannel.CustomChannelUtil;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.activity.sem.SEMActiveMode;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.oaid.OaidHelper;
import com.garsavik.sdk.a.push.BPushSdk;
import com.garsavik.foundation.util.cpa.BlhSEMManager;
import com.garsavik.foundation.util.cpa.SEMActiveReq;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.social.Social;

import org.json.JSONObject;

/**
 * The application named in the manifest. onCreate does the start-up work; the work that needs the
 * user's agreement to the privacy terms runs in agreeInit, at start-up once agreed, or when the
 * user agrees on the home screen.
 */
public class BeilehuApplication extends BaseApplication {
    private static final String TAG = "BeilehuApplication";

    private static BeilehuApplication sInstance;

    /**
     * Activation mode B: set when the user plays a second video; tryReportActiveB then reports.
     */
    public static boolean ACTIVE_B_LOOK_VIDEO_READY = false;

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
        CustomChannelUtil.initChannel(this);
        // The first launch time goes with the base request parameters.
        BlhSEMManager.getInstance().saveActiveTime(this);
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
        OaidHelper.tryGetIds(this);
        BPushSdk.init(this, isDebug);
        Social.setWxAppId(BuildConfig.WX_APP_ID);
        Social.init();
        // Activation mode A reports once the user has agreed.
        if (SEMActiveMode.A.equals(BuildConfig.SEM_ACTIVE_MODE)
                && !BlhSEMManager.getInstance().hasReportActive(this)) {
            BlhSEMManager.getInstance().reportActiveV2(this, new SEMActiveReq(this));
        }
    }

    /**
     * Activation mode B reports once, after the user has watched a second video.
     */
    public static void tryReportActiveB() {
        Context context = getContext();
        if (!SEMActiveMode.B.equals(BuildConfig.SEM_ACTIVE_MODE) || !ACTIVE_B_LOOK_VIDEO_READY
                || BlhSEMManager.getInstance().hasReportActive(context)) {
            return;
        }
        BlhSEMManager.getInstance().reportActiveV2(context, new SEMActiveReq(context));
    }

    /**
     * Sends the analytics super properties again, after the user or a setting changed.
     */
    public static void addBlhTjSupperProperties() {
        BlhTjUtil.updateBlhSuperProperties(new JSONObject());
    }
}
