/*
 * Talks to the remote identifier service over Binder. getOaid returns the reply string and getBoos
 * returns a flag derived from an int in the reply. Both methods write the same interface token and
 * transaction code 1, recycle their parcels in finally, and log failures instead of throwing.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.bridge;

import android.os.IBinder;
import android.os.Parcel;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.bridge.base.IdBridge;
import com.garsavik.sdk.a.oaid.core.blh.core.util.OaidLog;

public class HuaWeiBridge extends IdBridge {
    public HuaWeiBridge(IBinder iBinder, String manufacturer, BlhIdService.BlhIdCallback blhIdCallback) {
        super(iBinder, manufacturer, blhIdCallback);
    }

    @Override
    public String getOaid() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            iBinder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Exception e) {
            // After any Exception, getOaid falls through to return null, so callers must treat
            // null as "no id".
            OaidLog.e("HuaWeiBridge getOaid Exception", e);
        } finally {
            data.recycle();
            reply.recycle();
        }
        return null;
    }

    /**
     * Returns true only when the call succeeds and the reply int is exactly 0. Any other value,
     * such as 1, gives false, and so does any exception.
     */
    public boolean getBoos() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean IAFresult = false;
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            iBinder.transact(1, data, reply, 0);
            reply.readException();
            int result = reply.readInt();
            if (result == 0) {
                IAFresult = true;
            }
        } catch (Exception e) {
            OaidLog.e("HuaWeiBridge getBoos Exception", e);
        } finally {
            data.recycle();
            reply.recycle();
        }
        return IAFresult;
    }
}
