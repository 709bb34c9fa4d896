// Stand-in for the OPPO/HeyTap MobAd SDK (+ com.opos.ads AIDL) (com.opos.ads.IRemoteOposAdsInterface): only the members this project calls.
package com.opos.ads;

public class IRemoteOposAdsInterface {
    public void setShowSplashFlag(boolean p0) {  }

    public static class Stub {
        public static com.opos.ads.IRemoteOposAdsInterface asInterface(android.os.IBinder p0) { return null; }
    }
}
