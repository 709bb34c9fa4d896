/*
 * Loads native ads over HTTP in two forms: a single request, and a group request that returns ads
 * keyed by placement id. Each load builds a BAdReq with getRequest and uses the config's
 * AdRequestMode to pick a DataConvertProxy and an endpoint. It serializes the request through that
 * proxy, posts it with HttpUtil, and in the asynchronous onResponse parses the body with the same
 * proxy. Each resulting AdInfo is wrapped in a BNativeAdImpl together with the request's user
 * agent. Outcomes reach the caller only through its callback, and the class keeps no mutable state
 * between calls.
 */
package com.garsavik.sdk.a.union.core.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.sdk.a.union.api.BUnionLoadApi;
import com.garsavik.sdk.a.union.api.BUnionRequestProxy;
import com.garsavik.sdk.a.union.api.ad.AdRequestMode;
import com.garsavik.sdk.a.union.api.ad.BAdErrorCode;
import com.garsavik.sdk.a.union.api.ad.BNativeAd;
import com.garsavik.sdk.a.union.api.cfg.BAdConfig;
import com.garsavik.sdk.a.union.api.cfg.BUnionLog;
import com.garsavik.sdk.a.union.core.ImplFactory;
import com.garsavik.sdk.a.union.core.ad.impl.BNativeAdImpl;
import com.garsavik.sdk.a.union.core.http.convert.bayes.BayesDataConvertProxy;
import com.garsavik.sdk.a.union.core.http.convert.garsavik.GarsavikDataConvertProxy;
import com.garsavik.sdk.a.union.core.http.data.AdInfo;
import com.garsavik.sdk.a.union.core.http.data.BAdReq;
import com.garsavik.sdk.a.union.core.http.data.BAdRes;
import com.garsavik.sdk.a.union.core.http.data.NoExtraAdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unused", "WeakerAccess"})
public class BUnionLoadApiImpl implements BUnionLoadApi {
    /**
     * ssp host
     */
    private static final String SSP_HOST = "https://ssp.example";

    /**
     * SSP 单广告请求 Url
     */
    private static final String NATIVE_REQ_URL = SSP_HOST + "/u/get";
    /**
     * 聚合 广告请求 Url
     */
    private static final String GROUP_NATIVE_REQ_URL = SSP_HOST + "/u/group";

    /**
     * bayes 广告请求 Url
     */
    private static final String BAYES_REQ_URL = "http://raddus.bayescom.com/conver/sampleapp";


