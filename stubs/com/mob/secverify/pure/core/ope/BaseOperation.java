// Stand-in for MobTech SecVerify (com.mob.secverify): no carrier network here, so verifying answers unavailable.
package com.mob.secverify.pure.core.ope;

import android.content.Context;

import com.mob.MobSDK;
import com.mob.secverify.common.callback.Callback2;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.log.ActionReporter;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;

import java.util.HashMap;

/**
 * One carrier's number lookup. A carrier that does not override an operation answers it with an
 * error; no cache is held unless a carrier keeps one.
 */
public class BaseOperation {
    /**
     * Keeps the settings from initSdk, and context is null if MobSDK.init has not run. preVerify
     * and verify answer INNER_OTHER_EXCEPTION_ERR at once on the caller's thread, login runs
     * verify, and the cache getters give null unless getCache is overridden.
     */
    protected Context context = MobSDK.getContext();
    protected String appId;
    protected String appKey;
    protected String rawKey;
    protected String keyHash;
    protected String phone;
    protected String operatorName;
    protected String carrierName;
    protected String carrierCode;
    protected String networkInfo;
    protected int netType;
    protected boolean sign;
    protected boolean cacheable;
    protected ActionReporter reporter;
    protected ActionReporter tracker;

    public void initSdk(String appId, String appKey, String operator, ActionReporter reporter) {
        this.context = MobSDK.getContext();
        this.appId = appId;
        this.appKey = appKey;
        this.rawKey = appKey;
        this.operatorName = operator;
        this.carrierName = operator;
        this.carrierCode = operator;
        this.reporter = reporter;
        this.tracker = reporter;
    }

    public void preVerify(Callback2<PreVerifyResult> callback) {
        callback.onError(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR));
    }

    public void verify(Callback2<VerifyResult> callback) {
        callback.onError(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR));
    }

    public void login(Callback2<VerifyResult> callback) {
        verify(callback);
    }

    public HashMap<String, Object> getCache() {
        return null;
    }

    public HashMap<String, Object> getCachedResult() {
        return getCache();
    }

    public HashMap<String, Object> getCachedToken() {
        return getCache();
    }
}
