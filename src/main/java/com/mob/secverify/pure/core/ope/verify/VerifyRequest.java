/*
 * Runs one carrier verification request and turns the encrypted reply into a result or an error on
 * the callback. A fresh key is created per call, used to build the query and later to decrypt the
 * reply. When the device is on Wi-Fi with mobile data enabled, it tries to find a mobile network
 * first and passes that to HttpClient. On success, a pre-verify saves the decoded JSON, phone and
 * network type to PreVerifyPrefs for CachedOperation.getCache, while a verify clears them.
 */
package com.mob.secverify.pure.core.ope.verify;

import android.content.Context;
import android.net.Network;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.event.ActionEvent;
import com.mob.secverify.log.ActionReporter;
import com.mob.secverify.log.ErrorLogger;
import com.mob.secverify.common.callback.Callback2;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.support.AuthState;
import com.mob.secverify.pure.support.NetworkFinder;
import com.mob.secverify.pure.core.ope.carrier.cache.PreVerifyPrefs;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.util.DHelper;
import com.mob.secverify.util.NetUtils;
import com.mob.tools.utils.DH;

import java.net.URLDecoder;

import org.json.JSONObject;

public class VerifyRequest {
    /**
     * Stays null unless the Wi-Fi switch step found a network; it is then passed to
     * HttpClient.request.
     */
    private Network network;