    /**
     * 加载原生广告
     * @param mContext 上下文对象
     * @param bAdConfig 广告请求功能配置数据
     * @param bUnionLoadCallback 广告请求回调
     */
    @Override
    public void loadNativeAd(@NonNull Context mContext, @NonNull BAdConfig bAdConfig, @NonNull final BUnionLoadCallback<BNativeAd> bUnionLoadCallback) {
        // This outer catch handles any exception from building or serializing the request, or from
        // starting the post, and reports it as -501 "load ad exception"; exceptions while handling
        // the response are caught separately inside onResponse.
        try {
            //请求链接，请求参数配置
            final DataConvertProxy proxy;
            final String requestUrl;
            final BAdReq req;
            // The mode chooses three things together: the converter, the endpoint, and which
            // ImplFactory app id is stamped on the request; this single-ad path accepts GARSAVIK
            // and BAYES.
            final int adRequestMode = bAdConfig.getAdRequestMode();
            //数据解析代理类变更
            switch (adRequestMode) {
                case AdRequestMode.GARSAVIK://SSP
                    proxy = new GarsavikDataConvertProxy();
                    // getRequest runs inside each case, so an unknown mode returns before any
                    // request is built, and the app id is set on top of the shared fields.
                    req = getRequest(mContext, bAdConfig);
                    req.setAppId(ImplFactory.getGarsavikAppId());
                    requestUrl = NATIVE_REQ_URL;
                    break;
                case AdRequestMode.BAYES://bayes
                    proxy = new BayesDataConvertProxy();
                    req = getRequest(mContext, bAdConfig);
                    req.setAppId(ImplFactory.getBayesAppId());
                    requestUrl = BAYES_REQ_URL;
                    break;
                default://错误模式
                    // An unknown mode fails synchronously with PARAMS_ERROR, before any network
                    // call.
                    bUnionLoadCallback.loadFailed(BAdErrorCode.PARAMS_ERROR, "未知的RequestMode");
                    return;
            }

            // The UA is read once from the request, so every BNativeAdImpl built from this reply
            // carries the UA held by that same request.
            final String ua = req.getUa();
            String reqContent = proxy.convertReqToJson(req);
            BUnionLog.i(String.format("开始请求广告：\n模式：%d \n请求Url: %s\n请求体: \n", adRequestMode, requestUrl) + reqContent);
            // The anonymous callback captures proxy, req and ua, so the converter that serialized
            // the request is also the one that parses the reply.
            HttpUtil.requestStringPost(BUnionLoadApiImpl.this, requestUrl, reqContent, new HttpUtil.HttpCallBack<String>() {
                @Override
                public void onResponse(String value, int code, String msg) {
                    BUnionLoadCallback<BNativeAd> bUnionLoadCallbackOut = bUnionLoadCallback;
                    if (bUnionLoadCallbackOut == null) {
                        BUnionLog.e("request callback but callback is null");
                        return;
                    }
                    try {
                        // Only code 0 counts as a usable reply; any other code yields -501 "server
                        // error" without reading the body.
                        if (code == 0) {
                            // Three empty outcomes share -501 and differ only by message: blank
                            // body (01), converter returned null (02), and a null or empty ad list
                            // (03).
                            if (TextUtils.isEmpty(value)) {
                                bUnionLoadCallbackOut.loadFailed(-501, "no ad 01");
                                BUnionLog.e("can not load ad 01");
                                return;
                            }
                            BUnionLog.i("load ad:" + value);

                            BAdRes<List<AdInfo>> res = proxy.convertNativeResponse(req, value);
                            if (res == null) {
                                bUnionLoadCallbackOut.loadFailed(-501, "no ad 02");
                                BUnionLog.e("can not load ad 02");
                                return;
                            }

                            List<AdInfo> adList = res.getResult();
                            if (adList == null || adList.isEmpty()) {
                                bUnionLoadCallbackOut.loadFailed(-501, "no ad 03");
                                BUnionLog.e("can not load ad 03");
                                return;
                            }
                            //转换为原生广告对象
                            List<BNativeAd> contentADs = new ArrayList<>(adList.size());
                            // The ads are passed to the caller in the same order the converter
                            // produced them.
                            for (AdInfo adInfo : adList) {
                                contentADs.add(new BNativeAdImpl(ua, adInfo));
                            }
                            bUnionLoadCallbackOut.loadSuccess(contentADs);

                        } else {
                            bUnionLoadCallbackOut.loadFailed(-501, "server error");
                            BUnionLog.e("server error");
                        }
                    } catch (Exception e) {
                        // A failure in the converter or in wrapping the ads after a code-0 reply
                        // is reported as RENDER_EXCEPTION, not -501.
                        bUnionLoadCallbackOut.loadFailed(BAdErrorCode.RENDER_EXCEPTION, "render ad exception");
                        BUnionLog.e("load NativeAd Exception:", e);
                    }
                }
            });

        } catch (Exception e) {
            bUnionLoadCallback.loadFailed(-501, "load ad exception");
            BUnionLog.e("load NativeAd Exception:", e);
        }
    }

    // Builds the request shared by both load paths. It starts from the request proxy registered in
    // ImplFactory and falls back to NoExtraAdRequest when there is no proxy or the proxy returns
    // null. It then copies placement, count, personalization and tags from the config. No app id
    // is set here.
    private BAdReq getRequest(Context context, BAdConfig bAdConfig) {
        BUnionRequestProxy bUnionRequestProxy = ImplFactory.getDefaultBUnionRequestProxy();
        BAdReq mAdReq = null;
        if (bUnionRequestProxy != null) {
            mAdReq = bUnionRequestProxy.createRequest();
        }
        if (mAdReq == null) {
            mAdReq = new NoExtraAdRequest(context);
        }
        // Only one of the two placement fields is filled per request: the group one for group
        // configs, the single one otherwise.
        if (bAdConfig.isGroup()) {
            mAdReq.setGroupPlacementId(bAdConfig.getPlacementId());
        } else {
            mAdReq.setPlacementId(bAdConfig.getPlacementId());
        }
        int adCount = bAdConfig.getAdCount();
        // Non-positive counts are raised to one: 0 or -3 sends 1, while 5 sends 5.
        mAdReq.setAdCount(adCount <= 0 ? 1 : adCount);
        int psnl = bAdConfig.getPersonalizedState();
        //除 1 以外均按 0 处理
        mAdReq.setPersonalizedState(psnl == 1 ? 1 : 0);


        // Tags already on the proxy-built request are kept and the config tags are merged in.
        // Because this is a HashSet, duplicates collapse: an existing "a" plus a config "a" sends
        // one "a".
        HashSet<String> appTagList = mAdReq.getAppTagList();
        if (appTagList == null) {
            appTagList = new HashSet<>();
        }
        HashSet<String> tagList = bAdConfig.getTagList();
        if (tagList != null && tagList.size() > 0) {
            appTagList.addAll(tagList);
        }
        // In debug logging mode the request also gets a fixed test-only tag.
        if (BUnionLog.isDebug) {
            appTagList.add("blh_testonly");
        }
        // The set is written back because a new set is created when the request had none.
        mAdReq.setAppTagList(appTagList);
        return mAdReq;
    }

