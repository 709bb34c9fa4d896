/*
 * Answers pre-verify and verify calls from a saved pre-verify result when one still applies, and
 * otherwise hands the call to VerifyRequest. Both entry points record whether mobile data is on,
 * then ask useCache, which relies on getCache and either completes the callback itself or records
 * a miss. A verify served from cache clears the saved entry, so the next call finds none; a
 * pre-verify served from cache leaves it in place.
 */
package com.mob.secverify.pure.core.ope.verify;

import android.text.TextUtils;

import com.mob.secverify.log.ErrorLogger;
import com.mob.secverify.common.callback.Callback2;
import com.mob.secverify.pure.support.AuthState;
import com.mob.secverify.pure.core.ope.BaseOperation;
import com.mob.secverify.pure.core.ope.carrier.cache.PreVerifyPrefs;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.util.DHelper;
import com.mob.secverify.util.NetUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class CachedOperation extends BaseOperation {

    public CachedOperation() {
        cacheable = true;
    }

    /**
     * 发起预取号操作
     *
     * @param callback 回调
     */
    @Override
    public void preVerify(final Callback2<PreVerifyResult> callback) {
        sign = NetUtils.isMobileNetworkEnabled(context);
        if (useCache(callback, false)) {
            return;
        }
        // The carrier request starts from the fetch listener, once the fetch has reported a
        // result.
        DHelper.fetchAsync(new DHelper.OnResultListener() {
            @Override
            public void onResult(Object result) {
                handleResult((String) result);
            }

            public void handleResult(String result) {
                new VerifyRequest().requestVerify(phone, appId, callback, reporter, true);
            }
        });
    }

    /**
     * 发起取号操作
     *
     * @param callback 回调
     */
    @Override
    public void verify(Callback2<VerifyResult> callback) {
        sign = NetUtils.isMobileNetworkEnabled(context);
        if (useCache(callback, true)) {
            return;
        }
        new VerifyRequest().requestVerify(phone, appId, callback, reporter, false);
    }

    /**
     * Returns true when the callback has already been answered from cache, and false when the
     * caller must go to the network. The raw Callback2 lets one method serve both result types,
     * and isVerify picks which one is built.
     */
    private boolean useCache(Callback2 callback, boolean isVerify) {

        HashMap<String, Object> cache = getCache();
        if (cache != null) {
            long expired = 0;
            if (cache.containsKey("expired")) {
                // getCache stores a boxed Long, so this cast unboxes it; a missing key keeps 0 or
                // the empty string.
                expired = (long) cache.get("expired");
            }
            String cachedPhone = "";
            if (cache.containsKey("phone")) {
                cachedPhone = (String) cache.get("phone");
            }
            String token = "";
            if (cache.containsKey("optoken")) {
                token = (String) cache.get("optoken");
            }

            if (reporter != null) {
                reporter.record(carrierCode, phone, "upc", String.valueOf(expired));
            }
            ErrorLogger.getInstance().debug("[SecPure] ==>%s", "use preverify cache");

            if (isVerify) {
                AuthState.getInstance().setAuthType(2);
                AuthState.getInstance().setExpires(expired);
                // Clearing the saved entry means a cached token is handed out by verify only once.
                PreVerifyPrefs.setPreVerifyJson(null);
                PreVerifyPrefs.setPhone(null);
                PreVerifyPrefs.setNetworkType(-1);
                callback.onResult(new VerifyResult(cachedPhone, token, "CUCC"));
            } else {
                callback.onResult(new PreVerifyResult(cachedPhone, "CUCC", expired, "CUXW"));
            }
            return true;
        }
        if (reporter != null) {
            reporter.record(carrierCode, phone, "no_upc");
        }

        return false;
    }

    @Override
    public HashMap<String, Object> getCache() {
        String json = PreVerifyPrefs.getPreVerifyJson();
        int networkType = PreVerifyPrefs.getNetworkType();
        String cachedPhone = PreVerifyPrefs.getPhone();

        // Every condition must hold: JSON and phone saved, saved phone equal to the current one,
        // and network type unchanged since saving; otherwise the result is a miss.
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(cachedPhone)&&cachedPhone.equals(phone)&&NetUtils.getNetworkType()==networkType) {
            try {
                JSONObject obj = new JSONObject(json);
                String token = obj.optString("accessCode");
                long expired = obj.optLong("expires");
                String phone = obj.optString("mobile");
                // The saved expires is already absolute epoch millis, so a value of 1,300,000 read
                // at 1,300,001 counts as expired; parse failures also end as a miss.
                boolean isExpired = expired < System.currentTimeMillis();

                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(phone) && !isExpired) {
                    HashMap<String, Object> cache = new HashMap<String, Object>();
                    cache.put("phone", phone);
                    cache.put("optoken", token);
                    cache.put("expired", expired);
                    return cache;
                }
            } catch (Throwable ignore) {
            }
        }

        return null;
    }
}
