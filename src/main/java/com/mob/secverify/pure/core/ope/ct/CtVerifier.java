/*
 * Gets a phone-number result and an operator token through the carrier SDK, with an in-process
 * cache between a preliminary step and the final step. preVerify calls the SDK and stores the
 * returned data object as JSON in the static preVerifyCache, with an absolute expiry. verify first
 * tries getCachedResult, which rebuilds the token from that JSON if it belongs to the current
 * appId and has not expired, and otherwise calls the SDK again. On API 21+ over Wi-Fi, both paths
 * try switchNetwork before the request. Results reach the callbacks, and failures become
 * VerifyException.
 */
package com.mob.secverify.pure.core.ope.ct;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.a_2;
import cn.com.chinatelecom.account.api.c_2;
import cn.com.chinatelecom.account.sdk.CtAuth;

import com.mob.MobSDK;
import com.mob.secverify.event.ActionEvent;
import com.mob.secverify.log.ActionReporter;
import com.mob.secverify.log.ErrorLogger;
import com.mob.secverify.common.callback.Callback2;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.support.AuthState;
import com.mob.secverify.pure.support.NetworkFinder;
import com.mob.secverify.pure.core.ope.BaseOperation;
import com.mob.secverify.pure.core.ope.carrier.net.NetworkTypeHelper;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.util.DHelper;
import com.mob.secverify.util.NetUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * 电信取号认证实现类
 */
public class CtVerifier extends BaseOperation {

	// 取号结果缓存（JSON 字符串）
	public static final AtomicReference<String> preVerifyCache = new AtomicReference<>();

	// 初始化方法，里面有运营商自己的注册逻辑
	@Override
	public void initSdk(String appId, String appKey, String operator, ActionReporter reporter) {
		super.initSdk(appId, appKey, operator, reporter);
		// Passes the instance fields this.appId and this.appKey rather than the parameters.
		CtAuth.getInstance().init(context, this.appId, this.appKey, true);
	}

