// Stand-in for MobTech mob tools (com.mob.tools.utils): only what the SecVerify code calls.
package com.mob.tools.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.mob.MobSDK;

public class DH {

    /** Device and app facts, read at once. */
    public static class SyncMtd {

        public static boolean checkPermission(String permission) {
            return MobSDK.getContext() != null
                    && MobSDK.getContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        public static String getPackageName() {
            return MobSDK.getContext() == null ? "" : MobSDK.getContext().getPackageName();
        }

        public static String getAppVersionName() {
            try {
                return MobSDK.getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                return "";
            }
        }

        public static String getBrand() {
            return Build.BRAND;
        }

        public static String getModel() {
            return Build.MODEL;
        }
    }
}
