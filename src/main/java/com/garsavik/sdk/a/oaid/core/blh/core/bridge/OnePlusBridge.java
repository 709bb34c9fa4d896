/*
 * Calls the remote OpenID service with three string arguments and returns its string reply, or
 * null after printing the stack trace.
 */
package com.garsavik.sdk.a.oaid.core.blh.core.bridge;

import android.os.IBinder;
import android.os.Parcel;

import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.bridge.base.IdBridge;

public class OnePlusBridge extends IdBridge {
    public OnePlusBridge(IBinder iBinder, String manufacturer, BlhIdService.BlhIdCallback blhIdCallback) {
        super(iBinder, manufacturer, blhIdCallback);
    }

    /**
     * The no-argument override always throws, so callers must use the three-argument getOaid.
     */
    @Override
    public String getOaid() {
        throw new RuntimeException("stud");
    }

    /**
     * All three values are written as the request, so their order determines what the remote side
     * reads: package name, then key, then vaid.
     */
    public String getOaid(String packageName, String oaidKey, String vaid) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            String DESCRIPTOR = "com.heytap.openid.IOpenID";
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            data.writeString(oaidKey);
            data.writeString(vaid);
            // FIRST_CALL_TRANSACTION is the code of the first method in the remote interface.
            iBinder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Throwable e) {
            // Failures are printed rather than passed to the callback, and the method then returns
            // null.
            e.printStackTrace();
        } finally {
            data.recycle();
            reply.recycle();
        }
        return null;
    }
}
