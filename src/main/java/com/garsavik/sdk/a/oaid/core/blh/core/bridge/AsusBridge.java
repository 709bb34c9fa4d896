/*
 * Fetches the OAID from the service behind the given binder with one synchronous transaction, code
 * 3, and returns the reply string, or null after logging any failure.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.bridge;

import android.os.IBinder;
import android.os.Parcel;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.bridge.base.IdBridge;
import com.garsavik.sdk.a.oaid.core.blh.core.util.OaidLog;

public class AsusBridge extends IdBridge {
    public AsusBridge(IBinder iBinder, String manufacturer, BlhIdService.BlhIdCallback blhIdCallback) {
        super(iBinder, manufacturer, blhIdCallback);
    }

    @Override
    public String getOaid() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token has to match the descriptor the remote side checks, or the call
            // fails and null is returned.
            data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            iBinder.transact(3, data, reply, 0);
            // readException rethrows an error reported by the remote side, so it is logged here
            // instead of being read as an id.
            reply.readException();
            return reply.readString();
        } catch (Exception e) {
            OaidLog.e("AsusBridge getOaid exception", e);
        } finally {
            data.recycle();
            reply.recycle();
        }
        return null;
    }


}
