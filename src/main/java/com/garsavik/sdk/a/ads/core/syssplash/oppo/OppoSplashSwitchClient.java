/*
 * Asks an installed remote ad service to show or hide the system splash ad. configSysSplash
 * resolves the explicit service component through PackageManager and binds only when the service
 * is found. bindService binds with auto-create, and the flag is delivered in onServiceConnected,
 * so it arrives after the call returns. The bound flag and mConnection are shared between binding
 * and unBindSerVice, which releases the binding at most once.
 */
package com.garsavik.sdk.a.ads.core.syssplash.oppo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.opos.ads.IRemoteOposAdsInterface;
import com.garsavik.sdk.a.log.BLog;

import java.util.List;

public class OppoSplashSwitchClient {

    /**
     * Set when the bind is made and read by unBindSerVice, which may run on another
     * thread.
     */
    private volatile boolean bound;

    static final String OPOS_ADS_PKG_NAME = "com.opos.ads";
    static final String OPOS_ADS_SPLASH_SERVICE_NAME = "com.oposOposAdsRemoteService";
    private ServiceConnection mConnection;
    private final Context context;

    IRemoteOposAdsInterface iRemoteService;

    public OppoSplashSwitchClient(Context context) {
        // Both bindService and unbindService use this application context, so the unbind call
        // matches the context that made the binding.
        this.context = context.getApplicationContext();
    }


    public void configSysSplash(boolean showSplash) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        ComponentName name = new ComponentName(OPOS_ADS_PKG_NAME, OPOS_ADS_SPLASH_SERVICE_NAME);
        intent.setComponent(name);
        List<ResolveInfo> services = packageManager.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A null or empty result means the service is not installed, and no bind is attempted.
        boolean serviceExist = services != null && services.size() > 0;
        if (serviceExist) {
            bindService(showSplash);
        }
    }


    private void bindService(final boolean showSplash) {
        mConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                try {
                    bound = true;
                    iRemoteService = IRemoteOposAdsInterface.Stub.asInterface(iBinder);
                    // The flag captured for this bind is sent once per connection. A
                    // RemoteException is only logged, and bound stays true so the binding can
                    // still be released.
                    iRemoteService.setShowSplashFlag(showSplash);
                } catch (RemoteException e) {
                    BLog.e("OppoSplashSwitchClient", "connnect opos ads eception", e);
                }
            }

            public void onServiceDisconnected(ComponentName componentName) {
                iRemoteService = null;
            }
        };

        Intent intent = new Intent();
        ComponentName name = new ComponentName(OPOS_ADS_PKG_NAME, OPOS_ADS_SPLASH_SERVICE_NAME);
        intent.setComponent(name);

        // This is false when the system cannot bind, which makes unBindSerVice a no-op.
        bound = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void unBindSerVice() {
        // Does nothing unless a bind was made and not yet released.
        if (bound) {
            context.unbindService(mConnection);
            bound = false;
        }
    }

}
