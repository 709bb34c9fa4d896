/*
 * Static helpers for the browser: building a mini program path from segments, launching a URL only
 * when some activity can handle it, queuing a file with the system DownloadManager, and checking
 * whether a file parses as an APK. Each method stands alone and shares no state.
 */
package com.calnotix.android.browser.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.calnotix.android.jssdk.impl.LogUtil;

import java.util.List;

public class LqBrowserUtil {


    /**
     * @param list 小程序 path 集合
     * @param backParams 小程序 query 参数
     * @return
     */
    public static String getWxMiniProgramPath(List<String> list, String backParams) {
        // A null or empty list yields an empty string.
        if (null != list && list.size() >= 1) {
            StringBuilder stringBuilder = new StringBuilder("/");

            for (String path : list) {
                stringBuilder.append(path);
                stringBuilder.append("/");
            }

            // Drops the slash after the last segment: for ["pages", "index"] and backParams "a=1"
            // the builder goes from "/pages/index/" to "/pages/index", and the result is
            // "/pages/index?a=1".
            stringBuilder.deleteCharAt(stringBuilder.length() -1);

            if (stringBuilder.length() < 1) {

                return "";
            }

            if (!TextUtils.isEmpty(backParams)) {
                stringBuilder.append("?");
                stringBuilder.append(backParams);
            }

            return stringBuilder.toString();
        }

        return "";
    }



    public static boolean openDeepLink(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri parse = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
        // NEW_TASK lets the start succeed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first means startActivity is called only when at least one default activity
        // matches; otherwise false is returned and nothing is launched.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (resolveInfos.size() > 0) {
            context.startActivity(intent);

            return true;
        }

        return false;
    }


    /**
     * 下载文件
     * @param context
     * @param url
     * @param contentDisposition
     * @param mimeType
     */
    public static void downloadFile(Context context, String url, String contentDisposition, String mimeType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        request.allowScanningByMediaScanner();
        //显示下载界面
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);

        // Saves under the blhjssdk folder in the app's external files directory, with the name
        // URLUtil guesses from the URL, Content-Disposition and MIME type; the notification stays
        // after completion.
        request.setDestinationInExternalFilesDir(context,"/blhjssdk", URLUtil.guessFileName(url,contentDisposition,mimeType));

        DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dManager.enqueue(request);
        Toast.makeText(context, "开始下载...", Toast.LENGTH_LONG).show();
        LogUtil.log("开始下载" + url);
    }

    /**
     * check 是否为apk
     * @param context
     * @param apkFilePath
     * @return
     */
    public static boolean isApkFile(Context context, String apkFilePath) {
        String packageName = "";
        try {
            // True only when the archive parses and yields a non-empty package name; any exception
            // leaves the name empty and gives false.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, 1);
            if (null != packageInfo) {
                packageName = packageInfo.applicationInfo.packageName;
            }
        } catch (Exception e) {
        }

        return !TextUtils.isEmpty(packageName);
    }
}
