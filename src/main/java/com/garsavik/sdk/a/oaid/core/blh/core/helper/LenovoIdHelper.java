/*
 * Asks a vendor device-ID service for the OAID. tryGetIdsByAsync binds straight to a named service
 * class. When the connection arrives, onServiceConnectedAsync passes the binder to a bridge,
 * reports the ID through callOaidSuccess and unbinds. Each exception along the way is turned into
 * a callFailed report with a fixed reason.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.bridge.LenovoBridge;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.base.AsyncIdHelper;

public class LenovoIdHelper extends AsyncIdHelper {

    public LenovoIdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
        super(context, romName, idCallback);
    }

    @Override
    protected void tryGetIdsByAsync() {
        try {
            // There is no package pre-check here, unlike the Asus and Huawei helpers; a false
            // result or an exception from bindService reaches callFailed.
            Intent intent = new Intent();
            // setClassName makes the intent explicit by naming both the package and the service
            // class, so no resolution by action takes place.
            intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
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
            LenovoBridge lenovoBridge = new LenovoBridge(service, romName, idCallback);
            String oaid = lenovoBridge.getOaid();
            callOaidSuccess(romName, oaid);
            context.unbindService(this);
        } catch (Throwable throwable) {
            // The inner try keeps a failing unbind from hiding the original error, so callFailed
            // below still runs.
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
            // An unbind failure during disconnection is reported as a failure instead of being
            // thrown out of the platform callback.
            context.unbindService(this);
        } catch (Throwable throwable) {
            callFailed(romName, "service dis conn exception");
        }
    }
}
