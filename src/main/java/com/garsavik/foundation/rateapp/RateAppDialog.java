/*
 * Shows a centered dialog asking the user to rate the app and, on confirm, opens the app's page in
 * a store app. Window size is derived from the screen in onCreate; the left button only dismisses,
 * while the right button calls openMarket, sends a statistic and dismisses. show sends an exposure
 * statistic, and dismiss drops the activity and clears RateAppSdk's static reference so its
 * one-at-a-time guard is released.
 */
package com.garsavik.foundation.rateapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.garsavik.beilehu.android.R;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.morepkg.MorePackageNameUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.sdk.a.log.BLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RateAppDialog extends Dialog {
    private static final String TAG = "RateAppDialog";
    private Activity activity;
    private int source;

    /**
     * The context is cast to Activity, so a non-Activity context fails here with
     * ClassCastException; source is echoed into both statistics.
     */
    public RateAppDialog(@NonNull Context context, int source) {
        super(context, R.style.parent_lock_dialog);
        activity = (Activity) context;
        this.source = source;
        this.setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        int screenWidth = d.getWidth();
        int screenHeight = d.getHeight();
        // mul is the fraction of screen width used as margin on each side. Portrait 1080 wide:
        // margin (int)108, width 1080 - 216 = 864, height (int)(646 * 864 / 807) = 691. Landscape
        // 2000 wide uses 0.3: margin 600, width 800, height 640.
        double mul = 0.1;

        //判断横屏还是竖屏
        if (screenWidth > screenHeight) {
            mul = 0.3;
        }
        p.width = screenWidth - (int) ((screenWidth * mul)) * 2;
        // Height keeps a fixed 646:807 ratio to the computed width.
        p.height = (int) (646f * p.width / 807f);


        // Window size is applied before super.onCreate and before the content view is set.
        getWindow().setAttributes(p);
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.dialog_rate_app_layout);
            setCanceledOnTouchOutside(true);

            findViewById(com.garsavik.foundation.R.id.left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(com.garsavik.foundation.R.id.right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The success statistic is sent whether or not a store activity was started;
                    // only the log line carries the result.
                    boolean success = openMarket();

                    Map<String, Object> params = new HashMap<>();
                    params.put("source", source);
                    BlhTjUtil.tj("brate_app_success", params);
                    BLog.i(TAG, "open market:" + success + source);

                    dismiss();
                }
            });


        } catch (Exception e) {

        }
    }

    @Override
    public void show() {
        super.show();
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        BlhTjUtil.tj("brate_app_show", params);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
        RateAppSdk.dismissDialog();
    }

    /**
     * Returns false when the dialog was already dismissed (activity null) or when starting the
     * intent throws, for example when no app handles the market scheme.
     */
    private boolean openMarket() {
        try {
            if (activity == null) {
                return false;
            }
            List<String> homePkgList = new ArrayList<>();
            homePkgList.add("com.huawei.appmarket");
            homePkgList.add("com.oppo.market");
            homePkgList.add("com.xiaomi.market");
            homePkgList.add("com.heytap.market");
            homePkgList.add("com.bbk.appstore");
            String homePkgName = "";
            // The loop does not stop at the first hit, so when several listed stores are installed
            // the last installed one in list order becomes the target.
            for (String s : homePkgList) {
                boolean sInstall = CommonUtil.appIsInstalled(activity, s);
                if (sInstall) {
                    homePkgName = s;
                }
            }

            String pkgName = CommonUtil.getPackageName(activity);
            String channel = CommonUtil.getChannel(activity);
            // The package id put into the URI comes from MorePackageNameUtil.getLianYunPkgName,
            // given the own package name and channel.
            pkgName = MorePackageNameUtil.getLianYunPkgName(pkgName, channel);

            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without a found store the intent is left for the system to resolve to any app that
            // handles the market URI.
            if (!TextUtils.isEmpty(homePkgName)) {
                intent.setPackage(homePkgName);
            }
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
