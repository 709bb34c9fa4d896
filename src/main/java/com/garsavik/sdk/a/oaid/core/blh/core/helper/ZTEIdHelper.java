/*
 * Gets the OAID in two steps. tryGetIdsByAsync first starts a vendor service with the caller's
 * package name, then binds to a second service in the same package. onServiceConnectedAsync reads
 * the ID through a bridge, reports it and unbinds. A missing package, a refused bind or any
 * exception ends in callFailed.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.bridge.ZTEBridge;
import com.garsavik.sdk.a.oaid.core.blh.core.helper.base.AsyncIdHelper;

public class ZTEIdHelper extends AsyncIdHelper {

    public static final String ID_PKGNAME = "com.mdid.msa";

    public ZTEIdHelper(Context context, String romName, BlhIdService.BlhIdCallback idCallback) {
        super(context, romName, idCallback);
    }


    @Override
    protected void tryGetIdsByAsync() {
        try {
            // Throws NameNotFoundException when the package is not installed, so neither the start
            // nor the bind happens.
            context.getPackageManager().getPackageInfo(ID_PKGNAME, 0);
            // :init
            String pkgName = context.getPackageName();
            Intent it = new Intent();
            it.setClassName(ID_PKGNAME, "com.mdid.msa.service.MsaKlService");
            it.setAction("com.bun.msa.action.start.service");
            it.putExtra("com.bun.msa.param.pkgname", pkgName);
            it.putExtra("com.bun.msa.param.runinset", true);
            // If startService throws, the catch reports a failure and the bind step below is never
            // reached.
            context.startService(it);

            // :bind
            Intent bindIntent = new Intent();
            bindIntent.setClassName(ID_PKGNAME, "com.mdid.msa.service.MsaIdService");
            bindIntent.setAction("com.bun.msa.action.bindto.service");
            // The bind intent carries the package name again but not the runinset flag used when
            // starting.
            bindIntent.putExtra("com.bun.msa.param.pkgname", pkgName);
            if (!context.bindService(bindIntent, this, Context.BIND_AUTO_CREATE)) {
                callFailed(romName, "bind service failed");
            }
        } catch (Throwable throwable) {
            callFailed(romName, "tryGetIds exception");
        }
    }

    @Override
    protected void onServiceConnectedAsync(ComponentName name, IBinder service) {
        try {
            ZTEBridge zteBridge = new ZTEBridge(service, romName, idCallback);
            String oaid = zteBridge.getOaid();
            callOaidSuccess("ZTE", oaid);
            context.unbindService(this);
        } catch (Throwable throwable) {
            // Here the failure is reported before the unbind attempt, and an unbind error
            // afterwards is swallowed.
            callFailed(romName, "service conn exception");
            try {
                context.unbindService(this);
            } catch (Throwable ignored) {
            }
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
