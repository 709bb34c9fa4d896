/*
 * Gets the OAID by binding to a vendor ID service. tryGetIdsByAsync checks that the service
 * package is installed and binds with this object as the ServiceConnection.
 * onServiceConnectedAsync then wraps the returned binder in a bridge, reads the ID, reports it
 * through callOaidSuccess and unbinds. Every failure path ends in callFailed with a short reason
 * string.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.bridge.AsusBridge;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.base.AsyncIdHelper;

public class AsusIdHelper extends AsyncIdHelper {

    private static final String ASUS_ID_PKG = "com.asus.msa.SupplementaryDID";
    private static final String ASUS_ID_SERVICE = "com.asus.msa.SupplementaryDID.SupplementaryDIDService";
    private static final String ASUS_ID_ACTION = "com.asus.msa.action.ACCESS_DID";

    public AsusIdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
        super(context, romName, idCallback);
    }

    @Override
    protected void tryGetIdsByAsync() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so a missing
            // service skips straight to the catch.
            context.getPackageManager().getPackageInfo(ASUS_ID_PKG, 0);
            Intent intent = new Intent();
            intent.setAction(ASUS_ID_ACTION);
            // An explicit component plus the action selects the one service to bind, and
            // BIND_AUTO_CREATE starts it if it is not running.
            intent.setComponent(new ComponentName(ASUS_ID_PKG, ASUS_ID_SERVICE));
            // A false result from bindService or a thrown exception leads to callFailed here.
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
            AsusBridge asusBridge = new AsusBridge(service, romName, idCallback);
            String oaid = asusBridge.getOaid();
            callOaidSuccess(romName, oaid);
            context.unbindService(this);
        } catch (Throwable throwable) {
            // Unbinding is wrapped on its own so that an exception from it cannot stop the failure
            // report below.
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
