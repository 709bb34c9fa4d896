// Stands in for the MSA OAID SDK (miit mdid, not served by any registry): there is no MSA id
// service on this host, so the certificate is never accepted, the SDK reports the device as not
// supported, and a permission request is denied.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;

import java.util.ArrayList;

public class MdidSdkHelper {
    /** Code the SDK gives for a device it does not support. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static int InitSdk(Context context, boolean isSDKLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        if (listener != null) {
            listener.onDenied(new ArrayList<String>());
        }
    }
}