    /**
     * 发起联通请求
     *
     * @param phone    手机号码
     * @param appId    appid
     * @param callback 回调
     */
    public void requestVerify(String phone, String appId, Callback2 callback, ActionReporter reporter, boolean preVerify) {
        ErrorLogger.getInstance().info("wo " + (preVerify ? "preverify" : "verify"));
        // The same key must survive until the response is decrypted, so it is kept in a local for
        // the whole call.
        String keyValue = RequestParamBuilder.createKey();
        Context context = MobSDK.getContext();

        String params;

        try {
            params = RequestParamBuilder.build(1, keyValue, phone, appId);
            if (TextUtils.isEmpty(params)) {
                throw new Throwable("请求参数为空");
            }
            // Empty output from either step is turned into a thrown Throwable so that one catch
            // reports both as INNER_OTHER_EXCEPTION_ERR and returns before any network work.
            params = ParamJoiner.join(params, "&");
            if (TextUtils.isEmpty(params)) {
                throw new Throwable("参数格式异常");
            }
        } catch (Throwable e) {
            VerifyException verifyException = new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), NetUtils.stackTraceOf(e));
            callback.onError(verifyException);
            return;
        }
        String networkUrl = "https://opencloud.wostore.cn/openapi/netauth/precheck/wp?";
        String url = networkUrl + params;
        // Switching is attempted only on Wi-Fi with mobile data enabled. A missing permission or
        // an exception is reported as a switch_e event but does not stop the call, which then
        // proceeds with network still null.
        if ("wifi".equalsIgnoreCase(DHelper.getNetworkTypeName()) && NetUtils.isMobileNetworkEnabled(context)) {
            try {
                if (DH.SyncMtd.checkPermission("android.permission.CHANGE_NETWORK_STATE")) {
                    if (reporter != null) {
                        reporter.record("CUXW", phone, "switch_s");
                    }
                    NetworkFinder finder = new NetworkFinder();
                    // The finder is given the base URL without the query parameters.
                    network = finder.findNetwork(networkUrl);
                    if (reporter != null) {
                        reporter.record("CUXW", phone, "switch_e");
                    }
                } else {
                    ErrorLogger.getInstance().warn("[SecPure] ==>%s", "switch no permission");
                    if (reporter != null) {
                        ActionEvent event = reporter.createEvent("switch_e");
                        event.setCarrier("CUXW");
                        event.setPhone(phone);
                        event.setErrorCode(VerifyErr.INNER_NO_SWITCH_PERMISSION_ERR.getCode());
                        event.setErrorMsg(VerifyErr.INNER_NO_SWITCH_PERMISSION_ERR.getMessage());
                        reporter.report(event);
                    }
                }
            } catch (Throwable e) {
                ErrorLogger.getInstance().warn("[SecPure] ==>%s", "switch failure " + e);
                if (reporter != null) {
                    ActionEvent event = reporter.createEvent("switch_e");
                    event.setCarrier("CUXW");
                    event.setPhone(phone);
                    event.setErrorCode(VerifyErr.INNER_SWITCH_EXCEPTION_ERR.getCode());
                    event.setErrorMsg(NetUtils.stackTraceOf(e));
                    reporter.report(event);
                }
            }
        }
        String result = "";
        // elapsedRealtime is monotonic, so the duration is unaffected by clock changes: a start of
        // 5,000 and an end of 5,420 are recorded as 420.
        long startTime = SystemClock.elapsedRealtime();
        if (reporter != null) {
            reporter.record("CUXW", phone, "request_start");
        }
        try {
            result = new HttpClient().request(url, RequestParamBuilder.buildCommonParams(), network);
            if (TextUtils.isEmpty(result)) {
                throw new Throwable("http response empty");
            }

        } catch (Throwable e) {
            VerifyException verifyException = new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), NetUtils.stackTraceOf(e));
            callback.onError(verifyException);
        }
        // Logging and request_end run even after a failed request, so failed calls also report
        // their duration.
        ErrorLogger.getInstance().info("wo response " + result);
        if (reporter != null) {
            reporter.record("CUXW", phone, "request_end", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        }
        // the error has already been delivered when the request failed
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(result);
            // A missing code defaults to 1, so a reply without one takes the error branch with
            // msg.
            int code = obj.optInt("code", 1);
            String msg = obj.optString("msg", "未知错误");
            String data = obj.optString("data");
            if (code == 0) {
                try {
                    // The nesting decides the error code: decryption failures reach the outer
                    // catch and carry the server code, which is 0 here, while failures from URL
                    // decoding onward reach the inner catch as INNER_OTHER_EXCEPTION_ERR.
                    String ans = AesDecryptor.decrypt(data, keyValue);//联通的秘钥和请求key相同
                    if (TextUtils.isEmpty(ans)) {
                        throw new Throwable("AESDecode response empty");
                    }
                    try {
                        ans = URLDecoder.decode(ans, "UTF-8");
                        if (TextUtils.isEmpty(ans)) {
                            throw new Throwable("URLDecode response empty");
                        }
                        JSONObject data1 = new JSONObject(ans);
                        String token = data1.optString("accessCode");
                        // expires is relative, in seconds. Both paths store it as an absolute
                        // epoch-millis deadline: 300 returned at 1,000,000 ms gives 1,300,000.
                        // getCache compares that stored value against currentTimeMillis.
                        long expires = data1.optLong("expires");
                        String phone1 = data1.optString("mobile");

                        if (!TextUtils.isEmpty(phone1) && !TextUtils.isEmpty(token)) {
                            if (preVerify) {
                                long expireAt = expires * 1000 + System.currentTimeMillis();
                                data1.put("expires", expireAt);
                                PreVerifyResult preverifyResult = new PreVerifyResult(phone1, "CUCC", expireAt, "CUXW");
                                PreVerifyPrefs.setPreVerifyJson(data1.toString());
                                // The requested phone is saved rather than the returned mobile,
                                // because getCache compares the saved phone with the operation's
                                // phone.
                                PreVerifyPrefs.setPhone(phone);
                                // Saving the network type makes getCache refuse this entry after
                                // the device changes network type.
                                PreVerifyPrefs.setNetworkType(NetUtils.getNetworkType());
                                callback.onResult(preverifyResult);
                            } else {
                                // A network verify sets auth type 0, while CachedOperation sets 2
                                // when it serves verify from cache.
                                AuthState.getInstance().setAuthType(0);
                                AuthState.getInstance().setExpires(expires * 1000 + System.currentTimeMillis());
                                VerifyResult verifyResult = new VerifyResult(phone1, token, "CUCC");
                                // A completed verify drops any saved pre-verify so it cannot be
                                // served again.
                                PreVerifyPrefs.setPreVerifyJson(null);
                                PreVerifyPrefs.setPhone(null);
                                PreVerifyPrefs.setNetworkType(-1);
                                callback.onResult(verifyResult);
                            }
                        } else {
                            throw new Throwable("response mobile or accessCode empty");
                        }
                    } catch (Throwable e) {
                        VerifyException verifyException = new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), NetUtils.stackTraceOf(e));
                        callback.onError(verifyException);
                    }
                } catch (Throwable e) {
                    VerifyException verifyException = new VerifyException(code, NetUtils.stackTraceOf(e));
                    callback.onError(verifyException);
                }
            } else {
                // A non-zero code is passed through with the server message.
                VerifyException verifyException = new VerifyException(code, msg);
                callback.onError(verifyException);
            }
        } catch (Throwable e) {
            // Catches a body that is not valid JSON, and also any exception thrown out of the
            // callback here, which is then reported through onError.
            VerifyException verifyException = new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), NetUtils.stackTraceOf(e));
            callback.onError(verifyException);
        }
    }
}
