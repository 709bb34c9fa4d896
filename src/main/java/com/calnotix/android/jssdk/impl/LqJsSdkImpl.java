/*
 * Connects JavaScript running in a WebView to a native message handler and sends each result back
 * to the page. The constructor sets up the WebView, can append an SDK marker to the user agent,
 * and registers a proxy under the script name "nativeAndroid". That proxy passes incoming messages
 * to msgProxy.onMsg, which rejects the call if the SDK is destroyed, records the request id and
 * checks the current page's host against the whitelist. handOutMsg then parses the JSON for the
 * named handler, checks the protocol version and required fields, and calls the matching
 * LqJsSdkMsgHandler method with lqJsSdkCallback. Replies this class sends, errors included, pass
 * through callbackJs, which also drops the request id; destroy clears the references and restores
 * the user agent.
 */
package com.calnotix.android.jssdk.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.TypeReference;
import com.calnotix.android.jssdk.LqJsSdk;
import com.calnotix.android.jssdk.callback.LqJsSdkCallback;
import com.calnotix.android.jssdk.handler.LqJsSdkMsgHandler;
import com.calnotix.android.jssdk.impl.dto.AppInfoDto;
import com.calnotix.android.jssdk.impl.dto.AppListDataDto;
import com.calnotix.android.jssdk.impl.dto.JsMsgDto;
import com.calnotix.android.jssdk.impl.dto.LevelDto;
import com.calnotix.android.jssdk.impl.dto.NextUnitDto;
import com.calnotix.android.jssdk.impl.dto.OrderDataDto;
import com.calnotix.android.jssdk.impl.dto.RecordDto;
import com.calnotix.android.jssdk.impl.dto.RunTimeDto;
import com.calnotix.android.jssdk.impl.dto.ShareDataDto;
import com.calnotix.android.jssdk.proxy.LqJsSdkMsgProxy;
import com.calnotix.android.jssdk.proxy.LqJsSdkProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One instance serves one WebView. The validated flag goes from true at the end of construction to
 * false in destroy, and onMsg checks it before any work. requestIdList holds the ids of requests
 * that have arrived but have not yet been answered through callbackJs.
 */
public class LqJsSdkImpl implements LqJsSdk {

    private Context                                   context;
    private WebView                                   webView;
    private LqJsSdkMsgHandler                         lqJsSdkMsgHandler;
    /**
     * Starts empty, so until addWhitHost is called every page fails hostIsWhiteList and each call
     * is answered with NOT_ALLOW.
     */
    private List<String>                              hostWhiteList;
    /**
     * The user agent as read during construction, before any marker is appended, so destroy can
     * put it back.
     */
    private String                                    defaultUa;
    /**
     * Built in the constructor from msgProxy; it receives calls from page script and carries
     * replies back through callbackJs.
     */
    private LqJsSdkProxy                              proxy;
    private boolean                                   validated;

    public LqJsSdkImpl(Context context
            , WebView webView
            , boolean debug
            , boolean keepUa) {
        // Applied first, so the log lines written later in this constructor follow the debug flag.
        LogUtil.setDebug(debug);
        this.context = context;
        this.webView = webView;
        this.hostWhiteList = new ArrayList<>();
        // msgProxy is already set here because field initializers run before the constructor body,
        // so the proxy never receives a null listener.
        this.proxy = new LqJsSdkProxy(this.msgProxy, webView);
        WebSettings webSettings = webView.getSettings();
        // The bridge registered below can only be reached from page script when JavaScript is
        // enabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // Read after the other settings but before the user agent is changed, so it holds the
        // WebView's own value.
        this.defaultUa = webSettings.getUserAgentString();
        webSettings.setLoadWithOverviewMode(true);
        // With keepUa false the marker and the SDK version are appended after a slash; for
        // example, with version 3 the new agent is the old one followed by the marker and then 3.
        // With keepUa true the agent is left alone.
        if (!keepUa) {
            String newUa = this.defaultUa + "/GarsaVik" + LqJsSdkUtil.getJsSdkVersion();
            LogUtil.log("change ua:" + newUa);
            webSettings.setUserAgentString(newUa);
        }
        // setMixedContentMode exists only from API 21, hence the guard; compatibility mode lets a
        // secure page load some insecure content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page script reaches the proxy under the name "nativeAndroid"; changing this name breaks
        // every page that calls the bridge.
        webView.addJavascriptInterface(this.proxy, "nativeAndroid");
        // Set last, so the SDK only reports itself as usable once the WebView is fully configured.
        this.validated = true;
        LogUtil.log("lqSdk 初始化成功...");
    }

