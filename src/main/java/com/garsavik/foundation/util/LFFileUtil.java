/*
 * Resolves and creates the app's storage root and resource cache directory, and offers small file
 * helpers. These cover existence checks for paths and bundled assets, copying an asset to a file,
 * deriving names and extensions from URLs, and recursive deletion. The root is chosen on first
 * use: the app's external Downloads directory when external storage is mounted, otherwise internal
 * files. It is then cached in a static field and recreated on request if it was removed.
 */
package com.garsavik.foundation.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.config.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LFFileUtil {
    /**
     * Set by the first getBasePath call and not chosen again afterwards, even if storage is later
     * mounted or unmounted. It always ends with a slash.
     */
    private static String basePath;

    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否插入SD卡
            // 表示SD卡存在
            return true;
        }
        return false;
    }

    public static String getBasePath() {
        if (basePath != null) {
            // The directory is recreated on every call in case it was deleted after it was cached.
            createPath(basePath);
            return basePath;
        }
        if (hasSdcard()) {
            basePath = getAppExternalFileDir()
                    + "/";
            // Reports which branch was taken, together with the SDK level, through
            // UmengTjUtil.tongji.
            UmengTjUtil.tongji("BasePath", "AppExternalFileDir_" + Build.VERSION.SDK_INT);
        } else {
            basePath = getAppFileDir() + "/";
            UmengTjUtil.tongji("BasePath", "AppFileDir_" + Build.VERSION.SDK_INT);
        }
        createPath(basePath);
        return basePath;
    }

    //data/data/包名/files
    public static File getAppFileDir() {
        return BaseApplication.getContext().getFilesDir();
    }

    public static File getAppExternalFileDir() {
        // This is an app-specific external directory that is removed with the app; from Android
        // 4.4 on, using it needs no storage permission.
        return BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    public static String getResourcePath() {
        // The base path already ends with a slash, so ResourceCacheDir is appended without adding
        // one.
        String path = getBasePath() + Config.ResourceCacheDir;
        createPath(path);
        return path;
    }

    /** 创建path下的文件夹 **/
    public static void createPath(String path) {
        File f1 = new File(path);
        if (!f1.exists()) {
            // mkdirs also creates missing parent directories. Its result is not checked, so a
            // failure here passes silently.
            f1.mkdirs();
        }
    }

    // 检查data中文件是否存在
    public static boolean existFile(String fileName) {
        // A missing path returns false. The catch covers a null name, because new File(null)
        // throws NullPointerException.
        try {
            File fi = new File(fileName);
            if (fi.exists()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    public static boolean existAsset(Context context, String fileName) {
        try {
            // The check works by opening and closing a stream. An asset that is not in the APK
            // throws FileNotFoundException, which is caught before the broader IOException.
            AssetManager am = context.getAssets();
            InputStream fin = am.open(fileName);
            fin.close();
        } catch (FileNotFoundException e) {
            Logger.w("IOUtilities", "assetExists failed: " + e.toString());
            return false;
        } catch (IOException e) {
            Logger.w("IOUtilities", "assetExists failed: " + e.toString());
            return false;
        }
        return true;
    }

    // 从apk中将预置的资源文件拷贝至输出路径中
    public static boolean copyFile(Context context, String apkPath, String outPath, boolean isForce) {
        // The copy is skipped when the target exists unless isForce is set. The method returns
        // true for a skip as well as for a finished copy, and false only when the copy throws.
        boolean exist = LFFileUtil.existFile(outPath);
        if (!exist || isForce) {

            AssetManager am = context.getAssets();
            InputStream in = null;
            OutputStream out = null;
            try {
                in = am.open(apkPath);
                out = new FileOutputStream(outPath);
                // Copies in 1 KB chunks. read returns -1 at end of stream and only the bytes
                // actually read are written, so a final partial chunk of 300 bytes writes 300, not
                // 1024.
                byte[] buffer = new byte[1024];
                int
                        read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                android.util.Log.e("fuck", "Exception in copyFile() of " + outPath);
                android.util.Log.e("fuck", "Exception in copyFile() " + e.toString());
                return false;
            } finally {
                // Errors from these closes are ignored so they cannot replace the method's result.
                try { if (in != null) in.close(); } catch (IOException ignored) { }
                try { if (out != null) out.close(); } catch (IOException ignored) { }
            }
        } else {
            android.util.Log.v("fuck", "exist " + outPath);
        }
        return true;
    }

    public static String getExtensionForUrl(String url) {
        // A null or empty URL returns the current time in milliseconds as text, not an extension.
        // Otherwise the result keeps the dot: "a/b/c.mp4" gives ".mp4", and a URL with no dot
        // gives "".
        if (TextUtils.isEmpty(url)) {
            return "" + System.currentTimeMillis();
        }
        int dot = url.lastIndexOf(".");
        return dot < 0 ? "" : url.substring(dot, url.length());
    }

    public static String getFileNameForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "" + System.currentTimeMillis();
        }
        try {
            // lastIndexOf returns -1 when there is no slash, so the whole URL comes back. A URL
            // ending in a slash gives an empty name.
            return url.substring(url.lastIndexOf("/") + 1);
        } catch (Exception e) {
            return "" + System.currentTimeMillis();
        }

    }

    public static void deleteFile(File file) {
        // Deletes the files under a directory recursively but does not call delete on any
        // directory, so the folder tree itself remains. listFiles returns null on an I/O error,
        // and that skips the loop.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null)
            for (File i : files) {
                deleteFile(i);
            }
        } else {
            file.delete();
        }
    }

    public static void deleteAllFiles(File root) {
        // Deletes everything beneath root, children first, so each directory is already empty when
        // its own delete runs. root itself is kept.
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
    }

}
