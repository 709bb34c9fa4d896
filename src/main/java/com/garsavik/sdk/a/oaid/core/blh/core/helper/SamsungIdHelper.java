/*
 * Obtains the OAID from a vendor device-ID service over a binder. tryGetIdsByAsync binds to the
 * explicitly named service class. onServiceConnectedAsync wraps the received binder in a bridge,
 * reads the ID, reports it through callOaidSuccess and then unbinds. Exceptions in binding,
 * querying or unbinding are reported through callFailed with fixed reason strings.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.bridge.SamsungBridge;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.base.AsyncIdHelper;

public class SamsungIdHelper extends AsyncIdHelper {

    public SamsungIdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
        super(context, romName, idCallback);
    }

    @Override
    protected void tryGetIdsByAsync() {
        // There is no package pre-check; a false result or an exception from bindService reaches
        // callFailed.
        try {
            Intent intent = new Intent();
            // Naming both the package and the class gives an explicit intent, which bindService
            // accepts without an action.
            intent.setClassName("com.samsung.android.deviceidservice",
                    "com.samsung.android.deviceidservice.DeviceIdService");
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
            SamsungBridge samsungBridge = new SamsungBridge(service, romName, idCallback);
            String oaid = samsungBridge.getOaid();
            callOaidSuccess(romName, oaid);
            context.unbindService(this);
        } catch (Throwable throwable) {
            // A second unbind attempt is isolated in its own try so the failure report below still
            // runs if unbinding throws.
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
