/*
 * Gets the OAID from the MSA SDK. The constructor runs updateIds, which loads the pem text, loads
 * the native library, initialises the certificate, and then starts the SDK with this object as
 * listener. The SDK answers through onSupport. Every failure path goes through callbackFailed,
 * which reports at most one failure per updateIds run.
 */
package com.garsavik.sdk.a.oaid.core.msa.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.garsavik.sdk.a.oaid.core.blh.core.util.OaidLog;
import com.garsavik.sdk.a.oaid.core.msa.MsaIdService;

import java.util.List;

public class MsaIdServiceImpl implements MsaIdService, IIdentifierListener {

    private MsaIdCallback msaIdCallback;
    private static final String LIB_NAME = "msaoaidsec";
    private String pemString;
    private Context context;
    /**
     * Reset at the start of each updateIds so that a new attempt can report its own failure.
     */
    private boolean isCallbackFailed = false;

    public MsaIdServiceImpl(Context context, MsaIdCallback msaIdCallback) {
        this.context = context;
        this.msaIdCallback = msaIdCallback;
        updateIds();
    }

    public void updateIds() {
        isCallbackFailed = false;
        // The pem must be loaded before checkEnv because InitCert receives it. This is the cached
        // file's content; the download that PemManager starts only affects a later call.
        pemString = PemManager.loadPem(context);
        if (!checkEnv()) {
            callbackFailed("checkEnv failed");
            return;
        }
        startGetIds();
    }

    /**
     * SDK环境检查
     */
    private boolean checkEnv() {
        try {
            // The library must be loaded before any MdidSdkHelper call. Throwable is caught so
            // that a load error becomes a false result instead of a crash.
            System.loadLibrary(LIB_NAME);
            boolean certInit = MdidSdkHelper.InitCert(context, pemString);
            OaidLog.i("checkEnv certInit:" + certInit);
            return certInit;
        } catch (Throwable e) {
            OaidLog.e("checkEnv exception", e);
        }
        return false;
    }

    /**
     * 调用SDK获取OAID
     */
    private void startGetIds() {
        try {
            //MDID方式
            int errCode = MdidSdkHelper.InitSdk(context, true, true, false, false, this);
            // Only this one return code continues the lookup. Any other code is appended to the
            // failure message, giving "initSdKFailed:" followed by the number.
            if (errCode != 1008610) {
                callbackFailed("initSdKFailed:" + errCode);
            }
        } catch (Exception e) {
            OaidLog.e("initMsaSdk exception", e);
            callbackFailed("initMsaSdk exception");
        }
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        if (supplier == null) {
            callbackFailed("idsupplier is null");
            return;
        }
        String oaid = supplier.getOAID();
        if (TextUtils.isEmpty(oaid)) {
            callbackFailed("oaid is null");
            return;
        }
        if (msaIdCallback != null) {
            msaIdCallback.msaOaidSuccess(oaid);
        }
    }

    /**
     * 请求权限
     */
    private void requestOAIDPermission() {
        if (context == null) {
            callbackFailed("context is null");
            return;
        }
        OaidLog.e("requestOAIDPermission");
        MdidSdkHelper.requestOAIDPermission(context, new IPermissionCallbackListener() {
            @Override
            public void onGranted(String[] permissions) {
                OaidLog.e("requestOAIDPermission 允许授权");
                //允许授权后重新获取ids
                startGetIds();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                OaidLog.e("requestOAIDPermission 拒绝授权");
                callbackFailed("Denied Permission");
            }

            @Override
            public void onAskAgain(List<String> deniedPermissions) {
                OaidLog.e("requestOAIDPermission 拒绝且不再询问");
                callbackFailed("AskAgain Permission");
            }
        });
    }

    private void callbackFailed(String msg) {
        // After the first failure, later ones are dropped. Success does not set the flag, so a
        // failure that follows a success is still delivered.
        if (msaIdCallback != null && !isCallbackFailed) {
            isCallbackFailed = true;
            msaIdCallback.msaFailed(msg);
        }
    }
}
