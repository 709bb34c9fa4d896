/*
 * Reads the OAID from the service behind the binder with transaction code 1, returning the reply
 * string or null after logging the failure.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.bridge;

import android.os.IBinder;
import android.os.Parcel;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.bridge.base.IdBridge;
import com.garsavik.sdk.a.oaid.core.blh.core.util.OaidLog;

public class LenovoBridge extends IdBridge {
    public LenovoBridge(IBinder iBinder, String manufacturer, BlhIdService.BlhIdCallback blhIdCallback) {
        super(iBinder, manufacturer, blhIdCallback);
    }

    @Override
    public String getOaid() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            iBinder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Throwable e) {
            OaidLog.e("LenovoBridge getOaid Exception", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return null;
    }
}
