/*
 * Static helpers for local files: stream an input into a path, read a text file into one string,
 * copy a bundled asset to a path unless it already exists, create a directory chain, and test
 * whether a path exists. writeFile and copyFile share closeQuietly, so their finally blocks can
 * close both streams without replacing the result; readFile logs close failures through OaidLog
 * instead. copyFile calls fileExist to decide whether it can skip the copy.
 */
package com.garsavik.sdk.a.oaid.core.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.garsavik.sdk.a.oaid.core.blh.core.util.OaidLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtil {
    /**
     * 写文件
     *
     * @param is       输入流
     * @param filePath 文件路径
     * @return 是否写入成功
     */
    public static boolean writeFile(InputStream is, String filePath) {
        // Takes ownership of is, which is closed on every path, so callers must not reuse it. Any
        // exception, such as a null stream or a path that cannot be opened, is swallowed and
        // reported only as false.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            // Closing here and again in finally does no harm: under the Closeable contract a
            // second close has no effect, and closeQuietly ignores any error.
            fos.close();
            is.close();

        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
        }
        return true;
    }

    /**
     * Closes a stream that may be null and discards any exception, so cleanup in a finally block
     * cannot change the method's return value.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 读取文件内容
     *
     * @param path 文件路径
     * @return 内容
     */
    public static String readFile(String path) {
        // Returns the lines joined with '\n', including a trailing one: a file holding "ab" and
        // "c" yields "ab\nc\n". A missing file, a read error and an empty file all yield an empty
        // string. Bytes are decoded with the platform default charset.
        FileInputStream fileInputStream = null;
        BufferedReader reader = null;
        try {
            fileInputStream = new FileInputStream(path);
            reader = new BufferedReader(new InputStreamReader(fileInputStream));
            String tempString;
            StringBuilder sbContent = new StringBuilder();
            while ((tempString = reader.readLine()) != null) {
                sbContent.append(tempString).append('\n');
            }

            return sbContent.toString();
        } catch (Exception e) {
            OaidLog.e("FileUtil read file exception", e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    OaidLog.e("FileUtil close file io exception", e);
                }

            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    OaidLog.e("FileUtil close file io exception", e);
                }
            }
        }
        return "";
    }

    /**
     * 拷贝文件
     *
     * @param context       context
     * @param sourceAssets  源文件
     * @param targetPath    目标文件
     * @param forcedRefresh 是否需要强制刷新文件，如果文件已存在
     * @return 成功与否
     */
    public static boolean copyFile(Context context, String sourceAssets,
                                   String targetPath, boolean forcedRefresh) {
        // An existing target counts as success without comparing contents; pass forcedRefresh as
        // true to overwrite it.
        if (fileExist(targetPath) && !forcedRefresh) {
            OaidLog.i("File util copy file exist file:" + targetPath);
            return true;
        }
        AssetManager assets = context.getAssets();
        InputStream is = null;
        OutputStream os = null;
        try {
            is = assets.open(sourceAssets);
            os = new FileOutputStream(targetPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.flush();
            os.close();
            return true;
        } catch (Exception e) {
            OaidLog.e("FileUtil copy file error:", e);
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
        return false;
    }


    /**
     * 创建目录
     *
     * @param p 目录
     */
    public static void createPath(String p) {
        // mkdirs also creates missing parent directories; nothing is returned, so a caller learns
        // of success only by checking the path itself.
        File file = new File(p);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 文件是否存在
     *
     * @param fileName 文件路径
     * @return true 存在，false不存在
     */
    public static boolean fileExist(String fileName) {
        // Any exception, such as the NullPointerException from new File(null), is reported as the
        // file not existing.
        try {
            File file = new File(fileName);
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }
}
