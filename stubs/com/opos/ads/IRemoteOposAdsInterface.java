// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.opos.ads.IRemoteOposAdsInterface): only the members this project calls.
// The AIDL interface of the system ad service; the stand-in proxy records nothing and reaches no service.
package com.opos.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteOposAdsInterface extends IInterface {
    void setShowSplashFlag(boolean show) throws RemoteException;

    abstract class Stub {
        public static IRemoteOposAdsInterface asInterface(final IBinder binder) {
            if (binder == null) return null;
            return new IRemoteOposAdsInterface() {
                @Override
                public void setShowSplashFlag(boolean show) {
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
