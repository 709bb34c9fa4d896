/*
 * Reads the OAID from the service behind the binder with transaction code 3, returning the reply
 * string, or null on any failure.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.bridge;

import android.os.IBinder;
import android.os.Parcel;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.bridge.base.IdBridge;

public class ZTEBridge extends IdBridge {
    public ZTEBridge(IBinder iBinder, String manufacturer, BlhIdService.BlhIdCallback blhIdCallback) {
        super(iBinder, manufacturer, blhIdCallback);
    }

    @Override
    public String getOaid() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
            iBinder.transact(3, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Throwable e) {
        } finally {
            // Recycling in finally releases both parcels even when the transaction throws.
            reply.recycle();
            data.recycle();
        }
        return null;
    }
}
