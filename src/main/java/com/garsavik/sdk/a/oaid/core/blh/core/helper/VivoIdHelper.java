/*
 * Reads the OAID synchronously from a vendor content provider whose URI already points at the OAID
 * entry. It takes the value column of the first row and reports it, or reports a failure, then
 * closes the cursor.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.base.IdHelper;

public class VivoIdHelper extends IdHelper {

    public VivoIdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
        super(context, romName, idCallback);
    }

    @Override
    public void tryGetIds() {
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // On a new cursor, moveToNext moves to the first row. A null cursor or an empty result
            // reports a failure.
            if (cursor != null && cursor.moveToNext()) {
                // If the value column is missing, getColumnIndex returns -1 and getString throws,
                // so the outer catch reports an exception failure.
                String oaid = cursor.getString(cursor.getColumnIndex("value"));
                callOaidSuccess(romName, oaid);
            } else {
                callFailed(romName, "tryGetIds cursor unavailable");
            }
        } catch (Throwable throwable) {
            callFailed(romName, "tryGetIds exception");
        } finally {
            if (cursor != null) {
                try {
                    // Errors from close are ignored so they cannot produce a second callback.
                    cursor.close();
                } catch (Throwable throwable) {
                }
            }
        }
    }
}
