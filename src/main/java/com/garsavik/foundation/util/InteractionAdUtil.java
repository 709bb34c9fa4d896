/*
 * Decides whether an interaction ad should be loaded for an activity, and holds the one
 * InteractionLoader currently in use. The two-argument startLoadAd filters by device type,
 * excluded activities and time since the last splash, then calls the one-argument form. That form
 * checks privacy consent, the ad switch and VIP status, then replaces any earlier loader with a
 * new one and starts its load. The public isComeFromPushStart flag is set by callers and consumed
 * once per load attempt.
 */
package com.garsavik.foundation.util;

import android.app.Activity;
import android.content.Context;

import com.garsavik.ad.AdManager;
import com.garsavik.ad.v2.interaction.InteractionLoader;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.foundation.activity.splash.SplashActivity;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.sdk.a.ads.BAdsSdk;
import com.garsavik.sdk.a.log.BLog;
import com.garsavik.social.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class InteractionAdUtil {
    private static final String TAG = "InteractionAdUtil";
    private static InteractionLoader interactionLoader;
    /**
     * This is a one-shot flag: the next startLoadAd(Activity) call reads it, resets it to false
     * and passes true to the loader.
     */
    public static boolean isComeFromPushStart = false;


    /**
     * Skips tablets and listed activities, then enforces the splash interval. SplashActivity is
     * appended to forceActivities on every call, so the list must be mutable; a null list skips
     * SplashActivity alone.
     */
    public static void startLoadAd(Activity activity, List<Class<? extends Activity>> forceActivities) {
        if (CommonUtil.isPad(activity)) {
            Logger.v(TAG, "pad not show interaction");
            return;
        }
        if (forceActivities == null) {
            forceActivities = new ArrayList<>();
        }
        forceActivities.add(SplashActivity.class);
        if (forceActivities != null) {
            for (Class<? extends Activity> clazz : forceActivities) {
                if (clazz.isInstance(activity)) {
                    Logger.v(TAG, "AppForeground not show : force activity is not display activity");
                    return;
                }
            }
        }

        Context context = BaseApplication.getContext();
        // When nothing is stored, the default is the current time, which makes offset 0 and holds
        // the ad back until a splash time has been saved.
        long lastSplashTime = (long) SPUtil.getParam(context, "splashInterval", System.currentTimeMillis());
        // Integer division drops the leftover milliseconds. Example: a splash 90 500 ms ago gives
        // offset 90; with a 60-second interval loading proceeds, while 30 000 ms ago gives 30 and
        // returns early.
        long offset = (System.currentTimeMillis() - lastSplashTime) / 1000;
        if (offset < AdManager.getInstance().getSplashIntervalSeconds()) {
            Logger.v(TAG, "not show interaction : offset second:" + offset);
            return;
        }
        startLoadAd(activity);
    }


    public static void startLoadAd(Activity activity) {
        boolean isComeFromPush = false;
        if (isComeFromPushStart) {
            isComeFromPush = true;
            isComeFromPushStart = false;
            BLog.e(TAG, "startLoadAd: come from push start");
        }
        //如果没有同意隐私协议 直接返回
        if (!AgreementManager.getInstance().getAgreementService().isAgree(activity)) {
            Logger.e(TAG, "can not show interaction because agreement is not ~~~");
            return;
        }
        if (!AdManager.getInstance().showInteraction() || UserManager.getInstance().isSVip() || UserManager.getInstance().isErgeVip()) {
            Logger.e(TAG, "can not show interaction because is banner safe or is vip");
            return;
        }
        // This is reached only after the consent check above has passed.
        BAdsSdk.agreeInit();
        // The earlier loader is destroyed before a new one is built, so only one loader is active.
        // The listener below also destroys the loader when the ad is closed or fails.
        if (interactionLoader != null) {
            interactionLoader.destroy();
        }


        interactionLoader = new InteractionLoader.Builder().build(activity, new InteractionLoader.InteractionAdListener() {

            @Override
            public void onAdRequest() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdImp() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClickClose() {
                if (interactionLoader != null) {
                    interactionLoader.destroy();
                }
            }

            @Override
            public void onAdFailed(String e) {
                if (interactionLoader != null) {
                    interactionLoader.destroy();
                }
            }
        });

        Logger.e(TAG, "start load interaction");
        // The push flag captured at the top is applied before loadAd so that this load request
        // carries it.
        interactionLoader.setParams(isComeFromPush);
        interactionLoader.loadAd();

    }
}