    @Override
    public void setLqJsSdkMsgHandler(LqJsSdkMsgHandler lqJsSdkMsgHandler) {
        this.lqJsSdkMsgHandler = lqJsSdkMsgHandler;
    }

    @Override
    public void addWhitHost(String... hosts) {
        if (hosts != null) {
            for (String host : hosts) {
                this.hostWhiteList.add(host);
            }
        }
    }

    @Override
    public boolean validated() {
        return validated;
    }

    @Override
    public LqJsSdkCallback getLqJsSdkCallback() {
        return lqJsSdkCallback;
    }

    @Override
    public LqJsSdkMsgHandler getLqJsSdkMsgHandler() {
        return lqJsSdkMsgHandler;
    }

    @Override
    public void destroy() {
        this.validated = false;
        if (this.proxy != null) {
            this.proxy.destroy();
        }
        this.context = null;
        if (this.webView != null) {
            webView.getSettings().setUserAgentString(this.defaultUa);
        }
        this.webView = null;
        this.lqJsSdkMsgHandler = null;
        this.msgProxy = null;
    }

    /**
     * Sends the reply only while the proxy exists, but removes the request id in either case.
     * Removing an id that was never recorded, such as one rejected before addRequestId ran,
     * changes nothing.
     */
    private void callbackJs(LqJsSdkErrorCode errorCode, String requestId,
                            Object data) {
        if (this.proxy != null) {
            this.proxy.callbackJs(errorCode, requestId, data);
        }
        this.removeRequestId(requestId);
    }