    /**
     * 加载聚合原生广告
     * @param mContext 上下文对象
     * @param bAdConfig 广告请求功能配置数据
     * @param bUnionLoadGroupCallback 广告请求回调
     */
    @Override
    public void loadGroupNativeAd(@NonNull Context mContext, @NonNull BAdConfig bAdConfig, @NonNull final BUnionLoadGroupCallback<BNativeAd> bUnionLoadGroupCallback) {
        // Unlike loadNativeAd, the request is built before the mode check, only GARSAVIK is
        // accepted, and this path sets no app id on the request.
        try {
            //请求链接，请求参数配置
            final BAdReq req = getRequest(mContext, bAdConfig);
            final String ua = req.getUa();
            //数据解析代理类
            final DataConvertProxy proxy;
            //请求URL
            final String requestUrl;
            //当前模式
            final int adRequestMode = bAdConfig.getAdRequestMode();
            //数据解析代理类变更
            switch (adRequestMode) {
                case AdRequestMode.GARSAVIK://SSP
                    proxy = new GarsavikDataConvertProxy();
                    requestUrl = GROUP_NATIVE_REQ_URL;
                    break;
                default://错误模式
                    bUnionLoadGroupCallback.loadFailed(BAdErrorCode.PARAMS_ERROR, "未知的RequestMode");
                    return;
            }
            String reqContent = proxy.convertReqToJson(req);
            BUnionLog.i(String.format("开始请求广告：\n模式：%d \n请求Url: %s\n请求体: \n", adRequestMode, requestUrl) + reqContent);
            //聚合广告数据请求
            HttpUtil.requestStringPost(this, requestUrl, reqContent, new HttpUtil.HttpCallBack<String>() {
                @Override
                public void onResponse(String value, int code, String msg) {
                    BUnionLoadGroupCallback<BNativeAd> bUnionLoadNativeCallbackOut = bUnionLoadGroupCallback;
                    if (bUnionLoadNativeCallbackOut == null) {
                        BUnionLog.e("request callback but callback is null");
                        return;
                    }
                    try {
                        if (code == 0) {
                            if (TextUtils.isEmpty(value)) {
                                bUnionLoadNativeCallbackOut.loadFailed(-501, "no ad 01");
                                BUnionLog.e("can not load ad 01");
                                return;
                            }
                            BUnionLog.i("load ad:" + value);

                            // The group converter returns ads keyed by placement id.
                            BAdRes<Map<String, List<AdInfo>>> res = proxy.convertGroupNativeResponse(req, value);
                            if (res == null) {
                                bUnionLoadNativeCallbackOut.loadFailed(-501, "no ad 02");
                                BUnionLog.e("can not load ad 02");
                                return;
                            }

                            Map<String, List<AdInfo>> adList = res.getResult();
                            if (adList == null || adList.isEmpty()) {
                                bUnionLoadNativeCallbackOut.loadFailed(-501, "no ad 03");
                                BUnionLog.e("can not load ad 03");
                                return;
                            }
                            //根据广告位ID返回广告数据
                            Set<String> placeIds = adList.keySet();
                            if (placeIds == null || placeIds.isEmpty()) {
                                bUnionLoadNativeCallbackOut.loadFailed(-501, "no ad 03");
                                BUnionLog.e("can not load ad 04");
                                return;
                            }
                            // Every key in the response appears in results. A null or empty list
                            // maps to null, and a list whose entries are all null maps to an empty
                            // list. For example, {p1:[a,null], p2:[]} yields {p1:[ad(a)],
                            // p2:null}.
                            Map<String, List<BNativeAd>> results = new HashMap<>(adList.size());
                            //转换为原生广告对象
                            for (String placeId : placeIds) {
                                List<AdInfo> contentAdInfoList = adList.get(placeId);
                                if (contentAdInfoList == null || contentAdInfoList.isEmpty()) {
                                    results.put(placeId, null);
                                    continue;
                                }
                                List<BNativeAd> contentADs = new ArrayList<>(contentAdInfoList.size());
                                for (AdInfo adInfo : contentAdInfoList) {
                                    // Null AdInfo entries are skipped rather than wrapped, so a
                                    // list can shrink.
                                    if (adInfo != null) {
                                        contentADs.add(new BNativeAdImpl(ua, adInfo));
                                    }
                                }
                                results.put(placeId, contentADs);
                            }
                            bUnionLoadNativeCallbackOut.loadSuccess(results);

                        } else {
                            bUnionLoadNativeCallbackOut.loadFailed(-501, "server error");
                            BUnionLog.e("can not load ad server error");
                        }
                    } catch (Exception e) {
                        bUnionLoadNativeCallbackOut.loadFailed(BAdErrorCode.RENDER_EXCEPTION, "render ad exception");
                        BUnionLog.e("load NativeAd Exception:", e);
                    }
                }
            });

        } catch (Exception e) {
            // This catch covers failures before or while starting the post, such as in getRequest
            // or serialization, and reports them as -501.
            bUnionLoadGroupCallback.loadFailed(-501, "load ad exception");
            BUnionLog.e("load NativeAd Exception:", e);
        }
    }
}
