/*
 * Keeps one shared holder of the identifier: the constructor loads the value cached by SPCache,
 * then starts the MSA lookup with itself as callback. If MSA reports failure, the BLH lookup is
 * started instead, and success from either path goes through saveOaid, which updates the in-memory
 * value, writes it to the cache and notifies the listener. getOaid only reads the in-memory value,
 * so before a success it returns the cached value or an empty string.
 */
package com.garsavik.sdk.a.oaid.core;

import android.content.Context;
import android.text.TextUtils;

import com.garsavik.sdk.a.oaid.BIdSdkListener;
import com.garsavik.sdk.a.oaid.core.blh.BlhIdService;
import com.garsavik.sdk.a.oaid.core.blh.core.util.OaidLog;
import com.garsavik.sdk.a.oaid.core.cache.SPCache;
import com.garsavik.sdk.a.oaid.core.msa.MsaIdService;

public class BIdManager implements MsaIdService.MsaIdCallback, BlhIdService.BlhIdCallback {
    private static BIdManager bIdManager;
    private Context context;
    private BIdSdkListener bIdSdkListener;
    private boolean initFailed;
    private String memoryOaid = "";

    private BIdManager(Context context, BIdSdkListener bIdSdkListener, boolean debugMode) {
        try {
            this.context = context.getApplicationContext();
            this.bIdSdkListener = bIdSdkListener;
            OaidLog.isDebug = debugMode;

            memoryOaid = SPCache.getOaidCache(this.context);

            MsaIdService.Builder.build(this.context, this);
        }
        catch (Exception e) {
            if (bIdSdkListener != null) {
                bIdSdkListener.onFailed("BIdManager init exception");
            }
            initFailed = true;
            bIdManager = null;
        }
    }

    /**
     * Creation is double-checked under the class lock. An instance whose constructor threw is
     * returned to the caller but not stored, so the next call builds a new one and retries.
     */
    public static BIdManager getInstance(Context context, BIdSdkListener bIdSdkListener, boolean debugMode) {
        if (bIdManager == null) {
            synchronized (BIdManager.class) {
                if (bIdManager == null) {
                    BIdManager instance = new BIdManager(context, bIdSdkListener, debugMode);
                    if (instance.initFailed) {
                        return instance;
                    }
                    bIdManager = instance;
                }
            }
        }

        return bIdManager;
    }

    public String getOaid() {
        return memoryOaid;
    }

    @Override
    public void msaOaidSuccess(String oaid) {
        saveOaid(oaid);
    }

    @Override
    public void msaFailed(String failedMessage) {
        try {
            BlhIdService.Builder.build(context, this);
        }
        catch (Exception e) {
            // fallback failure is ignored
        }
    }

    @Override
    public void blhOaidSuccess(String romName, String oaid) {
        saveOaid(oaid);
    }

    @Override
    public void blhFailed(String romName, String message) {
        // A BLH failure is only logged, and the current in-memory value stays.
        OaidLog.e("blh failed:" + romName + ":" + message);
    }

    private void saveOaid(String oaid) {
        try {
            // Null or empty results are dropped, so they never replace a cached value.
            if (TextUtils.isEmpty(oaid)) {
                return;
            }

            memoryOaid = oaid;

            SPCache.saveOaidCache(context, oaid);

            if (bIdSdkListener != null) {
                bIdSdkListener.onOaidSuccess(BIdSdkListener.SdkType.BLH, oaid);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
