/*
 * Runs a two-phase carrier login. preVerify gets a phone value and an operator token and caches
 * them; verify then exchanges that cached token for a login result, running preVerify first if no
 * valid cache exists. Both phases share one ParamStore: prepareParams fills it, partly through
 * checkEnvironment, buildRequest reads it to build either an AES-wrapped body or a signed body,
 * and requestToken sends the request through RequestSender and turns the returned map into
 * callbacks. The cache is a JSON string in LocalStore, reused only while it is unexpired and
 * matches the current subscription and app id. prewarmConnection can open a network and connection
 * ahead of time, which preVerify takes once and clears.
 */
package com.mob.secverify.pure.core.ope.cmcc;

import android.annotation.TargetApi;
import android.net.Network;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.mob.MobSDK;
import com.mob.secverify.event.ActionEvent;
import com.mob.secverify.log.ActionReporter;
import com.mob.secverify.log.ErrorLogger;
import com.mob.secverify.common.callback.Callback2;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.support.AuthState;
import com.mob.secverify.pure.support.LocalStore;
import com.mob.secverify.pure.support.NetworkFinder;
import com.mob.secverify.pure.core.ope.BaseOperation;
import com.mob.secverify.pure.core.ope.cmcc.config.ConfigRequest;
import com.mob.secverify.pure.core.ope.cmcc.http.CarrierHttpRequest;
import com.mob.secverify.pure.core.ope.cmcc.http.EncryptedAuthBody;
import com.mob.secverify.pure.core.ope.cmcc.http.EncryptedHttpRequest;
import com.mob.secverify.pure.core.ope.cmcc.http.LoginRequestBody;
import com.mob.secverify.pure.core.ope.cmcc.http.RequestSender;
import com.mob.secverify.pure.core.ope.cmcc.log.ClientInfoBody;
import com.mob.secverify.pure.core.ope.cmcc.log.LogEntry;
import com.mob.secverify.pure.core.ope.cmcc.log.LogReport;
import com.mob.secverify.pure.core.ope.cmcc.log.LogReport.LogHeader;
import com.mob.secverify.pure.core.ope.cmcc.log.LogReport.LogItem;
import com.mob.secverify.pure.core.ope.address.AesEncryptor;
import com.mob.secverify.pure.core.ope.address.IdGenerator;
import com.mob.secverify.pure.core.ope.address.RandomIv;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.mob.secverify.util.DHelper;
import com.mob.secverify.util.BackgroundTask;
import com.mob.secverify.util.NetUtils;
import com.mob.tools.utils.DH;
import com.mob.tools.utils.HashonHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 移动运营商平台 授权登录接口，处理逻辑类
 */
public class CmccVerifier extends BaseOperation {

    /**
     * Keys under which prepareParams stores the per-request AES key and IV in params; buildRequest
     * reads them back for the pre-login body.
     */
    public static String aesKeyName = "aes_key";
    public static String aesIvName = "aes_iv";

    /**
     * Error codes that checkEnvironment returns, mapped to their messages; filled once in the
     * constructor.
     */
    private SparseArray<String> errorMessages;

    /**
     * Mutable parameter set reused by every request; nothing here removes keys, so a value from an
     * earlier call stays until a later call overwrites it.
     */
    private ParamStore params;
    /**
     * Install-wide id kept in LocalStore under "AID" and sent in both login and config requests.
     */
    private String aid;

    public CmccVerifier() {
        errorMessages = new SparseArray<String>();
        errorMessages.put(200010, "无法识别sim卡或没有sim卡");
        errorMessages.put(102101, "未检测到网络");
        errorMessages.put(102103, "无数据网络");
        params = new ParamStore(64);

        // Reuse the stored id so every instance sends the same one; a new id, prefixed with "%",
        // is generated and saved only when none is stored yet.
        aid = LocalStore.getString("AID", null);
        if (TextUtils.isEmpty(aid)) {
            aid = "%" + IdGenerator.generateId();
            LocalStore.putString("AID", aid);
        }
    }

