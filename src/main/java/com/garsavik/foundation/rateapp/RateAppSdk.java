/*
 * Decides whether the rate dialog may be shown and keeps at most one instance open at a time.
 * showRateDialog passes only when no dialog is open, init has set the safety flag to true, the ROM
 * matches one of four brand checks, the remote config for that brand equals "1", and the stored
 * flag says it was not shown before. The flag is stored right after show, so later calls return
 * false while that preference holds true.
 */
package com.garsavik.foundation.rateapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.garsavik.foundation.config.ConfigManager;
import com.garsavik.foundation.util.SPUtil;
import com.garsavik.sdk.a.log.BLog;
import com.garsavik.sdk.a.oaid.core.blh.core.util.RomUtils;

public class RateAppSdk {
    /**
     * False until init(true) is called, so showRateDialog refuses every call before init.
     */
    private static boolean inPlayViewAdSafe;
    private static RateAppDialog rateAppDialog;

    private final static String TAG = "RateAppSdk";

    private final static String HAS_SHOW_DIALOG_SP_KEY = "blh_app_has_show_rate_dialog";

    public static void init(boolean inPlayViewAdSafe) {
        BLog.i(TAG, "init :" + inPlayViewAdSafe);
        RateAppSdk.inPlayViewAdSafe = inPlayViewAdSafe;
    }

    /**
     * Returns true only when a dialog was created and shown; a non-null listener is attached as
     * its dismiss listener.
     */
    public static boolean showRateDialog(Activity activity, int source, DialogInterface.OnDismissListener listener) {
        if (rateAppDialog != null) {
            BLog.i(TAG, "不再展示评价弹窗! 正在展示");
            return false;
        }
        if (!inPlayViewAdSafe) {
            BLog.i(TAG, "不再展示评价弹窗！not safe");
            return false;
        }
        String brand = "";
        if (RomUtils.isHuawei()) {
            brand = "Huawei";
        } else if (RomUtils.isXiaomi()) {
            brand = "Mi";
        } else if (RomUtils.isOppo()) {
            brand = "Oppo";
        } else if (RomUtils.isVivo()) {
            brand = "Vivo";
        }
        if (TextUtils.isEmpty(brand)) {
            BLog.i(TAG, "不再展示评价弹窗! 未知品牌手机");
            return false;
        }
        // The config key is "RateShow" followed by the brand label chosen above; any value other
        // than "1", including null, blocks the dialog.
        String paramsKey = "RateShow" + brand;
        String params = ConfigManager.getInstance(activity).getConfigParams(paramsKey);
        if (!"1".equals(params)) {
            BLog.i(TAG, "不再展示评价弹窗!" + paramsKey + params);
            return false;
        }

        boolean hasShow = (boolean) SPUtil.getParam(activity, HAS_SHOW_DIALOG_SP_KEY, false);
        if (hasShow) {
            BLog.i(TAG, "不再展示评价弹窗! 成功展示过一次了");
            return false;
        }

        rateAppDialog = new RateAppDialog(activity, source);
        if (listener != null) {
            rateAppDialog.setOnDismissListener(listener);
        }
        rateAppDialog.show();
        SPUtil.setParam(activity, HAS_SHOW_DIALOG_SP_KEY, true);

        BLog.i(TAG, "展示弹窗成功");

        return true;
    }

    /**
     * Called from RateAppDialog.dismiss to release the one-at-a-time guard.
     */
    public static void dismissDialog() {
        rateAppDialog = null;
    }
}
