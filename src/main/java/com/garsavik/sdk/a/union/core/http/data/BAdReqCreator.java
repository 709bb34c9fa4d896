/*
 * Fills the device-related fields of a BAdReq and returns that same object. It reads the version
 * codes of the maker's app store and of HMS_PACKAGE and AG_PACKAGE through PackageManager, the
 * country from the default locale, and the boot mark from a kernel file. Each lookup turns a
 * failure into an empty string instead of throwing.
 */
package com.garsavik.sdk.a.union.core.http.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * 填充广告请求中与设备相关的字段：接口版本、应用商店与 HMS 版本、国家码、开机标识
 */
class BAdReqCreator {
    static final String API_VERSION = "1.0";

    private static final String HMS_PACKAGE = "com.huawei.hwid";
    private static final String AG_PACKAGE = "com.huawei.appmarket";

    static BAdReq create(Context context, BAdReq req) {
        req.setApiVersion(API_VERSION);
        // For a maker not in the switch the store package is empty, and getVersionCode returns ""
        // without asking PackageManager.
        req.setAppStoreVer(getVersionCode(context, getAppStorePackage()));
        req.setHmsVerCode(getVersionCode(context, HMS_PACKAGE));
        req.setAgVerCode(getVersionCode(context, AG_PACKAGE));
        // The country can be an empty string when the default locale has none.
        req.setAgCountryCode(Locale.getDefault().getCountry());
        req.setBootMark(readBootMark());
        return req;
    }

    /**
     * The store of the phone's maker; empty for other makers.
     */
    private static String getAppStorePackage() {
        // Lower-casing with Locale.ROOT keeps the match independent of the device language. A null
        // manufacturer falls to the default case.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        switch (manufacturer) {
            case "huawei":
            case "honor":
                return AG_PACKAGE;
            case "xiaomi":
                return "com.xiaomi.market";
            case "oppo":
            case "oneplus":
            case "realme":
                return "com.heytap.market";
            case "vivo":
                return "com.bbk.appstore";
            default:
                return "";
        }
    }

    /**
     * Empty when the package is not installed.
     */
    private static String getVersionCode(Context context, String packageName) {
        // A missing context gives an empty string just as an uninstalled package does.
        if (context == null || packageName.isEmpty()) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // The int versionCode is sent as a decimal string. For example, 120300 becomes
            // "120300".
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The kernel's id of the current boot, empty when it cannot be read.
     */
    private static String readBootMark() {
        // try-with-resources closes the file. Only its first line is used, with surrounding
        // whitespace trimmed.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
