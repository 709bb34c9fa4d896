/*
 * Fetches the OAID from an open-ID service that identifies the calling app. tryGetIdsByAsync binds
 * to an explicit component and action. onServiceConnectedAsync then collects the app's package
 * name and the hex SHA-1 fingerprint of its first signing certificate, and hands them with the
 * "OAID" key to a bridge. It reports the ID and unbinds, and failures at any step go to
 * callFailed.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.bridge.OppoBridge;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.base.AsyncIdHelper;

import java.security.MessageDigest;

public class OppoIdHelper extends AsyncIdHelper {

    public OppoIdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
        super(context, romName, idCallback);
    }

    @Override
    protected void tryGetIdsByAsync() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.heytap.openid",
                    "com.heytap.openid.IdentifyService"));
            intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                callFailed(romName, "bind service failed");
            }
        } catch (Throwable throwable) {
            callFailed(romName, "tryGetIds exception");
        }
    }

    @Override
    protected void onServiceConnectedAsync(ComponentName name, IBinder service) {
        try {
            // 获取包名
            String packageName = context.getPackageName();
            // 获取签名证书指纹
            String keyHash = null;
            // GET_SIGNATURES fills the signatures array; if the array is null or empty, the
            // fingerprint is skipped and the bridge gets a null keyHash.
            Signature[] signatures = context.getPackageManager().
                    getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                byte[] bytes = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte aByte : bytes) {
                    // Masking with 0xFF drops sign extension, and OR-ing 0x100 pads to three
                    // digits before the first digit is cut: byte 0x05 gives "105" and then "05",
                    // and byte -16 gives 0xF0, then "1f0", then "f0".
                    String str = Integer.toHexString(aByte & 0xFF | 0x100).substring(1, 3);
                    sb.append(str);
                }
                // The fingerprint is 40 lowercase hex characters, two per digest byte.
                keyHash = sb.toString();
            }
            OppoBridge oppoBridge = new OppoBridge(service, romName, idCallback);
            String oaid = oppoBridge.getOaid(packageName, keyHash, "OAID");
            callOaidSuccess(romName, oaid);
            context.unbindService(this);
        } catch (Throwable throwable) {
            try {
                context.unbindService(this);
            } catch (Throwable ignored) {
            }
            callFailed(romName, "service conn exception");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        try {
            context.unbindService(this);
        } catch (Throwable throwable) {
            callFailed(romName, "service dis conn exception");
        }
    }
}
