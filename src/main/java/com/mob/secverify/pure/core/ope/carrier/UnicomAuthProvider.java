/*
 * Serves pre-verification and login for the "CUCC" carrier, answering from a stored
 * pre-verification result when one is still usable and otherwise passing the request to the
 * AuthRequestManager singleton. preVerify and login both refresh networkInfo and then call
 * getCachedResult. getCachedResult accepts the cache only if the stored app id equals appId, the
 * cache string is non-empty, the current network type equals the stored one, the string decodes
 * with appKey, and it has not expired. Any other outcome logs "no_upc" and wipes the stored app
 * id, cache and network type, so later calls also miss until the cache is written again.
 */
package com.mob.secverify.pure.core.ope.carrier;

import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.log.ErrorLogger;
import com.mob.secverify.common.callback.Callback2;
import com.mob.secverify.pure.common.AuthState;
import com.mob.secverify.pure.common.OperationType;
import com.mob.secverify.pure.core.ope.BaseOperation;
import com.mob.secverify.pure.core.ope.carrier.request.AuthRequestManager;
import com.mob.secverify.pure.core.ope.carrier.entity.CachedVerifyResult;
import com.mob.secverify.pure.core.ope.carrier.util.CacheCodec;
import com.mob.secverify.pure.core.ope.carrier.util.PreVerifyPrefs;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.util.NetUtils;

import java.util.HashMap;

public class UnicomAuthProvider extends BaseOperation {

    @Override
    public void preVerify(Callback2<PreVerifyResult> callback) {
        networkInfo = NetUtils.getNetworkInfo(context);
        // A null result means there is no usable cache, and that call has already cleared the
        // stored values.
        HashMap<String, Object> data = getCachedResult();
        if (data != null) {
            String phone = data.containsKey("phone") ? (String) data.get("phone") : "";
            // The value is the boxed expireTime that getCachedResult put into the map. The 0
            // fallback only applies if the key is absent.
            long timeout = data.containsKey("expired") ? (long) data.get("expired") : 0;
            callback.onSuccess(new PreVerifyResult(phone, "CUCC", timeout, "CUCC"));
            return;
        }
        // On a cache miss the callback is handed to the request manager instead of being answered
        // here.
        AuthRequestManager.getInstance(MobSDK.getContext()).request(OperationType.PRELOGIN, callback, tracker, appId, appKey);
    }

    @Override
    public void login(Callback2<VerifyResult> callback) {
        networkInfo = NetUtils.getNetworkInfo(context);
        HashMap<String, Object> data = getCachedResult();
        if (data != null) {
            String phone = data.containsKey("phone") ? (String) data.get("phone") : "";
            String opToken = data.containsKey("optoken") ? (String) data.get("optoken") : "";
            long timeout = data.containsKey("expired") ? (long) data.get("expired") : 0;

            // The shared AuthState is updated with a state value and the cached expiry before the
            // success callback runs, so code reading AuthState sees the cached login's expiry.
            AuthState.getInstance().setState(2);
            AuthState.getInstance().setExpireTime(timeout);
            callback.onSuccess(new VerifyResult(phone, opToken, "CUCC"));
            return;
        }
        AuthRequestManager.getInstance(MobSDK.getContext()).request(OperationType.LOGIN, callback, tracker, appId, appKey);
    }

    @Override
    public HashMap<String, Object> getCachedResult() {
        String operator = PreVerifyPrefs.getAppId();
        String resultCache = PreVerifyPrefs.getCache();
        int cachedNet = PreVerifyPrefs.getNetworkType();
        // All four conditions must hold. For example, a cache saved on one network type is
        // rejected after switching to another, even if it has not expired.
        if (!TextUtils.isEmpty(operator) && operator.equals(appId)
                && !TextUtils.isEmpty(resultCache) && NetUtils.getNetworkType() == cachedNet) {
            try {
                // A decode failure with the wrong appKey, or any other Throwable here, is
                // swallowed and falls through to the clearing path below.
                CachedVerifyResult result = CacheCodec.decode(resultCache, appKey);
                // The expiry is compared with wall-clock milliseconds. An expireTime equal to the
                // current time already counts as expired.
                if (result.expireTime > System.currentTimeMillis()) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("phone", result.phone);
                    map.put("optoken", result.opToken);
                    map.put("expired", result.expireTime);
                    ErrorLogger.getInstance().debug("[SecPure] ==>%s", "use preverify cache");
                    if (tracker != null) {
                        tracker.logEventWithValue(operatorName, appId, "upc", String.valueOf(result.expireTime));
                    }
                    return map;
                }
            } catch (Throwable ignored) {
            }
        }
        // No usable cache: report it and clear the stored cache
        if (tracker != null) {
            tracker.logEvent(operatorName, appId, "no_upc");
        }
        // This point is reached on a settings mismatch, a decode failure or an expired cache, and
        // every one of these cases resets the three stored preferences.
        PreVerifyPrefs.setCache("");
        PreVerifyPrefs.setAppId("");
        PreVerifyPrefs.setNetworkType(-1);
        return null;
    }
}