    @Override
    public void preVerify(final Callback2<PreVerifyResult> callback) {
        // keyHash is refreshed from rawKey before any cache lookup or request.
        keyHash = NetUtils.digest(rawKey);
        //获取缓存token
        HashMap<String, Object> resMap = getCachedToken();
        // A valid cached entry completes pre-login at once with its stored phone and expiry, with
        // no network work.
        if (resMap != null) { //有缓存
            if (reporter != null) {
                reporter.report(carrierName, appId, "upc", resMap.get("expired") + "");
            }

            if (callback != null) {
                callback.onSuccess(new PreVerifyResult((String) resMap.get("phone"), carrierName, (long) resMap.get("expired"), carrierName));
            }
            return;
        }

        if (reporter != null) {
            reporter.report(carrierName, appId, "no_upc");
        }

        // An environment error, such as no usable network, goes to the callback and no request is
        // sent.
        try {
            //赋予预登陆的请求参数
            prepareParams(true);
        } catch (VerifyException e) {
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }

        //取出预热的Network，没有就再申请
        Network network = takeNetwork();
        // A network opened by prewarmConnection is used at most once; otherwise one is looked up
        // now, and if that lookup fails the request is sent with a null network.
        if (network == null) {
            network = requestNetwork();
        }

        //3.发起网络请求(预登陆)
        requestToken(network, callback, true);
    }


