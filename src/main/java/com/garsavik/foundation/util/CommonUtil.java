/*
 * Stateless static helpers, grouped by the section markers below. The custom channel and the
 * launch count are stored through SPUtil, and the review flag is read from ConfigManager. Most
 * device and package lookups catch exceptions and return "", null or -1 instead of throwing.
 * isNetworkConnected and isWifi are both built on getNetworkTypeInt.
 */
package com.garsavik.foundation.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.garsavik.foundation.config.ConfigManager;

/**
 * Static helpers: sizes, screen, channel, app and device info, network, hashing, opening apps.
 */
public final class CommonUtil {
    private static final String TAG = "CommonUtil";
    /**
     * These keys name stored preferences, so renaming one loses the values already saved under it.
     */
    private static final String SP_KEY_CUSTOM_CHANNEL = "blh_custom_channel";
    private static final String SP_KEY_LAUNCHED_COUNT = "blh_launched_count";

    /**
     * The private constructor means no instances can be created.
     */
    private CommonUtil() {
    }

    // ------------------------------ sizes and screen ------------------------------

    public static int dp2px(Context context, float dp) {
        // Adding 0.5f before the int cast rounds positive values: 10dp at density 2.75 is 27.5 +
        // 0.5 = 28.0, giving 28 rather than 27. Negative values are only truncated toward zero.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // The same rounding in reverse: 28px at density 2.75 is about 10.18 + 0.5, giving 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * {width, height} of the app's display metrics.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * {width, height} of the activity's window area.
     */
    public static int[] getWindowScreenSize(Activity activity) {
        Point point = new Point();
        // getSize reports the area available to the app, which can be smaller than
        // getDeviceScreenSize's getRealSize.
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return new int[]{point.x, point.y};
    }

    /**
     * {width, height} of the whole device screen, system bars included.
     */
    public static int[] getDeviceScreenSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return new int[]{point.x, point.y};
    }

    /**
     * Pixels per inch along the diagonal.
     */
    public static int getScreenPPi(DisplayMetrics dm) {
        // Each side is converted to inches using that axis's physical dpi.
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        double inches = Math.sqrt(w * w + h * h);
        // Zero inches happens when both pixel counts are 0; that case falls back to densityDpi
        // instead of dividing by zero.
        if (inches <= 0) {
            return dm.densityDpi;
        }
        // For 1080x1920 at 400 dpi on both axes, the diagonal is about 2202.9 px over about 5.507
        // inches, which gives 400.
        return (int) Math.round(Math.sqrt((double) dm.widthPixels * dm.widthPixels + (double) dm.heightPixels * dm.heightPixels) / inches);
    }

    /**
     * A pad is a device whose screen layout is large or bigger.
     */
    public static boolean isPad(Context context) {
        // The size bits are ordered small, normal, large, xlarge, so both large and xlarge count
        // as a pad.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 1 phone, 2 pad.
     */
    public static int getDeviceType(Context context) {
        return isPad(context) ? 2 : 1;
    }

    // ------------------------------ app and channel ------------------------------

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            // Any failure, including a missing package, gives "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(info.loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The store channel from the manifest's UMENG_CHANNEL meta-data; "self" when there is none.
     */
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is needed for metaData to be filled in at all.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                // Going through toString also handles meta-data that Android stores as a number,
                // so a value like 1001 still comes back as "1001".
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (Exception e) {
        }
        // Reached when the meta-data is missing or empty, or on any exception.
        return "self";
    }

    public static boolean isOppoChannel(Context context) {
        // An exact, case-sensitive comparison against the getChannel result.
        return "oppo".equals(getChannel(context));
    }

    /**
     * Stores the custom (VasDolly) channel.
     */
    public static void setBlhCustomChannel(Context context, String channel) {
        // getChannel never reads this value back.
        SPUtil.setParam(context, SP_KEY_CUSTOM_CHANNEL, channel);
    }

    /**
     * True while the shipped or online config sets "InReview" to "1" (the version is in a store's
     * review): no splash, banner or reward ads then.
     */
    public static boolean appInReview(Context context) {
        // "1".equals is false when the parameter is absent or null.
        return "1".equals(ConfigManager.getInstance(context).getConfigParams("InReview"));
    }

    /**
     * How often the app has started, counted by BeilehuApplication.
     */
    public static int getLaunchedCount(Context context) {
        // Returns 0 until addLaunchedCount has stored a value.
        return (int) SPUtil.getParam(context, SP_KEY_LAUNCHED_COUNT, 0);
    }

    public static void addLaunchedCount(Context context) {
        // The first call stores 1.
        SPUtil.setParam(context, SP_KEY_LAUNCHED_COUNT, getLaunchedCount(context) + 1);
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null process list falls through to return null.
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Null when no listed process has this pid.
        return null;
    }

