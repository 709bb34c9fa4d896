// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.support;

import android.net.Network;

import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;

/** Finds the mobile data network to send carrier requests over; there is none here. */
public class NetworkFinder {

    public Network findNetwork(String url) throws VerifyException {
        throw new VerifyException(VerifyErr.INNER_SWITCH_EXCEPTION_ERR);
    }

    public void switchNetwork(String url) throws VerifyException {
        throw new VerifyException(VerifyErr.INNER_SWITCH_EXCEPTION_ERR);
    }
}