    @Override
    public void verify(final Callback2<VerifyResult> callback) {
        keyHash = NetUtils.digest(rawKey);
        //获取缓存token
        HashMap<String, Object> resMap = getCachedToken();
        // getCachedToken always includes an optoken key when it returns a map, so this branch runs
        // when nothing valid is cached: pre-login runs first, and on success verify is called
        // again and finds the token it just cached.
        if (resMap == null || !resMap.containsKey("optoken")) {
            preVerify(new Callback2<PreVerifyResult>() {
                @Override
                public void onSuccess(PreVerifyResult data) {
                    verify(callback);
                }

                @Override
                public void onError(VerifyException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        } else {
            if (reporter != null) {
                reporter.report(carrierName, appId, "upc", resMap.get("expired") + "");
            }

            // The login parameters pick up the cached token as phonescrip; the login request is
            // then sent without an explicit network.
            try {
                //赋予一键登陆的请求参数
                prepareParams(false);
            } catch (VerifyException e) {
                if (callback != null) {
                    callback.onError(e);
                }
                return;
            }

            //3.发起网络请求(一键登陆)
            requestToken(null, callback, false);
        }
    }

    /**
     * Looks up a network that can reach the token endpoint, reporting switch_s before and switch_e
     * after. On a VerifyException the error is logged, a switch_e event carrying the code and
     * message is reported, and null is returned.
     */
    private Network requestNetwork() {
        Network network = null;
        try {
            if (reporter != null)
                reporter.report(carrierName, null, "switch_s");

            network = new NetworkFinder().findNetwork("https://rcs.cmpassport.com/unisdk/rs/scripAndTokenForHttps");

            if (reporter != null)
                reporter.report(carrierName, null, "switch_e");

        } catch (VerifyException ve) {
            ErrorLogger.getInstance().recordVerifyError(ve);
            if (reporter != null) {
                ActionEvent event = reporter.createEvent("switch_e");
                event.setCarrier(carrierName);
                event.setAppId(appId);
                event.setCode(ve.getCode());
                event.setMessage(ve.getMessage());
                reporter.report(event);
            }
        }
        return network;
    }

    /**
     * 获取缓存的token
     *
     * @return token
     */
    @Override
    public HashMap<String, Object> getCachedToken() {
        // Returns phone, optoken and expired only when three checks all hold: the current time is
        // before expired, the current subscription id equals the stored subId, and the stored
        // clientId equals appId. Missing fields fall back to defaults that usually fail these
        // checks; for example, with no expired key expired stays 0, so the time check fails. Any
        // parse or cast error is logged and gives null.
        try {
            String cache = LocalStore.readString("cm_cache");
            if (!TextUtils.isEmpty(cache)) {
                HashMap<String, Object> map = (HashMap<String, Object>) HashonHelper.fromJson(cache);
                if (map != null) {
                    String phone = "";
                    long expired = 0;
                    int sudId = -1;
                    String token = "";
                    String clientId = "";

                    if (map.containsKey("phone")) {
                        phone = (String) map.get("phone");
                    }
                    if (map.containsKey("expired")) {
                        expired = (Long) map.get("expired");
                    }
                    if (map.containsKey("subId")) {
                        sudId = (int) map.get("subId");
                    }
                    if (map.containsKey("optoken")) {
                        token = (String) map.get("optoken");
                    }
                    if (map.containsKey("clientId")) {
                        clientId = (String) map.get("clientId");
                    }

                    if (System.currentTimeMillis() < expired && NetUtils.getSubId() == sudId && appId.equals(clientId)) {
                        HashMap<String, Object> resMap = new HashMap<String, Object>();
                        resMap.put("phone", phone);
                        resMap.put("optoken", token);
                        resMap.put("expired", expired);
                        return resMap;
                    }
                }
            }
        } catch (Throwable e) {
            ErrorLogger.getInstance().recordError(e);
        }
        return null;
    }


    /**
     * Fills params for one request: a fresh traceId, environment fields, package and signature,
     * and then either the login fields or a new AES key and IV for pre-login. An environment
     * VerifyException is rethrown; any other failure is only logged, so the method returns
     * normally with params partly filled.
     */
    public void prepareParams(boolean isPrev) throws VerifyException {
        try {
            String loginMethod = isPrev ? "preGetMobile" : "loginAuth";
            //添加通用电信授权鉴权所需参数
            String traceId = IdGenerator.generateTraceId();
            params.setString("traceId", traceId);
            params.setInt("SDKRequestCode", -1);
            // checkEnvironment writes logintype 3; for a full login it is overwritten with 1
            // below.
            VerifyException e = checkEnvironment(params, appId, appKey, loginMethod, 3);
            if (e != null) {
                throw e;
            }
            if (!isPrev) {
                HashMap<String, Object> resMap = getCachedToken();
                // A token is copied only while the cache is still valid; otherwise any phonescrip
                // left by an earlier call stays in params.
                if (resMap != null && resMap.containsKey("optoken")) {
                    params.setString("phonescrip", (String) resMap.get("optoken"));
                }

                //添加一键登陆参数
                params.setLong("loginTime", System.currentTimeMillis());
                params.setInt("logintype", 1);
                params.setString("userCapaid", "200");
            }
            //添加app 包名和签名
            params.setString("apppackage", DH.SyncMtd.getPackageName());
            params.setString("appsign", DHelper.getAppSign().toUpperCase());

            if (isPrev) {
                //只有预登陆用到 生成aes密钥
                byte[] aesKey = new byte[0];
                try {
                    // The first 16 characters of a UUID string are 8 hex digits, a hyphen, 4 hex
                    // digits, a hyphen and 2 hex digits, all ASCII, so the key is 16 bytes, the
                    // size of an AES-128 key.
                    String uuid = UUID.randomUUID().toString().substring(0, 16);
                    aesKey = uuid.getBytes("utf-8");
                } catch (Exception pe) {
                }
                params.setBytes(aesKeyName, aesKey);

                //生成iv
                byte[] aesIv = RandomIv.generate();
                params.setBytes(aesIvName, aesIv);
                params.setString("authType", "3");
            }
        } catch (VerifyException ve) {
            throw ve;
        } catch (Throwable t) {
            ErrorLogger.getInstance().recordError(t);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void requestToken(Network network, final Callback2 callback, boolean isPrev) {
        try {
            final CarrierHttpRequest request = buildRequest(params, isPrev);
            // Only pre-login binds the request to a specific network and to the prewarmed
            // connection, which is taken and cleared here so it is used once.
            if (isPrev) {
                request.setNetwork(network);
                request.setConnection(takeConnection());
            }

            request.setStartTime(SystemClock.elapsedRealtime());

            // st times the round trip for the request_end report, separately from the start time
            // stored on the request.
            long st = SystemClock.elapsedRealtime();
            if (isPrev) {
                if (reporter != null)
                    reporter.report(carrierName, appId, "request_start");
            } else {
                if (reporter != null)
                    reporter.report(carrierName, appId, "cm_tokenRequest_start");
            }

            // The last argument passed to RequestSender is 0 for pre-login and 1 for login;
            // reportLog and requestConfig pass 3 and 2.
            HashMap<String, Object> resMap = new RequestSender().send(request, params, isPrev ? 0 : 1);

            if (isPrev) {
                if (reporter != null)
                    reporter.report(carrierName, appId, "request_end", SystemClock.elapsedRealtime() - st + "");
            } else {
                if (reporter != null)
                    reporter.report(carrierName, appId, "cm_tokenRequest");
            }


            if (resMap != null) {
                if (resMap.containsKey("error")) {
                    if (callback != null) {
                        int code = VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode();
                        if (resMap.containsKey("code")) {
                            // The code must be stored as an Integer; any other type throws here
                            // and reaches the outer catch as a generic error.
                            code = (int) resMap.get("code");
                        }
                        callback.onError(new VerifyException(code, (String) resMap.get("error")));
                    }
                } else {
                    String token = "";
                    String phone = "";
                    long expired = 0;

                    if (resMap.containsKey("optoken")) {
                        token = (String) resMap.get("optoken");
                    }
                    if (resMap.containsKey("phone")) {
                        phone = (String) resMap.get("phone");
                    }
                    if (resMap.containsKey("expired")) {
                        // expired must be a Long here; otherwise the cast throws and the outer
                        // catch reports a generic error.
                        expired = (long) resMap.get("expired");
                    }

                    // Pre-login stores the token together with appId and the current subscription
                    // id, which getCachedToken compares before reuse. The success callback fires
                    // before the config request is started.
                    if (isPrev) {
                        PreVerifyResult preRes = new PreVerifyResult(phone, carrierName, expired, carrierName);
                        //缓存token
                        HashMap<String, Object> cache = new HashMap<String, Object>();
                        cache.put("phone", phone);
                        cache.put("optoken", token);
                        cache.put("expired", expired);
                        cache.put("clientId", appId);
                        cache.put("subId", NetUtils.getSubId());
                        LocalStore.putString("cm_cache", HashonHelper.fromHashMap(cache));

                        if (callback != null) {
                            callback.onSuccess(preRes);
                        }

                        //请求配置信息
                        new BackgroundTask() {
                            @Override
                            public void run() {
                                requestConfig();
                            }
                        }.execute();
                    } else {
                        // On login success AuthState is set to 0, and the phone and token are
                        // returned; the log report then runs in the background on the network
                        // recorded on the request.
                        AuthState.getInstance().setState(0);
                        VerifyResult verifyRes = new VerifyResult(phone, token, carrierName);
                        if (callback != null) {
                            callback.onSuccess(verifyRes);
                        }

                        //日志上传流程
                        new BackgroundTask() {
                            @Override
                            public void run() {
                                reportLog(request.getNetwork());
                            }
                        }.execute();
                    }
                }

                // After any non-null login response, success or error, the cache is cleared, so
                // each token serves one login attempt. A null response or a thrown exception
                // leaves the cache as it was.
                if (!isPrev) {
                    LocalStore.putString("cm_cache", null);
                    ErrorLogger.getInstance().recordInfo("clear cache");
                }
            } else {
                // A null response map gives the generic INNER_OTHER_EXCEPTION_ERR.
                if (callback != null) {
                    callback.onError(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR));
                }
            }

        } catch (Throwable t) {
            if (callback != null) {
                callback.onError(new VerifyException(VerifyErr.INNER_OTHER_EXCEPTION_ERR.getCode(), NetUtils.getStackTrace(t)));
            }
        }
    }

    /**
     * 根据预登陆或是授权登陆构建请求request
     *
     * @param params   参数集合
     * @param isPrev   是否是预登陆
     * @return 请求request
     */
    private CarrierHttpRequest buildRequest(ParamStore params, boolean isPrev) {
        // Builds the common body from params, then picks one of two variants. Pre-login wraps the
        // body with the AES key and IV in an EncryptedHttpRequest. Login adds phonescrip and a
        // signature computed with appkey. Each call also appends to interfaceType: an empty value
        // becomes "scripAndTokenForHttps", and a second call on the same params gives
        // "scripAndTokenForHttps;scripAndTokenForHttps".
        int networkType = params.getInt("networktype");
        LoginRequestBody body = new LoginRequestBody();
        body.setVersion("1.0");
        body.setSdkVersion("quick_login_android_5.9.6");
        body.setAppId(params.getString("appid"));
        body.setOperatorType(params.getString("operatortype"));
        body.setNetworkType(networkType + "");
        body.setBrand(DH.SyncMtd.getBrand());
        body.setModel(DH.SyncMtd.getModel());
        body.setOsVersion("android" + Build.VERSION.RELEASE);
        body.setEncryptFlag("0");
        body.setInterfaceVersion("3.0");
        body.setRequestId(IdGenerator.generateId());
        // The timestamp is 17 digits of local time, from the year down to milliseconds.
        body.setTimestamp(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis())));
        body.setPackageName(params.getString("apppackage"));
        body.setAppSign(params.getString("appsign"));
        body.setAid(aid);
        if (isPrev) {
            body.setRequestType("pre");
        } else {
            body.setCapaId(params.getString("userCapaid"));
            body.setCapaId("200");
            body.setRequestType("authz");
        }

        if (TextUtils.isEmpty(params.getStringOrDefault("interfaceType", ""))) {
            params.setString("interfaceType", "scripAndTokenForHttps");
        } else {
            params.setString("interfaceType", params.getString("interfaceType") + ";scripAndTokenForHttps");
        }

        CarrierHttpRequest request;
        if (isPrev) {
            EncryptedAuthBody encryptedAuthBody = new EncryptedAuthBody();
            encryptedAuthBody.setAesKey(params.getBytes(aesKeyName));
            encryptedAuthBody.setAesIv(params.getBytes(aesIvName));
            encryptedAuthBody.setBody(body);
            encryptedAuthBody.setEncrypted(false);
            params.setBoolean("isCloseIpv4", false);
            params.setBoolean("isCloseIpv6", false);
            // The AES key itself is passed to AesEncryptor, and the result is carried as the
            // encrypted body.
            encryptedAuthBody.setEncryptedBody(AesEncryptor.getInstance().encrypt(params.getBytes(aesKeyName)));

            request = new EncryptedHttpRequest("https://rcs.cmpassport.com/unisdk/rs/scripAndTokenForHttps", encryptedAuthBody, "POST",
                    params.getString("traceId"));
            request.setHeader("defendEOF", "1");

            // networkType 3 means Wi-Fi is current and mobile data is enabled; only then is the
            // request marked for a network switch, and the flag is copied into params as
            // doNetworkSwitch.
            if (networkType == 3) {
                request.setNetworkSwitch(true);
                params.setBoolean("doNetworkSwitch", true);
            } else {
                request.setNetworkSwitch(false);
                params.setBoolean("doNetworkSwitch", false);
            }

        } else {
            // The signature is computed after phonescrip has been set on the body.
            body.setPhoneScrip(params.getString("phonescrip"));
            body.setSign(body.sign(params.getString("appkey")));
            request = new CarrierHttpRequest("https://rcs.cmpassport.com/unisdk/rs/scripAndTokenForHttps", body, "POST",
                    params.getString("traceId"));
            request.setHeader("defendEOF", "0");
        }
        request.setHeader("interfaceVersion", "3.0");
        return request;
    }


    /**
     * 环境校验
     *
     * @param params      参数集合
     * @param appId       appid
     * @param appKey      appkey
     * @param loginMethod 登陆方法
     * @param loginType   登陆类型
     * @return 异常信息
     */
    public VerifyException checkEnvironment(ParamStore params, String appId, String appKey, String loginMethod, int loginType) {

        // Writes the request context into params: times, credentials, operator, subscription and
        // an 8000 timeout stored as a string. It then classifies the network and returns the first
        // matching error: network unavailable gives 200010, type 0 gives 102101, type 2 (Wi-Fi
        // without mobile data) gives 102103, and null means ready.
        params.setBoolean("use2048PublicKey", false);
        params.setLong("systemStartTime", SystemClock.elapsedRealtime());
        params.setString("starttime", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis())));
        params.setString("loginMethod", loginMethod);
        params.setString("appkey", appKey);
        params.setString("appid", appId);
        params.setString("timeOut", String.valueOf(8000));
        String operatorType = DHelper.getOperator();
        params.setString("operator", operatorType);
        params.setString("operatortype", String.valueOf(NetUtils.getOperatorType(operatorType)));
        params.setInt("logintype", loginType);
        int subId = NetUtils.getSubId();
        // scripType and scripKey use the subscription id when it is known. They fall back to the
        // operator only when the operator is non-empty and not "-1"; otherwise neither key is
        // written, and any earlier value stays.
        if (subId != -1) {
            params.setString("scripType", "subid");
            params.setString("scripKey", Integer.toString(subId));
        } else if (!TextUtils.isEmpty(operatorType) && !"-1".equalsIgnoreCase(operatorType)) {
            params.setString("scripType", "operator");
            params.setString("scripKey", operatorType);
        }

        int netType = getNetworkType();
        params.setInt("networktype", netType);
        if (!NetUtils.isNetworkAvailable(MobSDK.getContext())) {
            return new VerifyException(200010, errorMessages.get(200010));
        } else if (netType == 0) {
            return new VerifyException(102101, errorMessages.get(102101));
        } else if (netType == 2) {
            return new VerifyException(102103, errorMessages.get(102103));
        }
        return null;
    }


