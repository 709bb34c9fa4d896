// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.common.callback;

import com.mob.secverify.common.exception.VerifyException;

/** Result of one carrier operation; onResult and onFailure hand on to onSuccess and onError. */
public abstract class Callback2<T> {
    public abstract void onSuccess(T data);

    public abstract void onError(VerifyException e);

    public void onResult(T data) {
        onSuccess(data);
    }

    public void onFailure(VerifyException e) {
        onError(e);
    }
}
