/*
 * Fetches the OAID from the remote device-id service with a single FIRST_CALL_TRANSACTION call,
 * returning the reply string, or null if anything fails.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.bridge;

import android.os.IBinder;
import android.os.Parcel;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.bridge.base.IdBridge;

public class SamsungBridge extends IdBridge {
    public SamsungBridge(IBinder iBinder, String manufacturer, BlhIdService.BlhIdCallback blhIdCallback) {
        super(iBinder, manufacturer, blhIdCallback);
    }

    @Override
    public String getOaid() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
            iBinder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Throwable e) {

        } finally {
            // Both parcels are recycled on every path, including the successful return.
            reply.recycle();
            data.recycle();
        }
        return null;
    }
}
