package com.garsavik.sdk.a.oaid.core.blh.core.helper;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.base.IdHelper;

/**
 * Nubia gives the OAID through its identity provider's "getOAID" call; code 0 means success.
 */
public class NubiaIdHelper extends IdHelper {
    private static final Uri URI = Uri.parse("content://cn.nubia.identity/identity");

    public NubiaIdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
        super(context, romName, idCallback);
    }

    @Override
    public void tryGetIds() {
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().acquireContentProviderClient(URI);
            Bundle bundle = client == null ? null : client.call("getOAID", null, null);
            if (bundle != null && bundle.getInt("code", -1) == 0) {
                callOaidSuccess(romName, bundle.getString("id"));
            } else {
                callFailed(romName, "nubia getOAID failed");
            }
        } catch (Throwable throwable) {
            callFailed(romName, "tryGetIds exception");
        } finally {
            if (client != null) client.release();
        }
    }
}
