/*
 * Supplies the certificate text for the MSA SDK. loadPem copies a file named after the package
 * into an app-private cache path, reads it, and then starts a background download that replaces
 * that cache file. A newer certificate is therefore used only from the next load.
 */
package com.garsavik.sdk.a.oaid.core.msa.core;

import android.content.Context;
import android.text.TextUtils;

import com.garsavik.sdk.a.oaid.core.blh.core.util.OaidLog;
import com.garsavik.sdk.a.oaid.core.blh.core.util.ThreadUtil;
import com.garsavik.sdk.a.oaid.core.utils.FileUtil;
import com.garsavik.sdk.a.oaid.core.utils.Md5;
import com.garsavik.sdk.a.oaid.core.utils.MorePackageNameUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class PemManager {
    public static final String PEM_URL = "https://cdn.example/oaid_cert/";

    private PemManager() {

    }

    /**
     * 获取cert文件存储的目录
     */
    private static String getPemFileDir(Context context) {
        String pemFileDir = context.getFilesDir().getAbsolutePath() + "boaid/";
        FileUtil.createPath(pemFileDir);
        return pemFileDir;
    }

    /**
     * 获取cert 中本地缓存的文件名 每次加载时进行存储，用于下次请求更新
     * 读取本地缓存的cert内容，并从服务器更新本地文件
     */
    public static String loadPem(Context context) {
        String dir = getPemFileDir(context);
        String pkgName = MorePackageNameUtil.getNormalPkgByLianYunPkg(context.getPackageName());
        String localCacheFileName = pkgName + ".oaid.cert.pem";
        String md5 = Md5.getMD5(localCacheFileName);
        // The cache file name is the MD5 of the certificate name, falling back to the package name
        // when the hash is empty. For example, package com.x hashes "com.x.oaid.cert.pem".
        String localCacheFilePath = dir + (TextUtils.isEmpty(md5) ? pkgName : md5);
        //存储对应包名的cert文件到本地缓存
        FileUtil.copyFile(context, localCacheFileName, localCacheFilePath, false);
        // Returns what was on disk before the download below is queued, because the update runs
        // later on a pool thread.
        String pem = FileUtil.readFile(localCacheFilePath);
        updatePemForHttp(pkgName, localCacheFilePath);
        return pem;
    }

    /**
     * 下次读取本地文件时存在
     */
    public static void updatePemForHttp(String pkgName, String localCacheFilePath) {
        ThreadUtil.runOnChildThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The remote name drops ".oaid", so com.x requests "com.x.cert.pem".
                    String httpFileName = pkgName + ".cert.pem";
                    URL url = new URL(PEM_URL + httpFileName);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5 * 1000);
                    conn.setReadTimeout(5 * 1000);
                    int responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // The body is written to a .tmp file and renamed over the cache file only
                        // if writing succeeded. A failed download therefore leaves the previous
                        // cache file untouched.
                        String tmpPath = localCacheFilePath + ".tmp";
                        boolean isSuccess = FileUtil.writeFile(conn.getInputStream(), tmpPath)
                                && new File(tmpPath).renameTo(new File(localCacheFilePath));
                        OaidLog.i("PemManager updatePemForHttp success ?: " + isSuccess);
                    } else {
                        OaidLog.e("PemManager updatePemForHttp error: responseCode = " + responseCode);
                    }
                } catch (Exception e) {
                    OaidLog.e("PemManager updatePemForHttp error:", e);
                } finally {
                    // Runs in finally so the connection is released after success, after a non-200
                    // response, or after an exception.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
