/*
 * Base for the binder-backed bridges: it keeps the remote IBinder, a ROM name and a result
 * callback, returns that binder from asBinder, and leaves getOaid to subclasses, while failures go
 * to the callback through a Runnable handed to ThreadUtil.runOnUiThread.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.bridge.base;

import android.os.IBinder;
import android.os.IInterface;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.util.ThreadUtil;

public abstract class IdBridge implements IInterface {

    protected IBinder iBinder;
    protected String romName;
    protected BlhIdService.BlhIdCallback idCallback;

    public IdBridge(IBinder iBinder, String romName, BlhIdService.BlhIdCallback idCallback) {
        this.iBinder = iBinder;
        this.romName = romName;
        this.idCallback = idCallback;
    }

    @Override
    public final IBinder asBinder() {
        return iBinder;
    }

    public abstract String getOaid();

    /**
     * The romName parameter shadows the field, so the caller picks the name reported, and nothing
     * is posted when no callback is set.
     */
    protected void callFailed(final String romName, final String msg) {
        if (idCallback != null) {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside run because the field is mutable and may be cleared
                    // between posting and running.
                    if (idCallback != null) {
                        idCallback.blhFailed(romName, msg);
                    }
                }
            });
        }
    }
}
