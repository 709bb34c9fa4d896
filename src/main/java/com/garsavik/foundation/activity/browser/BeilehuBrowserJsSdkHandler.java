/*
 * Answers requests that web pages send through the JS bridge. Each handler method takes the
 * WebView, a request id and a typed payload, and replies through the LqJsSdkCallback with a status
 * code, the same request id and a payload. Calls cover environment queries, login user data, app
 * install checks and launching, analytics events, deep links and in-app routing, WeChat sharing
 * and payments. A payment request is checked, turned into an org.json order that carries the user
 * id, and passed to a channel method that sets the shared isPay flag. That method's listener
 * completes the order on the server, refreshes the user, logs success events and reports the
 * outcome to the page. Many handlers first call checkEnv, so a missing view or context ends the
 * request with an error.
 */
package com.garsavik.foundation.activity.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garsavik.foundation.activity.base.BaseActivity;
import com.garsavik.foundation.activity.base.BaseJsSdkWebFragment;
import com.garsavik.foundation.activity.mine.cashier.BeilehuCashierActivity;
import com.garsavik.foundation.activity.router.RouterConstant;
import com.garsavik.foundation.activity.router.RouterUtils;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.http.BaseRequestUtil;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.ToastUtils;
import com.garsavik.foundation.util.UmengTjUtil;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.morepkg.MorePackageNameUtil;
import com.garsavik.foundation.util.tj.BlhTjUtil;
import com.garsavik.foundation.view.QRDialog;
import com.garsavik.sdk.a.exp.ExpSDK;
import com.garsavik.sdk.a.exp.api.bean.ExpRandomBean;
import com.garsavik.social.Social;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.listener.OpenMiniProgramListener;
import com.garsavik.social.listener.PayListener;
import com.garsavik.social.listener.ShareListener;
import com.garsavik.social.listener.UpdateUserListener;
import com.garsavik.social.model.OrderBean;
import com.garsavik.social.model.ShareBean;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.pay.PayUtil;
import com.garsavik.social.user.UserManager;
import com.garsavik.social.wechat.WeChatManager;
import com.calnotix.android.browser.LqBrowserMsgHandler;
import com.calnotix.android.browser.activity.BrowserActivity;
import com.calnotix.android.browser.util.LqBrowserUtil;
import com.calnotix.android.jssdk.callback.LqJsSdkCallback;
import com.calnotix.android.jssdk.impl.LqJsSdkErrorCode;
import com.calnotix.android.jssdk.impl.dto.AppInfoDto;
import com.calnotix.android.jssdk.impl.dto.AppListDataDto;
import com.calnotix.android.jssdk.impl.dto.LevelDto;
import com.calnotix.android.jssdk.impl.dto.LinkDto;
import com.calnotix.android.jssdk.impl.dto.NextUnitDto;
import com.calnotix.android.jssdk.impl.dto.OrderDataDto;
import com.calnotix.android.jssdk.impl.dto.RecordDto;
import com.calnotix.android.jssdk.impl.dto.RunTimeDto;
import com.calnotix.android.jssdk.impl.dto.ShareDataDto;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BeilehuBrowserJsSdkHandler implements LqBrowserMsgHandler {
    /**
     * APP_INFO, USER_INFO, ZHIFU_INFO, ROUTER_INFO, EXTRA and EXP are metric names a page may
     * request in getRuntimeEnvInfo. The first four are echoed back as response keys. EXTRA is
     * answered under EXTRA_INFO and EXP under EXP_INFO, so request key and response key differ for
     * those two.
     */
    public static final String APP_INFO = "app";
    public static final String CASHIER_PAGE_DHY = "dhy";
    public static final String CASHIER_PAGE_EGHY = "eghy";
    public static final String USER_INFO = "user";
    public static final String ZHIFU_INFO = "zhifu";
    public static final String ROUTER_INFO = "router";
    public static final String EXTRA_INFO = "extraInfo";
    public static final String EXTRA = "extra";
    public static final String EXP = "exp";
    public static final String EXP_INFO = "expInfo";
    /**
     * Holds the QR dialog from the most recent wxQrPay, so that the payment listener can dismiss
     * it after success or failure. Each QR payment replaces it.
     */
    protected QRDialog mQRDialog;

    /**
     * Sent unchanged as cate_id, sec_id and item_id in the payment-success event. All three start
     * as empty strings.
     */
    protected String cateId = "";
    protected String secId = "";
    protected String itemId = "";
    /**
     * Decides page_type in both getExtraInfo and paySuccessTj: CASHIER_PAGE_DHY gives 1 and any
     * other value gives 2. paySuccessTj leaves page_type out when this is empty, but getExtraInfo
     * still reports 2 in that case.
     */
    protected String cashierPage = "";
    /**
     * Guards against a second payment while one is running. aliPay, wechatPay and renewPay set it.
     * It is cleared by each payment listener, by the user refresh after an order completes, and by
     * onResume.
     */
    protected boolean isPay = false;

    public void setCashierPage(String cashierPage){
        this.cashierPage = cashierPage;
    }

    @Override
    public boolean shareUrlToFriend(Context context, String url) {
        // Scene 0 shares to a single chat. shareUrlToPyq passes 1 for the moments feed. Both
        // return true as soon as the share is started, not when it finishes.
        share(url, 0);
        return true;
    }

    @Override
    public boolean shareUrlToPyq(Context context, String url) {
        share(url, 1);
        return true;
    }

    @Override
    public void openWxMiniProgram(String userName, int miniprogramType, String path) {
        // If WeChat is missing or unsupported, nothing happens and the caller gets no signal. The
        // exit callback discards the extra data that comes back.
        boolean isWXAppInstalledAndSupported = WeChatManager.getInstance().isWxAppInstalledAndSupported();
        if (isWXAppInstalledAndSupported) {
            WeChatManager.getInstance().wxOpenMiniProgram(userName, path, miniprogramType, new OpenMiniProgramListener() {
                @Override
                public void onMiniPorgramExit(String extra) {}
            });
        }
    }

    @Override
    public void openUrlOnSystemBrowser(Context context, String url) {
        CommonUtil.openBrowser(context, url);
    }

    @Override
    public void getRuntimeEnvInfo(WebView view, String requestId, RunTimeDto runTimeDto, LqJsSdkCallback lqJsSdkCallback) {
        // A null view or context has already been answered with ERROR inside checkEnv, so only
        // returning is needed here.
        if (!checkEnv(view, requestId, lqJsSdkCallback)) return;
        Context context = view.getContext();
        Map<String, Object> params = new HashMap<>();
        List<String> metrics = runTimeDto.getMetrics();
        // Walks the requested metrics in order and adds only the known names; unknown names are
        // skipped quietly. A repeated name just overwrites its own entry. Example: metrics ["app",
        // "exp", "foo"] gives a map with keys "app" and "expInfo". An empty list still returns
        // SUCCESS with an empty map.
        for (int i = 0; i < metrics.size(); i++) {
            String key = metrics.get(i);
            switch (key) {
                case APP_INFO: {
                    params.put(key, getAppInfo(view, context));
                    break;
                }
                case USER_INFO: {
                    params.put(key, getAppUserInfo());
                    break;
                }
                case ZHIFU_INFO: {
                    params.put(key, getZhifuInfo(context));
                    break;
                }
                case ROUTER_INFO: {
                    params.put(key, getRouterInfo());
                    break;
                }
                case EXTRA: {
                    params.put(EXTRA_INFO, getExtraInfo());
                    break;
                }
                case EXP: {
                    params.put(EXP_INFO, getExpInfo(context));
                    break;
                }
            }
        }
        lqJsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
    }

    @Override
    public void getUserInfo(WebView view, String requestId, boolean forceUpdate, LqJsSdkCallback lqJsSdkCallback) {
        if (!checkEnv(view, requestId, lqJsSdkCallback)) return;
        // A guest gets NO_USER and no payload, whatever forceUpdate is.
        if (!(UserManager.getInstance().hasLogin())) {
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.NO_USER, requestId, null);
            return;
        }
        if (forceUpdate) {
            // With forceUpdate the reply is sent later, from the refresh listener, using the
            // refreshed user. A failed refresh answers ERROR rather than falling back to the
            // cached user.
            UserManager.getInstance().updateUser(new UpdateUserListener() {
                @Override
                public void onUpdateSuccess(long duration) {
                    UserBean user = UserManager.getInstance().getUser();
                    lqJsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, user);
                }

                @Override
                public void onUpdateFailed(int errorCode, String msg) {
                    lqJsSdkCallback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
                }
            });
        } else {
            UserBean user = UserManager.getInstance().getUser();
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, user);
        }
    }

    @Override
    public void invokeBlhPay(WebView view, String requestId, OrderDataDto orderDataDto, LqJsSdkCallback lqJsSdkCallback) {
        if (!checkEnv(view, requestId, lqJsSdkCallback)) return;
        // The cast assumes the WebView sits in an Activity context. The toasts and the payment
        // SDKs below need that Activity.
        final Activity activity = (Activity) view.getContext();
        if (!UserManager.getInstance().hasLogin()) {
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.NO_USER, requestId, null);
            return;
        }
        // pIds is a JSON array; it is kept as its JSON text and used in tracking. userCouponId
        // counts as a coupon only when it is present and greater than zero, so both null and 0
        // give hasCoupon false.
        JSONObject payInfo = orderDataDto.getPayInfo();
        int productsPrice = orderDataDto.getOrderPrice();
        String payType = payInfo.getString("paymentType");
        String pidStr = payInfo.getJSONArray("pIds").toJSONString();
        String promote = payInfo.getString("promoteCode");
        Long couponId = payInfo.getLong("userCouponId");
        boolean hasCoupon = (couponId != null && couponId > 0);
        // The order sent to the payment SDK is the page's payInfo map plus the current userId. If
        // userId cannot be added, the request ends with ERROR before any payment type check.
        final org.json.JSONObject orderJson = new org.json.JSONObject(payInfo);
        try {
            orderJson.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
            return;
        }

        if (TextUtils.isEmpty(payType)) {
            ToastUtils.makeTextShort(activity, "支付类型错误，支付失败");
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.INVALID_ZHIFU_TYPE, requestId, null);
            return;
        }
        // This check comes after validation and before dispatch, so a duplicate tap is refused
        // while the first payment's listener has not yet cleared isPay.
        if (isPay) {
            ToastUtils.makeTextShort(activity, "支付中，请不要重复支付");
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.ERROR.setErrorMsg("支付中，请不要重复支付。"), requestId, null);
            return;
        }
        // paymentType selects the channel. WEBCHAT_APP and ALIPAY_APP open the native apps, and
        // WEBCHAT_QR_CODE shows a QR code to scan. Any other value, including WEBCHAT_H5 from the
        // advertised list, gets a toast and INVALID_ZHIFU_TYPE.
        switch (payType) {
            case "WEBCHAT_APP": {
                wechatPay(activity, pidStr, productsPrice, promote, hasCoupon, orderJson, lqJsSdkCallback, requestId);
                break;
            }
            case "ALIPAY_APP": {
                aliPay(activity, pidStr, productsPrice, promote, hasCoupon, orderJson, lqJsSdkCallback, requestId);
                break;
            }
            case "WEBCHAT_QR_CODE": {
                wxQrPay(activity, productsPrice, pidStr, promote, hasCoupon,orderJson, lqJsSdkCallback, requestId);
                break;
            }
            default: {
                ToastUtils.makeTextShort(activity, "支付类型错误，支付失败");
                lqJsSdkCallback.onResponse(LqJsSdkErrorCode.INVALID_ZHIFU_TYPE, requestId, null);
            }
        }
    }

    @Override
    public void invokeBlhContract(WebView view, String requestId, OrderDataDto orderDataDto, LqJsSdkCallback lqJsSdkCallback) {
        if (!checkEnv(view, requestId, lqJsSdkCallback)) return;
        final Activity activity = (Activity) view.getContext();
        if (!UserManager.getInstance().hasLogin()) {
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.NO_USER, requestId, null);
            return;
        }
        JSONObject payInfo = orderDataDto.getPayInfo();
        int productsPrice = orderDataDto.getOrderPrice();
        String payType = payInfo.getString("paymentType");
        // Unlike invokeBlhPay, the product id here is the single string payPid, not a pIds array.
        // The contract always goes through renewPay, whatever paymentType holds, once the type is
        // non-empty.
        String pidStr = payInfo.getString("payPid");
        String promote = payInfo.getString("promoteCode");
        Long couponId = payInfo.getLong("userCouponId");
        boolean hasCoupon = (couponId != null && couponId > 0);
        final org.json.JSONObject orderJson = new org.json.JSONObject(payInfo);
        try {
            orderJson.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
            return;
        }
        if (TextUtils.isEmpty(payType)) {
            ToastUtils.makeTextShort(activity, "支付类型错误，支付失败");
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.INVALID_ZHIFU_TYPE, requestId, null);
            return;
        }
        if (isPay) {
            ToastUtils.makeTextShort(activity, "支付中，请不要重复支付");
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.ERROR.setErrorMsg("支付中，请不要重复支付。"), requestId, null);
            return;
        }
        renewPay(activity, pidStr, productsPrice, promote, hasCoupon, orderJson, lqJsSdkCallback, requestId);

    }

    @Override
    public void getAppInstallStatus(WebView view, String requestId, AppListDataDto appListDataDto, LqJsSdkCallback lqJsSdkCallback) {
        if (!checkEnv(view, requestId, lqJsSdkCallback)) return;
        List<AppListDataDto.AppListDto> appLists = appListDataDto.getAppList();
        // Writes the installed flag into each DTO in place and returns that same list under
        // "appList". The check uses the application context, not the view's context. An empty list
        // gives an empty appList.
        for (int i = 0; i < appLists.size(); i++) {
            AppListDataDto.AppListDto data = appLists.get(i);
            String pkgName = data.getPkg();
            boolean installed = CommonUtil.appIsInstalled(BaseApplication.getContext(), pkgName);
            data.setInstalled(installed);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appList", appLists);
        lqJsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
    }

    @Override
    public void studyEndItem(WebView view, String requestId, LevelDto levelDto, LqJsSdkCallback lqJsSdkCallback) {

    }

    @Override
    public void openApp(WebView view, String requestId, AppInfoDto appInfoDto, LqJsSdkCallback lqJsSdkCallback) {
        if (!checkEnv(view, requestId, lqJsSdkCallback)) return;
        Context context = view.getContext();
        String pkg = appInfoDto.getPkg();
        String appName = appInfoDto.getTitle();
        String channel = CommonUtil.getChannel(context);
        // The requested package is first mapped through getLianYunPkgName for the install channel,
        // and that mapped name is what gets checked and opened.
        String pkgName = MorePackageNameUtil.getLianYunPkgName(pkg, channel);
        // The click is logged with the raw package plus "_dhy", before the install check.
        UmengTjUtil.tongji("ClickTopRec", pkg + "_dhy");
        if (CommonUtil.appIsInstalled(context, pkgName)) {
            CommonUtil.openApp(context, pkgName);
            setEmptyResult(requestId, lqJsSdkCallback);
        } else {
            // A missing app sends the user to a store chosen by channel. The huawei and oppo
            // channels target their store packages, and a "mi" channel, compared ignoring case,
            // targets its store with a referral suffix. Each of these answers the page after the
            // store is opened.
            if ("huawei".equals(channel)) {
                toMarket(context, pkgName, appName, "com.huawei.appmarket", "");
                setEmptyResult(requestId, lqJsSdkCallback);
                return;
            }
            if ("oppo".equals(channel)) {
                toMarket(context, pkgName, appName, "com.oppo.market", "&caller=" + CommonUtil.getPackageName(context));
                setEmptyResult(requestId, lqJsSdkCallback);
                return;
            }
            if ("mi".equalsIgnoreCase(CommonUtil.getChannel(context))) {
                toMarket(context, pkgName, appName, "com.xiaomi.market", "&ref=appDistribution_" + CommonUtil.getPackageName(context));
                setEmptyResult(requestId, lqJsSdkCallback);
                return;
            }
            // Channels with no dedicated store answer first and then use the generic store opener.
            setEmptyResult(requestId, lqJsSdkCallback);
            CommonUtil.openMarket(context, pkgName, appName);
        }
    }

    @Override
    public void tongjiUmeng(WebView view, String requestId, String key, String value, LqJsSdkCallback lqJsSdkCallback) {
        UmengTjUtil.tongji(key, value);
        setEmptyResult(requestId, lqJsSdkCallback);
    }

    @Override
    public void tongjiUmengV2(WebView view, String requestId, String key, String value, String expand, LqJsSdkCallback lqJsSdkCallback) {
        // If value is non-empty, or expand is empty, a plain key/value event is sent. Only an
        // empty value together with a non-empty expand sends an object event built from expand.
        // Example: value "" with expand {"a":1} sends key with {a=1}.
        if (!TextUtils.isEmpty(value) || TextUtils.isEmpty(expand)) {
            UmengTjUtil.tongji(key, value);
            setEmptyResult(requestId, lqJsSdkCallback);
        } else if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(expand)) {
            try {
                Map<String, Object> eventJson = getMapForJson(expand);
                MobclickAgent.onEventObject(view.getContext(), key, eventJson);
                setEmptyResult(requestId, lqJsSdkCallback);
            } catch (JSONException e) {
                e.printStackTrace();
                UmengTjUtil.tongji(key, value);
                setEmptyResult(requestId, lqJsSdkCallback);
            }
        }
    }

    /**
     * Flattens only the top level of a JSON object into a map. Nested objects and arrays stay as
     * org.json values, and any parse error goes to the caller.
     */
    private Map<String, Object> getMapForJson(String json) throws JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject(json);
        Iterator<String> keyIter = jsonObject.keys();
        String key;
        Object value;
        Map<String, Object> valueMap = new HashMap<String, Object>();
        while (keyIter.hasNext()) {
            key = keyIter.next();
            value = jsonObject.get(key);
            valueMap.put(key, value);
        }
        return valueMap;
    }

    @Override
    public void shareCustomMsg(WebView view, String requestId, ShareDataDto shareDataDto, LqJsSdkCallback lqJsSdkCallback) {
        if (!checkEnv(view, requestId, lqJsSdkCallback)) return;
        shareCustom(view.getContext(), requestId, shareDataDto, lqJsSdkCallback);
    }

    @Override
    public void tongjiTa(WebView view, String requestId, String specialKey, Map<String, Object> params, LqJsSdkCallback lqJsSdkCallback) {
        // Forwards the page's event name and parameters as-is and always answers with an empty
        // success.
        BlhTjUtil.tj(specialKey, params);
        setEmptyResult(requestId, lqJsSdkCallback);
    }

    @Override
    public void closeWindow(WebView view, String requestId, LqJsSdkCallback lqJsSdkCallback) {
        if (!checkEnv(view, requestId, lqJsSdkCallback)) return;
        try {
            // BrowserActivity and BaseActivity are closed through their own finish(false); any
            // other Activity gets a plain finish(). Any exception, such as a context that is not
            // an Activity, is swallowed. No response is sent to the page on either path.
            Activity activity = (Activity) view.getContext();
            if (activity instanceof BrowserActivity) {
                ((BrowserActivity) activity).finish(false);
            } else if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).finish(false);
            } else {
                activity.finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void hideBackBtn(WebView view, String requestId, boolean ishiden, LqJsSdkCallback lqJsSdkCallback) {
        // The flag is ignored; the page only receives an empty success.
        if (!checkEnv(view, requestId, lqJsSdkCallback)) return;
        setEmptyResult(requestId, lqJsSdkCallback);
    }

    @Override
    public void goDeepLink(WebView view, String requestId, String url, LqJsSdkCallback lqJsSdkCallback) {
        // An empty deep link is rejected with an error message before the view is touched.
        if (TextUtils.isEmpty(url)) {
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.ERROR.setErrorMsg("deepLink不能为空"), requestId, null);
            return;
        }
        final Activity activity = (Activity) view.getContext();
        if (activity == null) {
            return;
        }
        if (url.startsWith("blhwxminiapp:")) {
            Uri uri = Uri.parse(url);
            String appId = uri.getHost();
            String query = uri.getEncodedQuery();
            List<String> list = new ArrayList<>(uri.getPathSegments());
            String type = list.remove(0);
            int typeInt = Integer.parseInt(type);
            String path = LqBrowserUtil.getWxMiniProgramPath(list, query);
            if (WeChatManager.getInstance().isWxAppInstalledAndSupported()) {
                WeChatManager.getInstance().wxOpenMiniProgram(appId, path, typeInt, new OpenMiniProgramListener() {
                    @Override
                    public void onMiniPorgramExit(String s) {}
                });
                setEmptyResult(requestId, lqJsSdkCallback);
            } else {
                lqJsSdkCallback.onResponse(LqJsSdkErrorCode.ERROR.setErrorMsg("当前手机环境不支持"), requestId, null);
            }
            return;
        }
        // Only scheme, host and path are compared with the router prefix, so the query string
        // cannot affect the match. A match goes to RouterUtils with the request id and no reply
        // from here. curPageType is 2 inside the cashier activity and 1 elsewhere.
        if ((Uri.parse(url).getScheme() + "://" + Uri.parse(url).getHost() + Uri.parse(url).getPath()).startsWith(RouterConstant.ROUTER_HOST)) {
            int curPageType = activity instanceof BeilehuCashierActivity ? 2 : 1;
            RouterUtils.openRouterUrl((Activity) view.getContext(), url, requestId, curPageType);
            return;
        }
        // Any other link is opened as a normal deep link, and the page is answered with an empty
        // success.
        deepLinkToNormal(view, requestId, url, lqJsSdkCallback);
        setEmptyResult(requestId, lqJsSdkCallback);
    }

    protected void deepLinkToNormal(WebView view, String requestId, String url, LqJsSdkCallback lqJsSdkCallback) {
        // Runs its own environment check, so an overriding subclass can open links without relying
        // on the caller's checks.
        if (!checkEnv(view, requestId, lqJsSdkCallback)) return;
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        LqBrowserUtil.openDeepLink(context, url);
    }

    @Override
    public void destroyed() {

    }

    @Override
    public void getRightStatus(WebView view, String requestId, List<String> privilegeNames, LqJsSdkCallback jsSdkCallback) {
        // Privilege names are ignored; every call gets an empty success map.
        setEmptyResult(requestId, jsSdkCallback);
    }

    @Override
    public void handleError(String reqeustId, Throwable throwable) {

    }

    /**
     * Shared "done, nothing to return" reply: SUCCESS with an empty map, not null, so pages can
     * read it as an object.
     */
    protected void setEmptyResult(String requestId, LqJsSdkCallback lqJsSdkCallback) {
        Map<String, Object> params = new HashMap<>();
        lqJsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
    }

    /**
     * Returns false after it has already sent ERROR, so a caller must return right away and must
     * not answer again.
     */
    protected boolean checkEnv(WebView view, String requestId, LqJsSdkCallback lqJsSdkCallback) {
        if (view == null || view.getContext() == null) {
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.ERROR, requestId, null);
            return false;
        }
        return true;
    }

    /**
     * Both branches start from the shared request base parameters with the experiment random bean,
     * then add the review flag, isAndroidOper=false and the WebView user agent. For a guest,
     * userId is forced to 0 and ak to an empty string, so the page always gets those keys.
     */
    protected Map<String, Object> getAppInfo(WebView view, Context context) {
        if (UserManager.getInstance().hasLogin()) {
            Map<String, Object> baseParams = BaseRequestUtil.getBaseParams(context, UserManager.getInstance(), ExpSDK.getInstance().getExpRandom(context));
            boolean isVerifyIsland = CommonUtil.appInReview(context);
            baseParams.put("isReview", isVerifyIsland);
            baseParams.put("isAndroidOper", false);
            baseParams.put("ua", view.getSettings().getUserAgentString());
            return baseParams;
        } else {
            Map<String, Object> baseParams = BaseRequestUtil.getBaseParams(context, UserManager.getInstance(), ExpSDK.getInstance().getExpRandom(context));
            baseParams.put("userId", 0);
            baseParams.put("ak", "");
            boolean isVerifyIsland = CommonUtil.appInReview(context);
            baseParams.put("isReview", isVerifyIsland);
            baseParams.put("isAndroidOper", false);
            baseParams.put("ua", view.getSettings().getUserAgentString());
            return baseParams;
        }
    }

    /**
     * A guest gets an empty map instead of null, so the "user" key always holds an object.
     */
    protected Object getAppUserInfo() {
        if (UserManager.getInstance().hasLogin()) {
            return UserManager.getInstance().getUser();
        }
        return new HashMap<>();
    }

    /**
     * QR code and Alipay app payment are always offered. WeChat H5 and app payment are added only
     * when WeChat is installed and supported. Contract types contain only those WeChat entries, so
     * without WeChat the page gets an empty qianyueType list.
     */
    protected Map<String, Object> getZhifuInfo(Context context) {
        Map<String, Object> params = new HashMap<>();
        List<String> zhifuTypes = new ArrayList<>();
        List<String> qianYueTypes = new ArrayList<>();
        zhifuTypes.add("WEBCHAT_QR_CODE");
        zhifuTypes.add("ALIPAY_APP");
        if (PayUtils.isWxAppInstalledAndSupported()) {
            zhifuTypes.add("WEBCHAT_H5");
            qianYueTypes.add("WEBCHAT_H5");
            zhifuTypes.add("WEBCHAT_APP");
            qianYueTypes.add("WEBCHAT_APP");
        }
        params.put("zhifuType", zhifuTypes);
        params.put("qianyueType", qianYueTypes);
        return params;
    }

    /**
     * Publishes a fixed table of eight router links, each an id plus ROUTER_HOST and a view path.
     * The two home-tab links share one view and tell tabs apart with a name query equal to the tab
     * id.
     */
    protected Map<String, Object> getRouterInfo() {
        Map<String, Object> params = new HashMap<>();
        List<LinkDto> links = new ArrayList<>();
        links.add(new LinkDto(RouterConstant.VIEW_LOGIN_DP_ID, RouterConstant.ROUTER_HOST + RouterConstant.VIEW_LOGIN));
        links.add(new LinkDto(RouterConstant.VIEW_BLH_CASHIER_DP_ID, RouterConstant.ROUTER_HOST + RouterConstant.VIEW_BLH_CASHIER));
        links.add(new LinkDto(RouterConstant.VIEW_BLH_BROWSER_DP_ID, RouterConstant.ROUTER_HOST + RouterConstant.VIEW_BLH_BROWSER));
        links.add(new LinkDto(RouterConstant.VIEW_BLH_REDEEM_CODE_DP_ID, RouterConstant.ROUTER_HOST + RouterConstant.VIEW_BLH_REDEEM_CODE));

        links.add(new LinkDto(RouterConstant.TAB_EG_ID, RouterConstant.ROUTER_HOST + RouterConstant.VIEW_HOME_TAB + "?name=" + RouterConstant.TAB_EG_ID));
        links.add(new LinkDto(RouterConstant.TAB_YZ_ID, RouterConstant.ROUTER_HOST + RouterConstant.VIEW_HOME_TAB + "?name=" + RouterConstant.TAB_YZ_ID));

        links.add(new LinkDto(RouterConstant.VIEW_VIDEO_SUBCATE_ID, RouterConstant.ROUTER_HOST + RouterConstant.VIEW_VIDEO_SUBCATE));
        links.add(new LinkDto(RouterConstant.VIDEO_PLAYER_ID, RouterConstant.ROUTER_HOST + RouterConstant.VIEW_VIDEO_PLAY));

        params.put("links", links);

        return params;
    }

    protected Map<String, Object> getExtraInfo() {
        Map<String, Object> extraInfo = new HashMap<>();
        // E_tv_mode is always the string "1". The cashier block carries page_type, derived from
        // cashierPage, and the static source from BaseJsSdkWebFragment.
        extraInfo.put("E_tv_mode", "1");
        Map<String, Object> cashierMap = new HashMap<>();
        cashierMap.put("page_type", cashierPage.equals(CASHIER_PAGE_DHY) ? 1 : 2);
        cashierMap.put("source", BaseJsSdkWebFragment.source);
        extraInfo.put("cashier", cashierMap);
        return extraInfo;
    }

    protected Map<String, Object> getExpInfo(Context context) {
        HashMap<String, Object> expMap = new HashMap<>();
        // Converts the current experiment random bean into a plain map under "expRandom", so the
        // page sees the same experiment bucket that request base parameters use.
        ExpRandomBean bean = ExpSDK.getInstance().getExpRandom(context);
        expMap.put("expRandom", ExpRandomBean.toMapParams(bean));
        return expMap;
    }

    @Override
    public void startRecord(WebView view, String requestId, RecordDto recordDto, LqJsSdkCallback jsSdkCallback) {
        // The features from here to checkPermission are not handled in this class. Each answers
        // INVALID_HANDLER_NAME with an empty string so the page can tell the feature is
        // unsupported.
        jsSdkCallback.onResponse(LqJsSdkErrorCode.INVALID_HANDLER_NAME, requestId, "");
    }

    @Override
    public void stopRecord(WebView view, String requestId, LqJsSdkCallback jsSdkCallback) {
        jsSdkCallback.onResponse(LqJsSdkErrorCode.INVALID_HANDLER_NAME, requestId, "");
    }

    @Override
    public void playVoice(WebView view, String requestId, String voiceUrl, LqJsSdkCallback jsSdkCallback) {
        jsSdkCallback.onResponse(LqJsSdkErrorCode.INVALID_HANDLER_NAME, requestId, "");
    }

    @Override
    public void stopVoice(WebView view, String requestId, String voiceUrl, LqJsSdkCallback jsSdkCallback) {
        jsSdkCallback.onResponse(LqJsSdkErrorCode.INVALID_HANDLER_NAME, requestId, "");
    }

    @Override
    public void nextLevel(WebView view, String requestId, LevelDto levelDto, LqJsSdkCallback jsSdkCallback) {
        jsSdkCallback.onResponse(LqJsSdkErrorCode.INVALID_HANDLER_NAME, requestId, "");
    }

    @Override
    public void nextUnit(WebView view, String requestId, NextUnitDto nextUnitDto, LqJsSdkCallback jsSdkCallback) {
        jsSdkCallback.onResponse(LqJsSdkErrorCode.INVALID_HANDLER_NAME, requestId, "");
    }

    @Override
    public void showPayGuide(WebView view, String requestId, LevelDto levelDto, LqJsSdkCallback jsSdkCallback) {
        jsSdkCallback.onResponse(LqJsSdkErrorCode.INVALID_HANDLER_NAME, requestId, "");
    }

    @Override
    public void onResume() {
        // Clears the payment guard, so a payment whose listener never fired does not block new
        // payments after the host resumes.
        isPay = false;
    }

    @Override
    public void checkPermission(WebView view, String requestId, String permission, LqJsSdkCallback jsSdkCallback) {
        jsSdkCallback.onResponse(LqJsSdkErrorCode.INVALID_HANDLER_NAME, requestId, "");
    }

    public void share(String url, int type) {
        ShareBean shareBean = new ShareBean();
        // A link share with a fixed title and empty content. The share result is ignored.
        shareBean.setShareType(1);
        shareBean.setSceneType(type);
        shareBean.setTitle("示例应用");
        shareBean.setContent("");
        shareBean.setUrl(url);
        Social.getWeChatManager().wxShare(shareBean, new ShareListener() {
            @Override
            public void sharedResponse(int errCode, String errMsg) {

            }
        });
    }

    protected void aliPay(final Activity activity, final String pidStr, final long productsPrice, final String promote, final boolean hasCoupon, final org.json.JSONObject orderJson, final LqJsSdkCallback jsSdkCallback, final String requestId) {
        // Set before the SDK call, so a second request arriving while this payment runs is refused
        // by the isPay check.
        isPay = true;
        PayUtils.aliPay(activity, orderJson, new PayListener() {
            @Override
            public void onPaySuccess(int statusCode, String payType, String msg) {
                super.onPaySuccess(statusCode, payType, msg);
                // On success the order is completed on the server, which then refreshes the user.
                // Tracking is logged, and the page receives status "success" with the order id
                // from the listener.
                finishOrder(activity,getOrderId());
                paySuccessTj(pidStr, payType, productsPrice, promote, hasCoupon);
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> orderParams = new HashMap<>();
                orderParams.put("orderId", getOrderId());
                params.put("order", orderParams);
                params.put("status", "success");
                jsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
                isPay = false;
            }

            @Override
            public void onPayFailed(int i, String s, String msg) {
                super.onPayFailed(i,s,msg);
                ToastUtils.makeTextShort(activity, msg);
                Map<String, Object> params = new HashMap<>();
                params.put("status", "failed");
                // Payment failure still uses SUCCESS as the transport code; the outcome is in
                // status "failed" after a toast with the SDK's message.
                jsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
                isPay = false;
            }
        });
    }

    protected void wechatPay(final Activity activity, final String pidStr, final long productsPrice, final String promote, final boolean hasCoupon, final org.json.JSONObject orderJson, final LqJsSdkCallback jsSdkCallback, final String requestId) {
        isPay = true;
        PayUtils.wechatPay(activity, orderJson, new PayListener() {
            @Override
            public void onPaySuccess(int statusCode, String payType, String msg) {
                // Unlike aliPay, this success path does not call super.onPaySuccess first. The
                // rest matches: complete the order, track, and reply with the order id.
                finishOrder(activity,getOrderId());
                paySuccessTj(pidStr, payType, productsPrice, promote, hasCoupon);
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> orderParams = new HashMap<>();
                orderParams.put("orderId", getOrderId());
                params.put("order", orderParams);
                params.put("status", "success");
                jsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
                isPay = false;
            }

            @Override
            public void onPayFailed(int i, String s, String msg) {
                super.onPayFailed(i,s,msg);
                ToastUtils.makeTextShort(activity, msg);
                Map<String, Object> params = new HashMap<>();
                params.put("status", "failed");
                jsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
                isPay = false;
            }
        });
    }

    /**
     * Builds a new dialog each time and keeps it in mQRDialog, so that the payment listener can
     * close it.
     */
    protected void showQrDialog(Activity activity, Bitmap bitmap, long productsPrice, PayListener payListener) {
        mQRDialog = new QRDialog(activity, bitmap, productsPrice, payListener);
        mQRDialog.show();
    }

    protected void wxQrPay(final Activity activity, final long productsPrice, final String pidStr, final String promote, final boolean hasCoupon, final org.json.JSONObject orderJson, final LqJsSdkCallback jsSdkCallback, final String requestId) {
        // This path does not set isPay. The final argument 300 is handed to the SDK unchanged.
        PayUtils.wechatQrPay(activity, orderJson, new PayListener() {
            @Override
            public void onGetQrBitmap(OrderBean orderBean, Bitmap qrBitmap) {
                super.onGetQrBitmap(orderBean, qrBitmap);
                // Passes this same listener to the dialog, so the dialog's result comes back into
                // onPaySuccess or onPayFailed below.
                showQrDialog(activity, qrBitmap, productsPrice, this);
            }

            @Override
            public void onPaySuccess(int statusCode, String payType, String msg) {
                super.onPaySuccess(statusCode, payType, msg);
                finishOrder(activity,getOrderId());
                paySuccessTj(pidStr, payType, productsPrice, promote, hasCoupon);
                // The dialog is dismissed only if it exists and is still showing, because the user
                // may have closed it already.
                if (null != mQRDialog && mQRDialog.isShowing()) {
                    mQRDialog.dismiss();
                }
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> orderParams = new HashMap<>();
                orderParams.put("orderId", getOrderId());
                params.put("order", orderParams);
                params.put("status", "success");
                jsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
                isPay = false;
            }

            @Override
            public void onPayFailed(int i, String s, String msg) {
                super.onPayFailed(i,s,msg);
                ToastUtils.makeTextShort(activity, msg);
                Map<String, Object> params = new HashMap<>();
                params.put("status", "failed");
                jsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
                isPay = false;
                if (null != mQRDialog && mQRDialog.isShowing()) {
                    mQRDialog.dismiss();
                }
            }
        }, 300);
    }

    protected void renewPay(final Activity activity, final String pidStr, final long productsPrice, final String promote, final boolean hasCoupon, final org.json.JSONObject orderJson, final LqJsSdkCallback jsSdkCallback, final String requestId) {
        isPay = true;
        // Contract or renewal signing goes through the WeChat renewal call. Its listener follows
        // the same success and failure steps as the other channels.
        PayUtils.wechatRenew(activity, orderJson, new PayListener() {
            @Override
            public void onPaySuccess(int statusCode, String payType, String msg) {
                super.onPaySuccess(statusCode, payType, msg);
                finishOrder(activity,getOrderId());
                paySuccessTj(pidStr, payType, productsPrice, promote, hasCoupon);
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> orderParams = new HashMap<>();
                orderParams.put("orderId", getOrderId());
                params.put("order", orderParams);
                params.put("status", "success");
                jsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
                isPay = false;
            }

            @Override
            public void onPayFailed(int i, String s, String msg) {
                super.onPayFailed(i,s,msg);
                ToastUtils.makeTextShort(activity, msg);
                Map<String, Object> params = new HashMap<>();
                params.put("status", "failed");
                jsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
                isPay = false;
            }
        });
    }

    protected void finishOrder(final Activity activity, String orderId) {
        // The user is refreshed whatever the completion call returns, since onResponse runs for
        // both success and error codes.
        PayUtil.completeOrder(activity,orderId, new HttpUtil.HttpCallBack<BaseObjectBean<String>>() {
            @Override
            public void onResponse(BaseObjectBean<String> result, int code, String msg) {
                updateUser(activity);
            }
        });
    }

    protected void updateUser(Activity activity) {
        // Both outcomes clear isPay again. The success toast uses the Activity, while failure uses
        // the application context with the refresh's error message.
        UserManager.getInstance().updateUser(new UpdateUserListener() {
            @Override
            public void onUpdateSuccess(long expireDays) {
                ToastUtils.makeTextShort(activity, "开通成功");
                isPay = false;
            }

            @Override
            public void onUpdateFailed(int code, String msg) {
                ToastUtils.makeTextLong(BaseApplication.getContext(), msg);
                isPay = false;
            }
        });
    }

    public static boolean toMarket(Context context, String pkgName, String appName, String marketPkg, String option) {
        Uri uri = Uri.parse("market://details?id=" + MorePackageNameUtil.getLianYunPkgName(pkgName, CommonUtil.getChannel(context)) + option);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An empty marketPkg leaves the intent open to any store. A set package that is not
        // installed makes startActivity throw; that is caught, a "search the store" toast is shown
        // and false is returned.
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.makeTextShort(context.getApplicationContext(), String.format("您可在应用商店搜索【%s】下载", appName));
        }
        return false;
    }

    public void paySuccessTj(String pid, String payType, long price, String promote, boolean hasCoupon) {
        // Sends two events: a simple one keyed by pid and pay type, and a detailed bpay_ok event.
        // In the detailed one, promote is added only when non-empty and coupon is 1 or 0.
        UmengTjUtil.tongji("PaySuccess", pid + "_" + payType);
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("pid", pid);
        mapParams.put("cate_id", cateId);
        mapParams.put("sec_id", secId);
        mapParams.put("item_id", itemId);
        mapParams.put("price", price);
        mapParams.put("ptype", payType);
        if (!TextUtils.isEmpty(cashierPage)) mapParams.put("page_type", cashierPage.equals(CASHIER_PAGE_DHY) ? 1 : 2);
        if (!TextUtils.isEmpty(promote)) mapParams.put("promote", promote);
        mapParams.put("coupon", hasCoupon ? 1 : 0);

        mapParams.put("source", BaseJsSdkWebFragment.source);
        BlhTjUtil.tj("bpay_ok", mapParams);
    }

    public void shareCustom(Context context, String requestId, ShareDataDto shareDataDto, LqJsSdkCallback lqJsSdkCallback) {
        // Outcomes arrive in the payload, not in the status code: code 0 shared, 1 failed or no
        // image, 2 WeChat missing. The status is SUCCESS every time.
        if (!PayUtils.isWxAppInstalledAndSupported()) {
            Map<String, Object> params = new HashMap<>();
            params.put("code", 2);
            params.put("msg", "微信未安装或不支持");
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
            return;
        }
        String image = "";
        // shareType 1 takes its picture from image and shareType 2 from shareBitmap, both as URLs.
        // Any other type, or an empty field, leaves image empty and ends with code 1.
        if (shareDataDto.getShareType() == 1 && !TextUtils.isEmpty(shareDataDto.getImage())) {
            image = shareDataDto.getImage();
        } else if (shareDataDto.getShareType() == 2 && !TextUtils.isEmpty(shareDataDto.getShareBitmap())) {
            image = shareDataDto.getShareBitmap();
        }
        if (TextUtils.isEmpty(image)) {
            Map<String, Object> params = new HashMap<>();
            params.put("code", 1);
            params.put("msg", "图片地址为空");
            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
            return;
        }

        // Glide loads the image asynchronously. The share starts only when the bitmap is ready,
        // and a load failure replies code 1.
        Glide.with(context).asBitmap().load(image).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ShareBean shareBean = new ShareBean();
                shareBean.setShareType(shareDataDto.getShareType());
                shareBean.setSceneType(shareDataDto.getSceneType());
                shareBean.setTitle(shareDataDto.getTitle());
                shareBean.setUrl(shareDataDto.getUrl());
                // Type 1 sends compressed bytes, such as a link thumbnail. Other types send the
                // full bitmap.
                if (shareDataDto.getShareType() == 1) {
                    shareBean.setImage(bmpToByteArray(resource));
                } else {
                    shareBean.setShareBitmap(resource);
                }
                // Text content is set only for scene 0; other scenes share without it.
                if (shareDataDto.getSceneType() == 0) {
                    shareBean.setContent(shareDataDto.getContent());
                }

                Social.getWeChatManager().wxShare(shareBean, new ShareListener() {
                    @Override
                    public void sharedResponse(int errCode, String errMsg) {
                        if (errCode == ErrorCode.SHARE_SUCCESS) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("code", 0);
                            params.put("msg", "分享成功");
                            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
                        } else if (errCode == ErrorCode.SHARE_FAILED) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("code", 1);
                            params.put("msg", "分享失败");
                            lqJsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
                        }
                    }
                });
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Map<String, Object> params = new HashMap<>();
                params.put("code", 1);
                params.put("msg", "分享失败");
                lqJsSdkCallback.onResponse(LqJsSdkErrorCode.SUCCESS, requestId, params);
            }
        });
    }

    /**
     * Returns null for a null bitmap or on any error. Otherwise it returns PNG bytes, or the first
     * JPEG pass at or below 20,000 bytes.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        byte[] result = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            int options = 100;
            // stop once quality reaches 0, further passes cannot shrink the output
            while (outputStream.toByteArray().length > 20 * 1000 && options > 0) {
                outputStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, outputStream);
                options /= 2;
            }
            result = outputStream.toByteArray();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