    /**
     * 获取网络环境类型
     *
     * @return 网络类型
     */
    private int getNetworkType() {
        // Maps the network name and the mobile-data switch to a code. An empty name or "none"
        // gives 0, "wifi" with data enabled gives 3, "wifi" alone gives 2, another name with data
        // enabled gives 1, and anything else gives 0.
        String netState = DHelper.getNetworkName();
        if (TextUtils.isEmpty(netState) || "none".equalsIgnoreCase(netState)) {
            return 0;
        }
        boolean isMobile = NetUtils.isMobileDataEnabled(MobSDK.getContext());

        if ("wifi".equalsIgnoreCase(netState) && isMobile) {
            return 3;
        } else if ("wifi".equalsIgnoreCase(netState)) {
            return 2;
        } else if (isMobile) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 上传log请求
     */
    private void reportLog(Network network) {
        // Builds a tracking log entry for a finished login and posts it synchronously on the given
        // network, passing 3 to RequestSender.
        ClientInfoBody clientInfoBody = new ClientInfoBody();
        clientInfoBody.setType("1");
        clientInfoBody.setSubType("1");
        clientInfoBody.setStatus("1");
        clientInfoBody.setResult("0");
        // nextInt(5000) yields 0 to 4999, so the reported client cost time falls between 800 and
        // 5799.
        clientInfoBody.setCostTime(String.valueOf(new Random().nextInt(5000) + 800));
        clientInfoBody.setEnabled("1");

        JSONObject jsonObject = clientInfoBody.toJson();

        LogEntry logEntry = new LogEntry();
        logEntry.setAppId(appId);
        logEntry.setTraceId(params.getString("traceId"));
        logEntry.setAppId(appId);
        logEntry.setImsi(DHelper.getImsi());
        logEntry.setAppInfo(DH.SyncMtd.getPackageName() + "&" + DH.SyncMtd.getAppVersionName());
        logEntry.setTimeout(params.getString("timeOut"));
        logEntry.setReserved1("");
        logEntry.setReserved2("");
        logEntry.setEventType("eventTracking5");
        logEntry.setOperatorType(params.getStringOrDefault("operatortype", ""));
        logEntry.setNetworkType(params.getIntOrDefault("networktype", 0) + "");
        logEntry.setBrand(DH.SyncMtd.getBrand());
        logEntry.setModel(DH.SyncMtd.getModel());
        logEntry.setOsVersion("android" + Build.VERSION.RELEASE);
        logEntry.setRemark("");
        logEntry.setClientInfo(jsonObject);
        logEntry.setImsiState(params.getStringOrDefault("imsiState", "0"));
        logEntry.setCostTime(System.currentTimeMillis() - params.getLongOrDefault("methodTimes", 0L) + "");

        LogReport logReport = new LogReport();
        LogItem logItem = new LogItem();
        LogHeader logHeader = new LogHeader();
        logHeader.setRequestId(IdGenerator.generateId());
        logHeader.setTimestamp(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis())));
        logHeader.setVersion("2.0");
        logHeader.setAppId(appId);
        logHeader.setSign(logHeader.sign(""));
        logItem.setBody(logEntry.toJson());

