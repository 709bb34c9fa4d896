/*
 * Reads the OAID from a vendor service over a binder. tryGetIdsByAsync confirms the service
 * package exists, then binds by an action restricted to that package. onServiceConnectedAsync
 * queries the binder through a bridge, reports the value and releases the binding. A refused bind,
 * an exception or an unbind error on disconnection each end in callFailed.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.bridge.HuaWeiBridge;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.base.AsyncIdHelper;

public class HuaWeiIdHelper extends AsyncIdHelper {

    public HuaWeiIdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
        super(context, romName, idCallback);
    }

    @Override
    protected void tryGetIdsByAsync() {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            // The action alone would be implicit; setPackage limits resolution to that one
            // package, which bindService requires for a service intent.
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            intent.setPackage("com.huawei.hwid");
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                callFailed(romName, "bind service failed");
            }
        } catch (Throwable throwable) {
            callFailed(romName, "start service exception");
        }
    }

    @Override
    protected void onServiceConnectedAsync(ComponentName name, IBinder service) {
        try {
            HuaWeiBridge huaWeiBridge = new HuaWeiBridge(service, romName, idCallback);
            String oaid = huaWeiBridge.getOaid();
            callOaidSuccess(romName, oaid);
            // Unbinding right after the single query releases the connection, since no further
            // calls go through this binder.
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
