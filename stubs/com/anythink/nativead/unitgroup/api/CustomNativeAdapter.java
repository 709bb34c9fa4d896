// Stand-in for the TopOn / AnyThink mediation SDK (com.anythink.nativead.unitgroup.api.CustomNativeAdapter): only the members this project's custom adapters use.
// TopOn drives a custom adapter through these members; the stand-in keeps the listeners it is given.
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.BaseAd;

import java.util.Map;

public abstract class CustomNativeAdapter extends BaseAd {
    protected ATCustomLoadListener mLoadListener;
    protected ATBiddingListener mBiddingListener;
    protected int mFetchAdTimeout = 5000;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    /** TopOn's entry point: loads with these listeners. */
    public void internalLoad(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATCustomLoadListener l) {
        mLoadListener = l;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener l) {
        return false;
    }

    public void destory() {}
    public String getNetworkName() { return null; }
    public String getNetworkPlacementId() { return null; }
    public String getNetworkSDKVersion() { return null; }

    public Map<String, Object> getNetworkInfoMap() { return null; }

    public void notifyATLoadFail(String code, String msg) {
        if (mLoadListener != null) mLoadListener.onAdLoadError(code, msg);
    }

    public void postOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void runOnNetworkRequestThread(Runnable r) {
        new Thread(r).start();
    }
}