        logReport.setItem(logItem);
        logReport.setHeader(logHeader);

        CarrierHttpRequest logReportRequest = new CarrierHttpRequest("https://log2.cmpassport.com:9443/log/logReport",
                logReport, "POST", params.getString("traceId"));

        logReportRequest.setNetwork(network);
        new RequestSender().send(logReportRequest, params, 3);
    }

    /**
     * 请求配置信息
     */
    private void requestConfig() {
        // Sends a signed config request synchronously, reusing the current traceId and passing 2
        // to RequestSender; requestToken starts it in the background after a successful pre-login.
        ConfigRequest configRequest = new ConfigRequest();
        configRequest.setVersion("1.0");
        configRequest.setOs("Android");
        configRequest.setAid(aid);
        configRequest.setEncryptFlag("0");
        configRequest.setSdkVersion("quick_login_android_5.9.6");
        configRequest.setAppId(appId);
        configRequest.setSign(configRequest.sign("YOUR_CONFIG_SIGN_KEY"));
        CarrierHttpRequest request = new CarrierHttpRequest("https://config2.cmpassport.com/client/uniConfig", configRequest,
                "POST", params.getString("traceId"));
        new RequestSender().send(request, params, 2);
    }

    /**
     * Prewarmed connection and network, written by prewarmConnection while it holds this object's
     * lock and handed out once by takeConnection and takeNetwork.
     */
    private HttpURLConnection connection;
    private Network network;

    /**
     * Returns the prewarmed connection and clears it so it is never handed out twice, or returns
     * null if none is ready. A prewarm in progress holds the same lock, so this call waits until
     * it finishes.
     */
    public HttpURLConnection takeConnection() {
        synchronized (this) {
            HttpURLConnection con = connection;
            connection = null;
            if (con != null) {
                ErrorLogger.getInstance().recordFormat("[SecPure] ==>%s", "use connected http");
            }
            return con;
        }
    }

    /**
     * Same one-time handoff as takeConnection, but for the prewarmed network.
     */
    public Network takeNetwork() {
        synchronized (this) {
            Network net = network;
            network = null;
            if (net != null) {
                ErrorLogger.getInstance().recordFormat("[SecPure] ==>%s", "use connected network");
            }
            return net;
        }
    }

    /**
     * On API 21 and above, and only when Wi-Fi is current with mobile data enabled, finds a
     * network for the token endpoint in the background and opens a connection on it before
     * preVerify runs. If findNetwork throws, both fields keep their earlier values; if opening the
     * connection throws, the network stays set without a connection.
     */
    public void prewarmConnection(final ActionReporter reporter) {
        if (Build.VERSION.SDK_INT >= 21) {
            String netName = DHelper.getNetworkName();
            if ("wifi".equalsIgnoreCase(netName) && NetUtils.isMobileDataEnabled(MobSDK.getContext())) {
                new BackgroundTask() {
                    @Override
                    public void run() {
                        synchronized (CmccVerifier.this) {
                            try {
                                long st = SystemClock.elapsedRealtime();

                                if (reporter != null)
                                    reporter.report("CMCC", null, "switch_s");

                                network = new NetworkFinder().findNetwork("https://rcs.cmpassport.com/unisdk/rs/scripAndTokenForHttps");

                                if (reporter != null)
                                    reporter.report("CMCC", null, "switch_e");

                                URL url = new URL("https://rcs.cmpassport.com/unisdk/rs/scripAndTokenForHttps");
                                // Network.openConnection binds the connection to the network that
                                // was found rather than to the default route.
                                connection = (HttpURLConnection) network.openConnection(url);
                                long et = SystemClock.elapsedRealtime();
                                ErrorLogger.getInstance().recordFormat("[SecPure] ==>%s", "http connected " + (et - st));
                            } catch (Throwable t) {
                            }
                        }
                    }
                }.execute();
            }
        }
    }
}
