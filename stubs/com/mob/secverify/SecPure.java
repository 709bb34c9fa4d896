// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify;

import android.os.Handler;
import android.os.Looper;

import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;

/**
 * Pre-verify and verify fail on the main thread after the call, as they do without a carrier
 * data network; the app then logs in by SMS.
 */
public class SecPure {

    private static final int NO_CARRIER_NETWORK = 6119140;

    public static void preVerify(final OperationCallback<PreVerifyResult> callback, boolean useCache) {
        fail(callback);
    }

    public static void verify(final OperationCallback<VerifyResult> callback) {
        fail(callback);
    }

    private static void fail(final OperationCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new VerifyException(NO_CARRIER_NETWORK, "no carrier data network"));
            }
        });
    }
}
