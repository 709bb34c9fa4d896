/*
 * Gets the OAID from a vendor open-ID service that expects the caller's identity. tryGetIdsByAsync
 * binds to an explicit service component with an action. onServiceConnectedAsync builds the
 * caller's package name and a lowercase hex SHA-1 of its first signing certificate, then passes
 * both with the "OAID" key to a bridge. It reports the result and unbinds, and any exception
 * becomes a callFailed report.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.bridge.OnePlusBridge;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.base.AsyncIdHelper;

import java.security.MessageDigest;

public class OnePlusIdHelper extends AsyncIdHelper {

    public OnePlusIdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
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
            Signature[] signatures = context.getPackageManager().
                    getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // With no signatures, keyHash stays null and is still passed to the bridge; when
            // several certificates exist, only the first is hashed.
            if (signatures != null && signatures.length > 0) {
                byte[] bytes = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte aByte : bytes) {
                    // OR-ing 0x100 forces three hex digits, so substring(1, 3) keeps a two-digit,
                    // zero-padded byte: 0x0A becomes 0x10A, then "10a", then "0a"; a negative byte
                    // such as -1 is masked to 0xFF, giving "1ff" and then "ff".
                    String str = Integer.toHexString(aByte & 0xFF | 0x100).substring(1, 3);
                    sb.append(str);
                }
                // A 20-byte SHA-1 digest yields a 40-character string.
                keyHash = sb.toString();
            }
            OnePlusBridge onePlusBridge = new OnePlusBridge(service, romName, idCallback);
            String oaid = onePlusBridge.getOaid(packageName, keyHash, "OAID");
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
