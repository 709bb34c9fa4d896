/*
 * Reads the OAID on nubia devices by calling the getOAID method of a content provider, and reports
 * the outcome through the IdHelper callbacks. On success the returned id is passed on. Otherwise
 * callFailed gets the bundle's message, or a fixed text when there is no bundle or when any
 * Throwable is raised.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.base.IdHelper;

/**
 * Asks the nubia identity provider for the OAID; code 0 in the answer means success.
 */
public class NubiaIdHelper extends IdHelper {

    public NubiaIdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
        super(context, romName, idCallback);
    }

    @Override
    public void tryGetIds() {
        try {
            Uri uri = Uri.parse("content://cn.nubia.identity/identity");
            Bundle bundle = context.getContentResolver().call(uri, "getOAID", null, null);
            if (bundle != null && bundle.getInt("code", -1) == 0) {
                callOaidSuccess(romName, bundle.getString("id"));
            } else {
                callFailed(romName, bundle == null ? "tryGetIds no result" : bundle.getString("message"));
            }
        } catch (Throwable throwable) {
            callFailed(romName, "tryGetIds exception");
        }
    }
}
