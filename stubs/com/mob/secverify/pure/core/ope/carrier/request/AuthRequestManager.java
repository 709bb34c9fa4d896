// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope.carrier.request;

import android.content.Context;

import com.mob.secverify.common.callback.Callback2;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.log.ActionReporter;
import com.mob.secverify.pure.common.OperationType;

/** Asks the carrier gateway for the number; with no mobile data network it answers an error. */
public class AuthRequestManager {
    private static final AuthRequestManager INSTANCE = new AuthRequestManager();

    public static AuthRequestManager getInstance(Context context) {
        return INSTANCE;
    }

    public void request(OperationType type, Callback2 callback, ActionReporter tracker, String appId, String appKey) {
        callback.onError(new VerifyException(102103, "无数据网络"));
    }
}
