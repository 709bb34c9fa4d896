/*
 * Queries Huawei AppGallery's content provider for install-source data about a package and
 * extracts a sub-channel from it. The cursor's first row is read by column index, the text found
 * there is parsed as JSON, and its "channel" value is returned only when it is non-empty, not "0",
 * and starts with "hwag". Every other outcome, including a null cursor, too few columns, bad JSON
 * or a missing key, ends in an empty string.
 */
package com.garsavik.foundation.cuschannel;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class HWChildChannelUtil {

    private static final int INDEX_REFERRER = 0; //referer串
    private static final int INDEX_ENTER_AG_TIME = 1; //进AppGallery时间
    private static final int INDEX_START_DOWNLOAD_TIME = 2; //开始下载时间
    private static final int INDEX_TRACKID = 4; //trackId
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";

    /**
     * 获取AppGallery 渠道号
     */
    public static String getChannelId(Context context, String pkgName) {
        try {
            String trackId = null;
            Uri uri = Uri.parse(PROVIDER_URI);
            ContentResolver resolver = context.getContentResolver();
            Cursor cr = null;
            try {
                // The package name is passed as the only selection argument, with no selection
                // string.
                cr = resolver.query(uri, null, null, new String[]{pkgName}, null);
                if (cr != null) {
                    cr.moveToFirst();
                    // More than four columns means the trackId column is read; three or four
                    // columns fall back to the referrer in column 0; fewer leave trackId null.
                    if (cr.getColumnCount() > INDEX_TRACKID) {
                        trackId = cr.getString(INDEX_TRACKID);
                    } else if (cr.getColumnCount() > INDEX_START_DOWNLOAD_TIME) {
                        trackId = cr.getString(INDEX_REFERRER);
                    }
                }
            } finally {
                // The finally block closes the cursor even when reading a column throws.
                if (cr != null) {
                    cr.close();
                }
            }
            if (!TextUtils.isEmpty(trackId)) {
                // getString throws when "channel" is missing, which the outer catch turns into an
                // empty result.
                JSONObject jsonObject = new JSONObject(trackId);
                String channelId = jsonObject.getString("channel");
                Log.i("HWChildChannelUtil", "channel success " + channelId);
                if (!TextUtils.isEmpty(channelId)) {
                    // For example "hwag123" is returned, while "0" or "abc" fall through to the
                    // empty string.
                    if (!"0".equals(channelId)) {
                        if (channelId.startsWith("hwag")) {
                            return channelId;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            Log.d("HWChildChannelUtil","can not support");
        }
        return "";
    }
}
