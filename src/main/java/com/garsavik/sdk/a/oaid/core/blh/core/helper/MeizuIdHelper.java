/*
 * Reads the OAID synchronously from a vendor content provider. It confirms the provider's package
 * is installed, queries the provider with the selection argument shown, and takes the string in
 * the value column of the first row. Results and failures go through callOaidSuccess and
 * callFailed, and the cursor is closed in every case.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.base.IdHelper;

public class MeizuIdHelper extends IdHelper {

    public MeizuIdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
        super(context, romName, idCallback);
    }

    @Override
    public void tryGetIds() {
        Cursor cursor = null;
        try {
            // A missing package throws NameNotFoundException, which the catch reports as an
            // exception failure before any query runs.
            context.getPackageManager().getPackageInfo("com.meizu.flyme.openidsdk", 0);
            Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
            cursor = context.getContentResolver().query(uri, null, null, new String[]{"oaid"}, null);
            // A null or closed cursor returns early after reporting a failure.
            if (cursor == null || cursor.isClosed()) {
                callFailed(romName, "tryGetIds cursor unavailable");
                return;
            }
            cursor.moveToFirst();
            int valueIndex = cursor.getColumnIndex("value");
            // getColumnIndex gives -1 when the column is missing; that case reports a failure.
            if (valueIndex >= 0) {
                String returnOaid = cursor.getString(valueIndex);
                callOaidSuccess(romName, returnOaid);
            } else {
                callFailed(romName, "tryGetIds value column missing");
            }
        } catch (Throwable throwable) {
            callFailed(romName, "tryGetIds exception");
        } finally {
            // Closing in finally runs after success, failure or the early return, and a close
            // error is swallowed so it cannot trigger a second report.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable throwable) {
                }
            }
        }
    }
}
