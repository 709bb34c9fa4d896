/*
 * Reads a text file from the app's assets as UTF-8 and returns its contents as one string.
 */
package com.garsavik.sdk.a.ads.core.gm.tool;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GromoreDefaultConfigUtil {

    /**
     * 读取assets中的默认配置文件内容
     */
    public static String getDefaultConfigFromAsset(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream is = context.getAssets().open(fileName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            // Lines are appended without their line breaks, so a multi-line file comes back joined
            // into one line; on an IOException, whatever was read so far, possibly nothing, is
            // returned.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