    // A page without a host is never allowed; a "*" entry allows every other page; otherwise the host must equal a listed entry or be a subdomain of it
    private boolean hostIsWhiteList(String url) {
        String host = LqJsSdkUtil.getUrlHost(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        } else if (this.hostWhiteList.contains("*")) {
            return true;
        } else {
            for (String whiteHost : this.hostWhiteList) {
                if (hostMatches(host, whiteHost)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares lower-cased copies with Locale.ROOT so matching does not depend on the device
     * language. A null or empty entry matches nothing. An entry "b.c" matches "b.c" and "a.b.c"
     * but not "ab.c", because the suffix test includes the dot. An entry ".b.c" matches "a.b.c"
     * through the suffix and "b.c" through the comparison with the dot removed.
     */
    private static boolean hostMatches(String host, String whiteHost) {
        if (TextUtils.isEmpty(whiteHost)) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String w = whiteHost.toLowerCase(Locale.ROOT);
        if (w.startsWith(".")) {
            return h.endsWith(w) || h.equals(w.substring(1));
        }
        return h.equals(w) || h.endsWith("." + w);
    }

    /**
     * A null message fails the check, so it is answered with INVALID_VERSION_CODE. The version
     * must equal the SDK's own exactly, so older and newer pages are both rejected.
     */
    private boolean isAvailableVersion(JsMsgDto jsMsgDto) {
        return jsMsgDto != null && jsMsgDto.getVersion() == LqJsSdkUtil.getJsSdkVersion();
    }

    /**
     * Every case follows the same order: parse msg into a JsMsgDto with the payload type the
     * handler expects, check the version, check that data is present, check any required key, then
     * dispatch. Each failure sends one error reply through callbackJs. A successful dispatch
     * leaves the reply to the handler, which answers through lqJsSdkCallback.
     */
    private void handOutMsg(String handlerName, String requestId,
                            String msg) {
        // Checked before parsing, so a missing handler is reported even when the message itself is
        // valid.
        if (this.lqJsSdkMsgHandler == null) {
            LogUtil.log("hand out error msg handler is null !!");
            this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("接收对象已销毁"), requestId, null);
            return;
        }
        if (this.lqJsSdkCallback == null) {
            LogUtil.log("hand out error callback has destroyed !!");
            this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("接收对象已销毁"), requestId, null);
            return;
        }
        LogUtil.log("hand out msg: \n handleName:" + handlerName);
        // A null handlerName makes a String switch throw NullPointerException; onMsg catches it
        // and replies with an error.
        switch (handlerName) {
            case "checkPermission":
                LogUtil.log("hand out checkPermission:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, String>> permissionMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, String>>>() {
                });
                if (isAvailableVersion(permissionMsg)) {
                    if (permissionMsg != null && permissionMsg.getData() != null) {
                        Map<String, String> permissionTypeDto = permissionMsg.getData();
                        // The key must be present, but its value may be null, in which case the
                        // handler receives a null type. The return leaves handOutMsg entirely, not
                        // only this case.
                        if (!permissionTypeDto.containsKey("type")) {
                            this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("checkPermission 请求参数错误"), requestId, null);
                            LogUtil.log("hand out checkPermission error, data params error");
                            return;
                        }
                        String type = permissionTypeDto.get("type");
                        this.lqJsSdkMsgHandler.checkPermission(this.webView, requestId, type, this.lqJsSdkCallback);
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("permissionTypeDto参数错误"), requestId, null);
                        LogUtil.log("hand out checkPermission error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "startRecord":
                LogUtil.log("hand out startRecord:" + requestId + " msg:" + msg);
                // The payload is bound straight to RecordDto, and no field inside it is checked
                // here.
                JsMsgDto<RecordDto> recordMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<RecordDto>>() {
                });
                if (isAvailableVersion(recordMsg)) {
                    if (recordMsg != null && recordMsg.getData() != null) {
                        this.lqJsSdkMsgHandler.startRecord(this.webView, requestId, recordMsg.getData(), this.lqJsSdkCallback);
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("startRecord参数错误"), requestId, null);
                        LogUtil.log("hand out startRecord error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;


            case "stopRecord":
                LogUtil.log("hand out stopRecord:" + requestId + " msg:" + msg);
                // The payload is parsed only for its version; stopRecord receives no data from the
                // page.
                JsMsgDto<Object> stopRecordMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Object>>() {
                });
                if (isAvailableVersion(stopRecordMsg)) {
                    this.lqJsSdkMsgHandler.stopRecord(this.webView, requestId, this.lqJsSdkCallback);
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;


            case "playVoice":
                LogUtil.log("hand out playVoice:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, String>> playVoiceMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, String>>>() {
                });
                if (isAvailableVersion(playVoiceMsg)) {
                    if (playVoiceMsg != null && playVoiceMsg.getData() != null) {
                        Map<String, String> playVoiceMap = playVoiceMsg.getData();
                        if (!playVoiceMap.containsKey("audioPath")) {
                            this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("playVoice请求参数错误"), requestId, null);
                            LogUtil.log("hand out playVoice error, data params error");
                            return;
                        }
                        String path = playVoiceMap.get("audioPath");
                        this.lqJsSdkMsgHandler.playVoice(this.webView, requestId, path, this.lqJsSdkCallback);
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("playVoice参数错误"), requestId, null);
                        LogUtil.log("hand out playVoice error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;


            case "stopVoice":
                LogUtil.log("hand out stopVoice:" + requestId + " msg:" + msg);
                // Same payload shape as playVoice, so a missing "audioPath" is rejected the same
                // way before stopVoice is called.
                JsMsgDto<Map<String, String>> stopPlayVoiceMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, String>>>() {
                });
                if (isAvailableVersion(stopPlayVoiceMsg)) {
                    if (stopPlayVoiceMsg != null && stopPlayVoiceMsg.getData() != null) {

                        Map<String, String> stopPlayVoiceMap = stopPlayVoiceMsg.getData();
                        if (!stopPlayVoiceMap.containsKey("audioPath")) {
                            this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("playVoice请求参数错误"), requestId, null);
                            LogUtil.log("hand out playVoice error, data params error");
                            return;
                        }
                        String path = stopPlayVoiceMap.get("audioPath");
                        this.lqJsSdkMsgHandler.stopVoice(this.webView, requestId, path, this.lqJsSdkCallback);
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("playVoice参数错误"), requestId, null);
                        LogUtil.log("hand out playVoice error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;


            case "invokeBlhPay":
                LogUtil.log("hand out invokeBlhPay:" + requestId + " msg:" + msg);
                // invokeBlhPay and invokeBlhContract both take an OrderDataDto and differ only in
                // the handler method they call.
                JsMsgDto<OrderDataDto> payMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<OrderDataDto>>() {
                });
                if (isAvailableVersion(payMsg)) {
                    if (payMsg != null && payMsg.getData() != null) {
                        this.lqJsSdkMsgHandler.invokeBlhPay(this.webView, requestId, payMsg.getData(), this.lqJsSdkCallback);
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("invokeBlhPay请求参数错误"), requestId, null);
                        LogUtil.log("hand out invokeBlhPay error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "invokeBlhContract":
                LogUtil.log("hand out invokeBlhContract:" + requestId + " msg:" + msg);
                JsMsgDto<OrderDataDto> contractMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<OrderDataDto>>() {
                });
                if (isAvailableVersion(contractMsg)) {
                    if (contractMsg != null && contractMsg.getData() != null) {
                        this.lqJsSdkMsgHandler.invokeBlhContract(this.webView, requestId, contractMsg.getData(), this.lqJsSdkCallback);
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("invokeBlhContract 请求参数错误"), requestId, null);
                        LogUtil.log("hand out invokeBlhContract error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "getAppInstallStatus":
                LogUtil.log("hand out getAppInstallStatus:" + requestId + " msg:" + msg);
                // The whole AppListDataDto is passed on; which apps it lists is left to the
                // handler.
                JsMsgDto<AppListDataDto> getAppStatus = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<AppListDataDto>>() {
                });
                if (isAvailableVersion(getAppStatus)) {
                    if (getAppStatus != null && getAppStatus.getData() != null) {
                        // getLqJsSdkCallback() returns the same callback object as the field used
                        // in the earlier cases.
                        this.lqJsSdkMsgHandler.getAppInstallStatus(this.webView, requestId, getAppStatus.getData(), this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("getAppInstallStatus参数错误"), requestId, null);
                        LogUtil.log("hand out getAppInstallStatus error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "openApp":
                LogUtil.log("hand out openApp:" + requestId + " msg:" + msg);
                JsMsgDto<AppInfoDto> openAppMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<AppInfoDto>>() {
                });
                if (isAvailableVersion(openAppMsg)) {
                    if (openAppMsg != null && openAppMsg.getData() != null) {
                        this.lqJsSdkMsgHandler.openApp(this.webView, requestId, openAppMsg.getData(), this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("openApp参数错误"), requestId, null);
                        LogUtil.log("hand out openApp error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "tongjiUmeng":
                LogUtil.log("hand out tongjiUmeng:" + requestId + " msg:" + msg);
                // The payload is a map of Objects, so "key" is cast to String; a non-string value
                // throws ClassCastException, which onMsg answers with an error reply.
                JsMsgDto<Map<String, Object>> tongjiUmengMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (isAvailableVersion(tongjiUmengMsg)) {
                    if (tongjiUmengMsg != null && tongjiUmengMsg.getData() != null) {
                        Map<String, Object> tongjiUmengMap = tongjiUmengMsg.getData();
                        if (!tongjiUmengMap.containsKey("key")) {
                            this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiUmeng请求参数错误"), requestId, null);
                            LogUtil.log("hand out tongjiUmeng error, data params error");
                            return;
                        }
                        String key = (String)tongjiUmengMap.get("key");
                        // "value" is optional, and the handler receives null when the page leaves
                        // it out.
                        String value = tongjiUmengMap.containsKey("value") ? (String)tongjiUmengMap.get("value") : null;
                        this.lqJsSdkMsgHandler.tongjiUmeng(this.webView, requestId, key, value, this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiUmeng请求参数错误"), requestId, null);
                        LogUtil.log("hand out tongjiUmeng error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "tongjiUmengV2":
                LogUtil.log("hand out tongjiUmengV2:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> tongjiUmengV2Msg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (isAvailableVersion(tongjiUmengV2Msg)) {
                    if (tongjiUmengV2Msg != null && tongjiUmengV2Msg.getData() != null) {
                        Map<String, Object> tongjiUmengV2Map = tongjiUmengV2Msg.getData();
                        if (!tongjiUmengV2Map.containsKey("key")) {
                            this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiUmengV2请求参数错误"), requestId, null);
                            LogUtil.log("hand out tongjiUmengV2 error, data params error");
                            return;
                        }
                        String key = (String)tongjiUmengV2Map.get("key");
                        // Both "stringValue" and "jsonValue" are optional strings, each null when
                        // absent; only "key" is required.
                        String stringValue = tongjiUmengV2Map.containsKey("stringValue") ? (String)tongjiUmengV2Map.get("stringValue") : null;
                        String jsonValue = tongjiUmengV2Map.containsKey("jsonValue") ? (String)tongjiUmengV2Map.get("jsonValue") : null;
                        this.lqJsSdkMsgHandler.tongjiUmengV2(this.webView, requestId, key, stringValue, jsonValue, this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiUmengV2请求参数错误"), requestId, null);
                        LogUtil.log("hand out tongjiUmengV2 error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "tongjiTa":
                LogUtil.log("hand out tongjiTa:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> tongjiTaMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (isAvailableVersion(tongjiTaMsg)) {
                    if (tongjiTaMsg != null && tongjiTaMsg.getData() != null) {
                        Map<String, Object> tongjiTaMap = tongjiTaMsg.getData();
                        if (!tongjiTaMap.containsKey("key")) {
                            this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiTa请求参数错误"), requestId, null);
                            LogUtil.log("hand out tongjiTa error, data params error");
                            return;
                        }
                        String key = (String)tongjiTaMap.get("key");
                        // "value" must be a JSON object, which arrives as a map; any other type
                        // fails the cast and goes to the catch in onMsg.
                        Map<String, Object> value = tongjiTaMap.containsKey("value") ? (Map<String, Object>)tongjiTaMap.get("value") : null;
                        this.lqJsSdkMsgHandler.tongjiTa(this.webView, requestId, key, value, this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("tongjiTa请求参数错误"), requestId, null);
                        LogUtil.log("hand out tongjiTa error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "closeWindow":
                LogUtil.log("hand out closeWindow:" + requestId + " msg:" + msg);
                // Only the version is checked; closeWindow ignores any data the page sends.
                JsMsgDto<Object> closeWindowMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Object>>() {
                });
                if (isAvailableVersion(closeWindowMsg)) {
                    this.lqJsSdkMsgHandler.closeWindow(this.webView, requestId, this.getLqJsSdkCallback());
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "hideBackBtn":
                LogUtil.log("hand out hideBackBtn:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> hideBackBtnMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (isAvailableVersion(hideBackBtnMsg)) {
                    if (hideBackBtnMsg != null && hideBackBtnMsg.getData() != null) {
                        Map<String, Object> hideBackMap = hideBackBtnMsg.getData();
                        if (!hideBackMap.containsKey("hidden")) {
                            this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("hideBackBtn请求参数错误"), requestId, null);
                            LogUtil.log("hand out hideBackBtn error, data params error");
                            return;
                        }
                        // Casting the Object to boolean unboxes it: a null value throws
                        // NullPointerException and a non-boolean throws ClassCastException, and
                        // onMsg answers both with an error reply.
                        boolean hidden = (boolean)hideBackMap.get("hidden");
                        this.lqJsSdkMsgHandler.hideBackBtn(this.webView, requestId, hidden, this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("hideBackBtn请求参数错误"), requestId, null);
                        LogUtil.log("hand out hideBackBtn error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "goDeeplink":
                LogUtil.log("hand out goDeeplink:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> goDeeplinkMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (isAvailableVersion(goDeeplinkMsg)) {
                    if (goDeeplinkMsg != null && goDeeplinkMsg.getData() != null) {
                        Map<String, Object> goDeeplinkMap = goDeeplinkMsg.getData();
                        if (!goDeeplinkMap.containsKey("deeplink")) {
                            this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("goDeeplink请求参数错误"), requestId, null);
                            LogUtil.log("hand out goDeeplink error, data params error");
                            return;
                        }
                        // The deeplink string is passed on unchanged; only its presence is checked
                        // here.
                        String deeplink = (String)goDeeplinkMap.get("deeplink");
                        this.lqJsSdkMsgHandler.goDeepLink(this.webView, requestId, deeplink, this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("goDeeplink请求参数错误"), requestId, null);
                        LogUtil.log("hand out goDeeplink error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "shareCustomMsg":
                LogUtil.log("hand out shareCustomMsg:" + requestId + " msg:" + msg);
                JsMsgDto<ShareDataDto> shareCustomMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<ShareDataDto>>() {
                });
                if (isAvailableVersion(shareCustomMsg)) {
                    if (shareCustomMsg != null && shareCustomMsg.getData() != null) {
                        this.lqJsSdkMsgHandler.shareCustomMsg(this.webView, requestId, shareCustomMsg.getData(), this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("shareCustomMsg参数错误"), requestId, null);
                        LogUtil.log("hand out shareCustomMsg error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "nextLevel":
                LogUtil.log("hand out nextLevel:" + requestId + " msg:" + msg);
                // nextLevel, studyEndItem and showPayGuide all parse their payload as LevelDto;
                // nextUnit below uses NextUnitDto.
                JsMsgDto<LevelDto> nextLevelMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<LevelDto>>() {
                });
                if (isAvailableVersion(nextLevelMsg)) {
                    if (nextLevelMsg != null && nextLevelMsg.getData() != null) {
                        this.lqJsSdkMsgHandler.nextLevel(this.webView, requestId, nextLevelMsg.getData(), this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("levelDto参数错误"), requestId, null);
                        LogUtil.log("hand out nextLevel error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "studyEndItem":
                LogUtil.log("hand out nextLevel:" + requestId + " msg:" + msg);
                JsMsgDto<LevelDto> studyEndItemMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<LevelDto>>() {
                });
                if (isAvailableVersion(studyEndItemMsg)) {
                    if (studyEndItemMsg != null && studyEndItemMsg.getData() != null) {
                        this.lqJsSdkMsgHandler.studyEndItem(this.webView, requestId, studyEndItemMsg.getData(), this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("levelDto参数错误"), requestId, null);
                        LogUtil.log("hand out nextLevel error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "nextUnit":
                LogUtil.log("hand out nextLevel:" + requestId + " msg:" + msg);
                JsMsgDto<NextUnitDto> nextUnitMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<NextUnitDto>>() {
                });
                if (isAvailableVersion(nextUnitMsg)) {
                    if (nextUnitMsg != null && nextUnitMsg.getData() != null) {
                        this.lqJsSdkMsgHandler.nextUnit(this.webView, requestId, nextUnitMsg.getData(), this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("levelDto参数错误"), requestId, null);
                        LogUtil.log("hand out nextLevel error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "showPayGuide":
                LogUtil.log("hand out showPayGuide:" + requestId + " msg:" + msg);
                JsMsgDto<LevelDto> showPayGuideMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<LevelDto>>() {
                });
                if (isAvailableVersion(showPayGuideMsg)) {
                    if (showPayGuideMsg != null && showPayGuideMsg.getData() != null) {
                        this.lqJsSdkMsgHandler.showPayGuide(this.webView, requestId, showPayGuideMsg.getData(), this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("levelDto参数错误"), requestId, null);
                        LogUtil.log("hand out showPayGuide error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "getRuntimeInfo":
                // The page-side name is "getRuntimeInfo", but it is dispatched to the handler's
                // getRuntimeEnvInfo method.
                LogUtil.log("hand out getRuntimeEnvInfo:" + requestId + " msg:" + msg);
                JsMsgDto<RunTimeDto> runtimeInfoMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<RunTimeDto>>() {
                });
                if (isAvailableVersion(runtimeInfoMsg)) {
                    if (runtimeInfoMsg != null && runtimeInfoMsg.getData() != null) {
                        this.getLqJsSdkMsgHandler().getRuntimeEnvInfo(webView, requestId, runtimeInfoMsg.getData(), this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("getRuntimeEnvInfo请求参数错误"), requestId, null);
                        LogUtil.log("hand out getRuntimeEnvInfo error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "getUserInfo":
                LogUtil.log("hand out getUserInfo:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> getUserInfoMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (isAvailableVersion(getUserInfoMsg)) {
                    if (getUserInfoMsg != null && getUserInfoMsg.getData() != null) {
                        Map<String, Object> userInfoMap = getUserInfoMsg.getData();
                        if (!userInfoMap.containsKey("forceUpdate")) {
                            this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("getUserInfo请求参数错误"), requestId, null);
                            LogUtil.log("hand out getUserInfo error, data params error");
                            return;
                        }
                        // Unboxed like "hidden" in hideBackBtn: a null or non-boolean
                        // "forceUpdate" throws, and onMsg turns that into an error reply.
                        boolean forceUpdate = (boolean)userInfoMap.get("forceUpdate");
                        this.getLqJsSdkMsgHandler().getUserInfo(webView, requestId, forceUpdate, this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("getUserInfo请求参数错误"), requestId, null);
                        LogUtil.log("hand out getUserInfo error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            case "getRightStatus":
                LogUtil.log("hand out getRightStatus:" + requestId + " msg:" + msg);
                JsMsgDto<Map<String, Object>> getRightStatusMsg = JsonUtil.parseObject(msg, new TypeReference<JsMsgDto<Map<String, Object>>>() {
                });
                if (isAvailableVersion(getRightStatusMsg)) {
                    if (getRightStatusMsg != null && getRightStatusMsg.getData() != null) {
                        Map<String, Object> rightStatusMap = getRightStatusMsg.getData();
                        if (!rightStatusMap.containsKey("pids")) {
                            this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("getRightStatus请求参数错误"), requestId, null);
                            LogUtil.log("hand out getRightStatus error, data params error");
                            return;
                        }
                        // The cast to List<String> is unchecked, so the element types are not
                        // verified here; a non-list value throws ClassCastException.
                        List<String> pidArr = (List<String>)rightStatusMap.get("pids");
                        this.getLqJsSdkMsgHandler().getRightStatus(webView, requestId, pidArr, this.getLqJsSdkCallback());
                    } else {
                        this.callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("getRightStatus请求参数错误"), requestId, null);
                        LogUtil.log("hand out getRightStatus error, data params error");
                    }
                } else {
                    this.callbackJs(LqJsSdkErrorCode.INVALID_VERSION_CODE, requestId, null);
                }
                break;

            default:
                LogUtil.log("handle msg but handlerName not support !!");
                // Unknown names go through the callback, which ends in callbackJs, so the request
                // id is removed just as on every other error path.
                this.lqJsSdkCallback.onResponse(LqJsSdkErrorCode.INVALID_HANDLER_NAME, requestId, null);
                break;
        }
    }

    /**
     * Reports the failure to the handler if one is set; only when there is none is the page told
     * through the callback. onMsg sends its own error reply after this call whichever branch ran.
     */
    private void handOutError(String requestId, String errorMessage, Throwable throwable) {
        if (this.lqJsSdkMsgHandler != null) {
            this.lqJsSdkMsgHandler.handleError(errorMessage, throwable);
        } else if (this.lqJsSdkCallback != null) {
            this.lqJsSdkCallback.onResponse(LqJsSdkErrorCode.ERROR.setErrorMsg(errorMessage), requestId, null);
        }
    }

    /**
     * Created as a field initializer, before the constructor body passes it to the proxy. Each
     * message goes through these gates in order: SDK still valid, request id recorded, WebView
     * still present, page host whitelisted, then dispatch inside a try so that parsing and cast
     * failures become error replies.
     */
    private LqJsSdkMsgProxy msgProxy = new LqJsSdkMsgProxy() {
        @Override
        public void onMsg(String handleName, String requestId,
                          final String msg) {
            // Checked before addRequestId, so calls arriving after destroy leave no id in the
            // list.
            if (!validated) {
                LogUtil.log("handle msg but sdk has destroyed");
                callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("jsSDK已被销毁"), requestId, null);
                return;
            }
            // Recorded before the remaining checks; each later path ends in callbackJs, which
            // removes it again.
            addRequestId(requestId);
            if (webView == null) {
                LogUtil.log("handle msg but webViews has destroyed");
                callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("webView 已销毁"), requestId, null);
                return;
            }
            try {
                LogUtil.log("handler js msg:\n requestId:" + requestId);
                // The host is taken from the URL loaded when the message is handled, so navigating
                // to another page changes what is allowed without any new setup.
                String url = webView.getUrl();
                if (!hostIsWhiteList(url)) {
                    callbackJs(LqJsSdkErrorCode.NOT_ALLOW, requestId, null);
                    LogUtil.log("无权限调用Api");
                    return;
                }
                handOutMsg(handleName, requestId, msg);
            } catch (Exception handOutException) {
                String errorMsg = ("分发消息出错!" + handOutException) == null ? "null" : handOutException
                        .getMessage();
                // The handler, or the page when no handler is set, hears about the failure first;
                // the page then gets an error reply that also clears the request id.
                handOutError(requestId, "分发消息出错" + errorMsg, handOutException);
                callbackJs(LqJsSdkErrorCode.ERROR.setErrorMsg("调用Api错误" + errorMsg), requestId, null);
                LogUtil.log(errorMsg);
            }
        }
    };

    /**
     * Passed to every handler method; routing through callbackJs means a handler's reply clears
     * the id as well as being sent to the page.
     */
    private LqJsSdkCallback lqJsSdkCallback = new LqJsSdkCallback() {
        @Override
        public void onResponse(LqJsSdkErrorCode errorCode, String requestId, Object data) {
            callbackJs(errorCode, requestId, data);
        }
    };

    /**
     * Holds pending request ids in arrival order; lookups scan the list, so the cost grows with
     * the number of unanswered requests.
     */
    protected List<String> requestIdList = new ArrayList<>();

    /**
     * Adds the id only if it is not already listed, so an id that arrives twice is stored once and
     * a single reply clears it.
     */
    public void addRequestId(String requestId) {
        if (!validatedRequestId(requestId)) {
            requestIdList.add(requestId);
        }
    }

    /**
     * remove(Object) finds the id by equals and deletes its single stored entry; an unknown id is
     * ignored.
     */
    public void removeRequestId(String requestId) {
        if (validatedRequestId(requestId)) {
            requestIdList.remove(requestId);
        }
    }

    @Override
    public boolean validatedRequestId(String requestId) {
        return this.requestIdList.contains(requestId);
    }
}