    // ------------------------------ device ------------------------------

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The app does not hold READ_PHONE_STATE, so there is no IMEI to read.
     */
    public static String getIMIE(Context context) {
        return "";
    }

    /**
     * Android hides the MAC address from apps.
     */
    public static String getMacAddress(Context context) {
        return "";
    }

    /**
     * The app asks for no location permission.
     */
    public static Location getLocation(Context context) {
        return null;
    }

    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives the SIM's MCC+MNC string.
            return tm == null ? "" : tm.getSimOperator();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first IPv4 address of a network interface that is not loopback, or "".
     */
    public static String getIP(Context context) {
        try {
            // The first match in the system's interface order wins, so the result may be any
            // active interface.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getCurrentUserAgent() {
        // The runtime's http.agent property, which is not the WebView user agent.
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }

    public static String getWebViewUserAgent(Context context) {
        try {
            // Catching Throwable means errors from the WebView provider, not just exceptions, also
            // fall back to the runtime agent.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            return getCurrentUserAgent();
        }
    }

    public static boolean isGooglePlayAvaiable(Context context) {
        // This only checks whether the Play Store package is installed.
        return appIsInstalled(context, "com.android.vending");
    }

    /**
     * 1 when an su binary is found, else 0.
     */
    public static int isRoot() {
        // Only these three fixed paths are checked for existence; an su binary anywhere else gives
        // 0.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Installed packages, comma separated, wrapped by QzkkUtil.
     */
    public static String getPackageListEnpt(Context context) {
        try {
            StringBuilder sb = new StringBuilder();
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                // A comma goes before every entry except the first, giving "a,b,c" with no
                // trailing comma.
                if (sb.length() > 0) sb.append(',');
                sb.append(info.packageName);
            }
            return QzkkUtil.getVideoMinfo(sb.toString());
        } catch (Exception e) {
            // Unlike most helpers here, a failure returns null rather than "".
            return null;
        }
    }

    // ------------------------------ network ------------------------------

    /**
     * The ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE...), -1 when
     * there is none.
     */
    public static int getNetworkTypeInt(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that is present but not connected counts as none.
            if (info == null || !info.isConnected()) {
                return -1;
            }
            return info.getType();
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // The comparison uses >= because TYPE_MOBILE is 0, so a plain > would report mobile data
        // as offline.
        return getNetworkTypeInt(context) >= 0;
    }

    public static boolean isWifi(Context context) {
        return getNetworkTypeInt(context) == ConnectivityManager.TYPE_WIFI;
    }

    // ------------------------------ text and data ------------------------------

    /**
     * Mainland mobile number: 11 digits starting with 1[3-9].
     */
    public static boolean isPhoneNumber(String phone) {
        // "13812345678" matches. "12812345678" fails on its second digit, and "+8613812345678"
        // fails because of the anchors.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isSameDate(long time1, long time2) {
        // Both times are read in the default time zone, so 23:30 and 00:30 the next day give
        // false.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static String getMD5(String text) {
        // Null gives "" without hashing. UTF-8 makes the hash independent of the platform charset.
        return text == null ? "" : getMD5(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Lowercase hex, 32 characters.
     */
    public static String getMD5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns the signed byte into 0..255, so -1 becomes "ff", and %02x pads 10
                // to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Indents a json text; other text comes back unchanged.
     */
    public static String formatToJson(String json) {
        // Null and "" are returned as given.
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        try {
            String s = json.trim();
            // A leading "[" is parsed as an array and anything else as an object. Text that fails
            // to parse, such as "abc", is returned unchanged.
            return s.startsWith("[") ? new JSONArray(s).toString(2) : new JSONObject(s).toString(2);
        } catch (Exception e) {
            return json;
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    // ------------------------------ other apps ------------------------------

    public static boolean appIsInstalled(Context context, String pkgName) {
        // Null or empty names return false without asking the package manager.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught; any other exception reaches the caller.
            return false;
        }
    }

    public static void openApp(Context context, String pkgName) {
        // Null when the package is not installed or has no launcher activity; the method then
        // returns quietly.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent == null) {
            return;
        }
        // NEW_TASK lets a context that is not an activity start the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openBrowser(Context context, String url) {
        try {
            // A null url or a missing handler throws here, and both end in the log below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, "openBrowser " + e.getMessage());
        }
    }

    /**
     * Opens the app's page in a store app; only logs when there is none.
     */
    public static void openMarket(Context context, String pkgName, String appName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // appName is used only in this log message.
            Logger.e(TAG, "openMarket no market for " + appName);
        }
    }

    /**
     * Starts the installer for apkFile, shared through the FileProvider of authority.
     */
    public static void installApk(Context context, String authority, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // authority must name a FileProvider declared in the manifest whose paths cover
            // apkFile; otherwise getUriForFile throws.
            uri = FileProvider.getUriForFile(context, authority, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Not caught, so a device with no installer for this type throws to the caller.
        context.startActivity(intent);
    }
}
