/*
 * Handles the system's download-complete broadcast. It looks the download up in DownloadManager by
 * its id and reads the local uri only when the status is successful. If LqBrowserUtil.isApkFile
 * judges that file an apk, it starts the package installer on it. No state is kept between
 * broadcasts.
 */
package com.calnotix.android.browser.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.calnotix.android.jssdk.impl.LogUtil;

/**
 * Listens for the end of a download the browser started with LqBrowserUtil.downloadFile; a
 * finished apk is handed to the system installer.
 */
public class LqBrowserDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // -1 is the default passed to getLongExtra, so it means the broadcast carried no download
        // id.
        if (downloadId == -1 || dManager == null) {
            return;
        }
        String localUri = null;
        Cursor cursor = dManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            // A failed or missing download leaves localUri null, so the method logs and then
            // returns below.
            if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            }
            cursor.close();
        }
        LogUtil.log("下载完成" + localUri);
        if (TextUtils.isEmpty(localUri)) {
            return;
        }
        Uri fileUri = Uri.parse(localUri);
        if (LqBrowserUtil.isApkFile(context, fileUri.getPath())) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The installer gets the content uri from getUriForDownloadedFile, not the file path,
            // and the read-permission flag grants access to it. NEW_TASK is needed because a
            // receiver's context is not an activity.
            install.setDataAndType(dManager.getUriForDownloadedFile(downloadId), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    }
}