	@Override
	public void preVerify(final Callback2<PreVerifyResult> callback) {
		netType = NetUtils.getNetworkType(context);
		// A live cache entry short-circuits the request: the callback gets the cached number and
		// expiry synchronously, and the entry is kept for verify.
		final HashMap<String, Object> cacheResult = getCachedResult();
		if (cacheResult != null) {
			long expired = 0;
			if (cacheResult.containsKey("expired")) {
				// The cast to Long holds because getCachedResult stores the long expiredTime,
				// autoboxed.
				expired = (Long) cacheResult.get("expired");
			}
			String phoneNumber = "";
			if (cacheResult.containsKey("phone")) {
				phoneNumber = (String) cacheResult.get("phone");
			}
			PreVerifyResult preVerifyResult = new PreVerifyResult(phoneNumber, "CTCC", expired, "CTCC");
			callback.onSuccess(preVerifyResult);
			return;
		}

		// Clearing before the request means a stale or foreign entry is gone even if this request
		// fails; the cache is refilled only on success below.
		preVerifyCache.set("");

		DHelper.getNetworkTypeAsync(new DHelper.OnResultListener<String>() {
			@Override
			public void onResult(String result) {
				// If switchNetwork throws a VerifyException, it is reported as switch_e and the
				// request still goes ahead.
				if (Build.VERSION.SDK_INT >= 21) {
					if ("WIFI".equalsIgnoreCase(result)) {
						try {
							if (reporter != null) {
								reporter.record("CTCC", appId, "switch_s");
							}
							new NetworkFinder().switchNetwork(null);
							if (reporter != null) {
								reporter.record("CTCC", appId, "switch_e");
							}
						} catch (VerifyException vr) {
							if (reporter != null) {
								ActionEvent event = reporter.createEvent("switch_e");
								event.setOperator("CTCC");
								event.setAppId(appId);
								event.setCode(vr.getCode());
								event.setMessage(vr.getMessage());
								reporter.report(event);
							}
						}
					}
				}

                // elapsedRealtime keeps the request_end duration unaffected by wall-clock changes.
                final long start = SystemClock.elapsedRealtime();
                if (reporter != null) {
                    reporter.record(operatorName, appId, "request_start");
                }

                ErrorLogger.getInstance().log("ct preverify");
                final int subId = NetUtils.getSubscriptionId();
				a_2.a().a((CtSetting) null, new c_2() {

					@Override
					public void a(String result) {
						try {
							ErrorLogger.getInstance().log("ct response");
                            if (reporter != null) {
                                reporter.record(operatorName, appId, "request_end", String.valueOf(SystemClock.elapsedRealtime() - start));
                            }

							JSONObject jobj = new JSONObject(result);
							// optInt yields 0 when "result" is missing, so such a response takes
							// the success branch.
							int errorCode = jobj.optInt("result");
							if (errorCode == 0) {
								JSONObject jdata = jobj.optJSONObject("data");
								String token = jdata.optString("accessCode");
								long expiredTime = jdata.optLong("expiredTime");
								String number = jdata.optString("number");
								String gwAuth = jdata.optString("gwAuth");
								// The response's expiredTime is in seconds from now and becomes
								// absolute epoch milliseconds, e.g. 600 becomes now + 600000.
								// Writing it back into jdata makes the cached JSON hold the value
								// getCachedResult compares with currentTimeMillis.
								long expired = expiredTime * 1000 + System.currentTimeMillis();
								jdata.put("expiredTime", expired);
								// The cache is static and shared by every instance, so storing
								// appId lets getCachedResult reject entries made under another
								// appId.
								jdata.put("appId", appId);
								jdata.put("subId", subId);
								preVerifyCache.set(jdata.toString());
								PreVerifyResult preVerifyResult = new PreVerifyResult(number, "CTCC", expired, "CTCC");
								callback.onSuccess(preVerifyResult);
							} else {
								VerifyException cred = new VerifyException(errorCode, result);
								callback.onFailure(cred);
							}
						} catch (Throwable t) {
							// Any failure, including JSON parsing or a missing data object,
							// reaches onFailure with INNER_OTHER_EXCEPTION_ERR and the throwable's
							// text.
							ErrorLogger.getInstance().log(t);
							callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(),
									NetUtils.throwableToString(t)));
						}
					}
				});
			}
		});
	}

	// 获取运营商token的方法
	@Override
	public void verify(final Callback2<VerifyResult> callback) {
		netType = NetUtils.getNetworkType(context);
		final HashMap<String, Object> cacheResult = getCachedResult();
		if (cacheResult != null) {
			long expired = 0;
			if (cacheResult.containsKey("expired")) {
				expired = (Long) cacheResult.get("expired");
			}
			String phoneNumber = "";
			if (cacheResult.containsKey("phone")) {
				phoneNumber = (String) cacheResult.get("phone");
			}
			String opToken = "";
			if (cacheResult.containsKey("optoken")) {
				opToken = (String) cacheResult.get("optoken");
			}

			// A cache-served result sets state 2, while a fresh carrier response below sets state
			// 0.
			AuthState.getInstance().setState(2);
			AuthState.getInstance().setExpired(expired);

			VerifyResult result = new VerifyResult(phoneNumber, opToken, "CTCC");
			callback.onSuccess(result);
			// Clearing after use makes a cached token single-use, so the next verify goes to the
			// carrier.
			preVerifyCache.set("");
			return;
		}

		preVerifyCache.set("");

		// Unlike preVerify, the network type is read synchronously here, and only a failed switch
		// is logged and reported; the request still proceeds.
		if (Build.VERSION.SDK_INT >= 21) {
			String networkType = NetworkTypeHelper.getNetworkType(MobSDK.getContext());
			if ("WIFI".equalsIgnoreCase(networkType)) {
				try {
					new NetworkFinder().switchNetwork(null);
				} catch (VerifyException vr) {
					ErrorLogger.getInstance().logError("[SecPure] ==>%s", vr.getMessage());
					if (reporter != null) {
						ActionEvent event = reporter.createEvent("switch_e");
						event.setOperator("CTCC");
						event.setAppId(appId);
						event.setCode(vr.getCode());
						event.setMessage(vr.getMessage());
						reporter.report(event);
					}
				}
			}
		}
		ErrorLogger.getInstance().log("ct verify");
		// 请求取号
        a_2.a().a((CtSetting) null, new c_2() {

			@Override
			public void a(String result) {
				try {
                    ErrorLogger.getInstance().log("ct response");
					JSONObject jobj = new JSONObject(result);
					int errorCode = jobj.optInt("result");

					if (errorCode == 0) {
						JSONObject jdata = jobj.optJSONObject("data");
						String token = jdata.optString("accessCode");
						long expiredTime = jdata.optLong("expiredTime");
						String number = jdata.optString("number");
						String gwAuth = jdata.optString("gwAuth");
						// gwAuth goes through Helper.sgwret before accessCodeHandle, as in
						// getCachedResult, so both paths build the token the same way.
						gwAuth = Helper.sgwret(gwAuth);
						String authorizeCode = accessCodeHandle(gwAuth, token);
						VerifyResult cred = new VerifyResult(number, authorizeCode, "CTCC");

						AuthState.getInstance().setState(0);
						// The expiry is converted as in preVerify but kept only in AuthState;
						// verify never refills preVerifyCache.
						AuthState.getInstance().setExpired(expiredTime * 1000 + System.currentTimeMillis());

						callback.onSuccess(cred);

					} else {
						VerifyException cred = new VerifyException(errorCode, result);
						callback.onFailure(cred);
					}
				} catch (Throwable t) {
					ErrorLogger.getInstance().log(t);
					callback.onFailure(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(),
							NetUtils.throwableToString(t)));
				}
			}
		});
	}

	/**
	 * Builds the token as accessCode, a colon, then the lowercased Helper.gscret result, e.g.
	 * "abc" and "K1" give "abc:k1". Any exception here propagates to the callers' catch blocks.
	 */
	private String accessCodeHandle(String gwAuth, String accessCode) {
		String aesKey = Helper.gscret(MobSDK.getContext(), gwAuth);
		aesKey = aesKey.toLowerCase();
		return accessCode + ":" + aesKey;
	}

	// 获取取号缓存结果的方法
	@Override
	public HashMap<String, Object> getCachedResult() {
		try {
			final String cached = preVerifyCache.get();
			// Both null and the empty string left by the clearing calls count as no cache.
			if (!TextUtils.isEmpty(cached)) {
				JSONObject jobj = new JSONObject(cached);
				String cachedAppId = jobj.optString("appId");
				long expiredTime = jobj.optLong("expiredTime");
				String token = jobj.optString("accessCode");
				// An entry is used only if its appId matches and its absolute expiry is still
				// ahead; optLong returns 0 for a missing key, so an entry without expiredTime is
				// never used.
				if (CtVerifier.this.appId.equals(cachedAppId) && expiredTime > System.currentTimeMillis()) {
					String number = jobj.optString("number");
					String gwAuth = jobj.optString("gwAuth");
					gwAuth = Helper.sgwret(gwAuth);
					String authorizeCode = accessCodeHandle(gwAuth, token);
					HashMap<String, Object> result = new HashMap<String, Object>();
					result.put("phone", number);
					result.put("optoken", authorizeCode);
					result.put("expired", expiredTime);
					ErrorLogger.getInstance().logInfo("[SecPure] ==>%s", "use preverify cache");
					if (reporter != null) {
						reporter.record(operatorName, appId, "upc", String.valueOf(expiredTime));
					}
					return result;
				}
			}

		} catch (Throwable ignored) {

		}
		if (reporter != null) {
			reporter.record(operatorName, appId, "no_upc");
		}
		// Returning null tells preVerify and verify to request from the carrier.
		return null;
	}
}
