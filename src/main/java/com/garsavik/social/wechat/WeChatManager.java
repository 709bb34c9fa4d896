/*
 * Connects the app to the WeChat open SDK for login, account binding, sharing, launching mini
 * programs, in-app and QR-code payment, and auto-renewal, with the app's backend handling orders
 * and login. One shared instance, built by getInstance, creates the SDK API and registers the app
 * id. Each operation stores its caller's listener in a field and sends an SDK request. The SDK's
 * later reply reaches MyWeChatAuthListener.onResp, which picks the stored listener by event type.
 * Login and bind send the same auth request, so the static flags isWxBind and wxLoginVersion are
 * set first to route the returned code. Payments post an order to the backend, then turn the
 * returned pay JSON into an SDK PayReq.
 */
package com.garsavik.social.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.CommonUtil;
import com.garsavik.foundation.util.Logger;
import com.garsavik.foundation.util.QzkkUtil;
import com.garsavik.foundation.util.httputil.BaseObjectBean;
import com.garsavik.foundation.util.httputil.HttpUtil;
import com.garsavik.foundation.util.morepkg.MorePackageNameUtil;
import com.garsavik.social.R;
import com.garsavik.social.Social;
import com.garsavik.social.config.ErrorCode;
import com.garsavik.social.config.LoginType;
import com.garsavik.social.config.PayType;
import com.garsavik.social.config.SocialConfig;
import com.garsavik.social.listener.CancelRenewListener;
import com.garsavik.social.listener.LoginListener;
import com.garsavik.social.listener.OpenMiniProgramListener;
import com.garsavik.social.listener.PayListener;
import com.garsavik.social.listener.QueryRenewListener;
import com.garsavik.social.listener.ShareListener;
import com.garsavik.social.model.OrderBean;
import com.garsavik.social.model.PayReq;
import com.garsavik.social.model.RenewBean;
import com.garsavik.social.model.ShareBean;
import com.garsavik.social.model.UserBean;
import com.garsavik.social.user.UserManager;
import com.garsavik.social.util.OrderUtils;
import com.garsavik.social.util.QRUtils;
import com.garsavik.social.util.UcHttp;
import com.garsavik.social.wechat.listener.WeChatAuthListener;
import com.garsavik.social.wechat.listener.WeChatBindListenter;
import com.garsavik.social.wechat.listener.WeChatLoginListener;
import com.garsavik.social.wechat.model.WeChatBindPhoneReq;
import com.garsavik.social.wechat.model.WeChatBindReq;
import com.garsavik.social.wechat.model.WeChatLoginReq;
import com.garsavik.social.wechat.model.WeChatPayReq;
import com.garsavik.social.wechat.model.WeChatUserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 微信登陆、支付
 */
public final class WeChatManager {
    /**
     * Log tag for the Logger calls made inside the HTTP callbacks.
     */
    private final String TAG = "WeChatManager";
    /**
     * The shared instance, created lazily by getInstance and cleared by recycle. It is also the
     * first argument of every UcHttp request here and the argument recycle passes to
     * HttpUtil.cancel. Static helpers such as onAuthLogin reach it through this field rather than
     * through a parameter.
     */
    private static WeChatManager weChatManager;
    /**
     * Set by each payment entry point and by startWechatPay, and read by onResp for WX_PAY
     * replies. A newer payment call replaces the listener of an older one, so only the latest
     * caller hears the SDK result.
     */
    private PayListener payListener;
    /**
     * Handed to the version-1 branches of onAuthLogin and onAuthBind, which report their failures
     * through this LoginListener.
     */
    private LoginListener loginListener;
    /**
     * Set by wxShare once the request is about to be built; onResp passes WX_SHARE replies to it.
     */
    private ShareListener shareListener;
    /**
     * Set by wxOpenMiniProgram; onResp reports the mini program's exit to it.
     */
    private OpenMiniProgramListener openMiniProgramListener;
    /**
     * Created once in the constructor and used for every SDK call and install check in this class.
     */
    private IWXAPI iwxapi;
    /**
     * True after wxBind and false after wxLoginV2. onResp reads it for WX_LOGIN replies to choose
     * between bind and login handling, so whichever of the two was called last decides where the
     * returned code goes.
     */
    private static boolean isWxBind;

    /**
     * Login callbacks for the version-2 flow, set by wxLoginV2 and passed into onAuthLogin.
     */
    private WeChatLoginListener weChatLoginListener;
    /**
     * Bind callbacks, set by wxBind and passed into onAuthBind.
     */
    private WeChatBindListenter weChatBindListenter;
    /**
     * Starts at 1; wxLoginV2 and wxBind both set it to 2. While it is still 1, a successful auth
     * only yields a "use the newest version" failure on loginListener, and no backend call is
     * made.
     */
    private static int wxLoginVersion = 1;

    /**
     * The object that receives SDK replies and forwards them to onResp; it is built with this
     * manager, which it holds weakly.
     */
    public WeChatAuthListener weChatAuthListener = new MyWeChatAuthListener(this);

    /**
     * Checks run in order: Social must be initialised, then the WeChat app id must be non-empty,
     * then the application context must exist. Any failure throws IllegalArgumentException and no
     * API is created. Registration then uses the same app id that every pay request copies into
     * req.appId.
     */
    private WeChatManager() {
        if (!Social.isInit()) {
            throw new IllegalArgumentException("you must init init in socialConfig first");
        } else {
            String appId = SocialConfig.WXAPPID;
            Context context = BaseApplication.getContext();
            if (TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("you must initWx in your application");
            }
            if (context == null) {
                throw new IllegalArgumentException("you must initWx in your application");
            }
            iwxapi = WXAPIFactory.createWXAPI(context, SocialConfig.WXAPPID);
            iwxapi.registerApp(appId);
        }
    }


    /**
     * Synchronized, so concurrent first calls build only one instance. If the constructor throws,
     * the field stays null and the next call tries again.
     */
    public static synchronized WeChatManager getInstance() {
        if (weChatManager == null) {
            weChatManager = new WeChatManager();
        }
        return weChatManager;
    }


    /**
     * 微信登录
     *
     * @param listener 登录回调
     */
    public synchronized void wxLoginV2(final WeChatLoginListener listener) {
        // A null listener makes the call a no-op: no flags change and no request is sent.
        if (listener == null) {
            return;
        }
        // The listener and the routing flags are set before the request is sent. onResp must see
        // isWxBind false and wxLoginVersion 2 so that the reply reaches onAuthLogin's version-2
        // branch.
        this.weChatLoginListener = listener;
        wxLoginVersion = 2;
        isWxBind=false;
        Context context = BaseApplication.getContext();
        // When WeChat is missing, the failure is reported with code 1 and neither onStartAuth nor
        // onFinishAuth is called.
        if (!iwxapi.isWXAppInstalled()) {
            weChatLoginListener.onLoginFailed(1, context.getString(R.string.no_wechat));
            return;
        }
        // Opens the auth phase. onAuthLogin later closes it with onFinishAuth for the success,
        // error and cancel results.
        listener.onStartAuth();
        if (iwxapi == null) {
            weChatLoginListener.onLoginFailed(1, context.getString(R.string.wx_login_error));
            listener.onFinishAuth();
            return;
        }
        // Asks for the snsapi_userinfo scope and attaches a fixed state value. The code returned
        // with the reply is what onAuthLogin sends to the backend.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "beilehu_wx_login";
        iwxapi.sendReq(req);
    }

    /**
     * Same sequence as wxLoginV2, but it sets isWxBind to true so the reply goes to onAuthBind,
     * and it reports failures through onBindFailed.
     */
    public synchronized void wxBind(WeChatBindListenter listener) {
        if (listener == null) {
            return;
        }
        this.weChatBindListenter = listener;
        wxLoginVersion = 2;
        isWxBind=true;
        Context context = BaseApplication.getContext();
        if (!iwxapi.isWXAppInstalled()) {
            weChatBindListenter.onBindFailed(1, context.getString(R.string.no_wechat));
            return;
        }
        // Opens the auth phase; onAuthBind closes it with onFinishAuth on the success, cancel and
        // error results.
        listener.onStartAuth();
        if (iwxapi == null) {
            weChatBindListenter.onBindFailed(1, context.getString(R.string.wx_bind_error));
            listener.onFinishAuth();
            return;
        }
        // Sends the same auth request as login. The two flows differ only in the flags set above.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "beilehu_wx_login";
        iwxapi.sendReq(req);
    }


    /**
     * Plain in-app payment, which is wxPromotePay with no promotion code.
     */
    public synchronized void wxPay(long userId, final List<String> pIds, final PayListener listener) {
        wxPromotePay(userId, pIds, listener, null);
    }

    /**
     * 通过微信支付
     */
    public synchronized void wxPromotePay(long userId, final List<String> pIds, final PayListener listener, final String promotionCode) {

        // A null listener makes the call a no-op, and payListener keeps its previous value.
        if (listener == null) {
            return;
        }

        final Context context = BaseApplication.getContext();
        // The install check runs before payListener is replaced, so a missing WeChat leaves any
        // earlier payment's listener in place.
        if (!iwxapi.isWXAppInstalled()) {
            listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.no_wechat));
            return;
        }
        this.payListener = listener;

        // The order request carries the user, the product ids, this app's WeChat id, the
        // WEBCHAT_APP payment type, the channel, the package name and the promotion code, which
        // may be null.
        PayReq payReq = new PayReq();
        payReq.setUserId(userId);
        payReq.setpIds(pIds);
        payReq.setWxAppId(SocialConfig.WXAPPID);
        payReq.setPaymentType(PayType.WEBCHAT_APP);
        payReq.setChannel(CommonUtil.getChannel(BaseApplication.getContext()));
        payReq.setSrcApp(CommonUtil.getPackageName(BaseApplication.getContext()));
        payReq.setPromoteCode(promotionCode);

        // Paired with onFinishGetOrderForHttp, which the callback calls first for every transport
        // result, so a progress indicator is always closed.
        listener.onStartGetOrderForHttp();
        // Posts the order to GENERATE_ORDER. The body is parsed into BaseObjectBean<OrderBean>
        // through the TypeReference given as the last argument.
        UcHttp.requestPostWithAk(weChatManager, SocialConfig.HOST, SocialConfig.GENERATE_ORDER, payReq, new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
            @Override
            public void onResponse(BaseObjectBean<OrderBean> resultBean, int errorCode, String errorMsg) {
                Logger.i(TAG, "on generateOrder Response");
                if (listener == null) {
                    return;
                }
                listener.onFinishGetOrderForHttp();
                // Transport codes: 0 means a response arrived; -1 is reported as a network error;
                // -4 as a server error; any other code also as a network error. Every failure
                // carries ErrorCode.WX_PAY_FAILED.
                switch (errorCode) {
                    case 0:
                        Logger.e(TAG, "SUCCESS");
                        // A response counts only when the body's own error code is 0 and a result
                        // is present. Otherwise it is reported as a server error.
                        if (resultBean.getErrorCode() == 0 && resultBean.getResult() != null) {
                            try {
                                // The order's url field holds the payment JSON. onGetOrderSuccess
                                // is called before that JSON is parsed, so a listener can receive
                                // order success and then onPayFailed if parsing fails.
                                String payJson = resultBean.getResult().getUrl();
                                listener.onGetOrderSuccess(resultBean.getResult());
                                // The parsed fields are copied into the SDK PayReq one by one.
                                // appId always comes from SocialConfig rather than from the server
                                // JSON.
                                WeChatPayReq weChatPayReq = JSON.parseObject(payJson, WeChatPayReq.class);
                                com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                                req.sign = weChatPayReq.getSign();
                                req.appId = SocialConfig.WXAPPID;
                                req.nonceStr = weChatPayReq.getNoncestr();
                                req.packageValue = weChatPayReq.getPackagevalue();
                                req.partnerId = weChatPayReq.getPartnerid();
                                req.prepayId = weChatPayReq.getPrepayid();
                                req.timeStamp = weChatPayReq.getTimestamp();
                                // Only starts the payment. The outcome arrives later through
                                // onResp as a WX_PAY event and is handled by onAuthPay.
                                iwxapi.sendReq(req);// 微信支付
                            } catch (Exception e) {
                                listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_server_error));
                            }
                        } else {
                            listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_server_error));
                        }
                        break;
                    case -1:
                        Logger.e(TAG, "NETWORK_ERROR");
                        listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_network_error));
                        break;
                    case -4:
                        Logger.e(TAG, "SERVER_ERR");
                        listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_server_error));
                        break;
                    default:
                        listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_network_error));
                        break;
                }
            }

        }, new TypeReference<BaseObjectBean<OrderBean>>() {
        });
    }


    /**
     * 微信扫码支付
     */
    public synchronized void wxQrPay(long userId, final List<String> pIds, final PayListener listener, final int size) {
        // QR-code payment with no promotion code.
        wxPromoteQrPay(userId, pIds, listener, size, null);
    }

    /**
     * 微信推广扫码支付
     */
    public synchronized void wxPromoteQrPay(long userId, final List<String> pIds, final PayListener listener, final int size, final String promotionCode) {
        // A null listener makes the call a no-op.
        if (listener == null) {
            return;
        }
        // Stored like the in-app flow. This path never sends an SDK request, so it does not check
        // whether WeChat is installed.
        this.payListener = listener;

        // The app id is sent empty and the type is WEBCHAT_QR_CODE; the other fields match the
        // in-app order request.
        PayReq payReq = new PayReq();
        payReq.setUserId(userId);
        payReq.setpIds(pIds);
        payReq.setWxAppId("");
        payReq.setPaymentType(PayType.WEBCHAT_QR_CODE);
        payReq.setSrcApp(CommonUtil.getPackageName(BaseApplication.getContext()));
        payReq.setChannel(CommonUtil.getChannel(BaseApplication.getContext()));
        payReq.setPromoteCode(promotionCode);
        // Paired with onFinishGetOrderForHttp at the start of the callback.
        listener.onStartGetOrderForHttp();

        UcHttp.requestPostWithAk(weChatManager, SocialConfig.HOST, SocialConfig.GENERATE_ORDER, payReq, new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
            @Override
            public void onResponse(BaseObjectBean<OrderBean> resultBean, int errorCode, String errorMsg) {
                Logger.i(TAG, "on generateOrder Response");
                if (listener == null) {
                    return;
                }
                listener.onFinishGetOrderForHttp();

                final Context context = BaseApplication.getContext();
                // The transport codes map to messages exactly as in wxPromotePay.
                switch (errorCode) {
                    case 0:
                        Logger.e(TAG, "SUCCESS");
                        if (resultBean.getErrorCode() == 0 && resultBean.getResult() != null) {
                            try {
                                // The order url is encoded as the QR content. The listener then
                                // receives the order, then the bitmap, and last is asked to start
                                // polling the order. If createQRCode throws, no timer starts and a
                                // server error is reported instead.
                                OrderBean orderBean = resultBean.getResult();
                                String qrUrl = orderBean.getUrl();
                                listener.onGetOrderSuccess(resultBean.getResult());
                                // size is passed straight to QRUtils.createQRCode as the bitmap
                                // size.
                                Bitmap bitmap = QRUtils.createQRCode(qrUrl, size);
                                listener.onGetQrBitmap(orderBean, bitmap);
                                listener.startCheckOrderTimer(orderBean);

                            } catch (Exception e) {
                                // Failures on this QR path are still reported with
                                // PayType.WEBCHAT_APP.
                                listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_server_error));
                            }
                        } else {
                            listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_server_error));
                        }
                        break;
                    case -1:
                        Logger.e(TAG, "NETWORK_ERROR");
                        listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_network_error));
                        break;
                    case -4:
                        Logger.e(TAG, "SERVER_ERR");
                        listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_server_error));
                        break;
                    default:
                        listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_network_error));
                        break;
                }
            }

        }, new TypeReference<BaseObjectBean<OrderBean>>() {
        });
    }



    /**
     * 微信分享
     *
     * @param shareBean 分享内容
     * @param listener  分享结果回调
     */
    public void wxShare(ShareBean shareBean, ShareListener listener) {
        // A null listener makes the call a no-op. Without WeChat installed, failure is reported at
        // once and shareListener is not replaced.
        if (listener == null) {
            return;
        }
        if (!iwxapi.isWXAppInstalled()) {
            listener.sharedResponse(ErrorCode.SHARE_FAILED,
                    BaseApplication.getContext().getString(R.string.no_wechat));
            return;
        }

        // Stored before the share type is checked, so even an unsupported type replaces the
        // previous share listener.
        this.shareListener = listener;
        WXMediaMessage msg;
        // Type 1 shares a web page. The url, title, content and the thumbnail bytes from getImage
        // are used as given.
        if (shareBean.getShareType() == 1) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareBean.getUrl();
            msg = new WXMediaMessage(webpage);
            msg.title = shareBean.getTitle();
            msg.description = shareBean.getContent();
            msg.thumbData = shareBean.getImage();
        } else if (shareBean.getShareType() == 2) {
            Bitmap shareBitMap = shareBean.getShareBitmap();
            WXImageObject imgObj = new WXImageObject(shareBitMap);
            msg = new WXMediaMessage(imgObj);
            int thumbWidth = 40;
            int thumbHeight = (int) (((float) shareBitMap.getHeight() / shareBitMap.getWidth()) * thumbWidth);
            msg.thumbData = CommonUtil.bitmap2Bytes(Bitmap.createScaledBitmap(shareBean.getShareBitmap(), thumbWidth, thumbHeight, true));
        } else {
            listener.sharedResponse(ErrorCode.SHARE_FAILED,
                    BaseApplication.getContext().getString(R.string.share_failed));
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Millisecond time plus a fixed suffix, used for every share type. Two shares in the same
        // millisecond would carry the same transaction.
        req.transaction = System.currentTimeMillis() + "webpage";
        req.message = msg;
        // The scene value from the bean is passed through unchanged and picks the share target.
        req.scene = shareBean.getSceneType();
        // The boolean only says whether the request was handed over. It is logged; the real result
        // comes back through onResp as a WX_SHARE event.
        boolean shareResult = iwxapi.sendReq(req);
        Logger.i("WX_SHARE_REQ:" , shareResult + "");
    }

    /**
     * 打开小程序
     *
     * @param userName           小程序原始id
     * @param path               小程序页面路径
     * @param miniprogramType    小程序打开版本	0正式、1开发、2体验
     * @param openMiniProgramListener 小程序退出回调
     */
    public synchronized void wxOpenMiniProgram(String userName, String path, int miniprogramType, OpenMiniProgramListener openMiniProgramListener) {
        // No install check and no null check. The listener is stored before sending, and its
        // onMiniPorgramExit later receives the string that onResp gets as wxCode.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;//填写微信小程序原始id
        req.path = path;//微信小程序的路径
        req.miniprogramType = miniprogramType;//小程序的版本类型 ：0是正式版，1是测试版，2是体验版
        this.openMiniProgramListener = openMiniProgramListener;
        iwxapi.sendReq(req);
    }

    /**
     * 获取微信Api
     */
    public IWXAPI getIwxapi() {
        // Returns the API created in the constructor.
        return iwxapi;
    }


    /**
     * Static, and holds the manager through a WeakReference, so this listener alone does not keep
     * the manager reachable. Once the manager has been collected, replies are dropped.
     */
    public static class MyWeChatAuthListener implements WeChatAuthListener {

        private WeakReference<WeChatManager> weakReference;

        public MyWeChatAuthListener(WeChatManager reference) {
            this.weakReference = new WeakReference<>(reference);
        }

        @Override
        public void onResp(int resCode, String wxCode, short type, String info) {
            // Every reply is ignored when the manager is gone.
            WeChatManager weChatManager = weakReference.get();
            if (weChatManager == null) {
                return;
            }
            // type: 1 登录/绑定, 2 分享, 3 支付, 4 小程序
            switch (type) {
                // Payment replies are dropped when no payment listener is stored.
                case WeChatEventType.WX_PAY:
                    PayListener payListener = weChatManager.payListener;
                    if (payListener == null) {
                        return;
                    }
                    onAuthPay(resCode, info, payListener);
                    break;
                // Login and bind share one event type, so isWxBind, set by the last of wxLoginV2
                // or wxBind, decides the handler.
                case WeChatEventType.WX_LOGIN:
                    LoginListener loginListener = weChatManager.loginListener;
                    if (isWxBind) {
                        onAuthBind(resCode, wxCode, info, loginListener, weChatManager.weChatBindListenter);
                    }else {
                        onAuthLogin(resCode, wxCode, info, loginListener, weChatManager.weChatLoginListener);
                    }
                    break;
                // The mini program's exit is reported only when a listener was stored by
                // wxOpenMiniProgram.
                case WeChatEventType.WX_OPEN_MINI_PROGRAM:
                    if (weChatManager.openMiniProgramListener == null) {
                        return;
                    }
                    weChatManager.openMiniProgramListener.onMiniPorgramExit(wxCode);
                    break;
                // Share results are passed on unchanged as resCode and info.
                case WeChatEventType.WX_SHARE:
                    ShareListener shareListener = weChatManager.shareListener;
                    if (shareListener == null) {
                        return;
                    }
                    shareListener.sharedResponse(resCode, info);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 支付回调结果
     */
    private static void onAuthPay(int resCode, String info, PayListener listener) {
        // Only three SDK result codes are mapped. Cancel and failure both go to onPayFailed with
        // their own resCode so the caller can tell them apart, and any other code is ignored.
        if (listener == null) {
            return;
        }
        switch (resCode) {
            case ErrorCode.WX_PAY_SUCCESS:
                listener.onPaySuccess(resCode, PayType.WEBCHAT_APP, info);
                break;
            case ErrorCode.WX_PAY_CANCEL:
                listener.onPayFailed(resCode, PayType.WEBCHAT_APP, info);
                break;
            case ErrorCode.WX_PAY_FAILED:
                listener.onPayFailed(resCode, PayType.WEBCHAT_APP, info);
                break;
            default:
                break;
        }
    }


    /**
     * 登录回调结果
     */
    private static void onAuthLogin(int resCode, String wxCode, String info, LoginListener listener, WeChatLoginListener weChatLoginListener) {
        // Handles three result codes; any other code is ignored, and in that case onFinishAuth is
        // never called.
        switch (resCode) {
            case ErrorCode.AUTH_SUCCESS:
                Log.i("WX_AUTH", "wechat auth code received");
                Context context = BaseApplication.getContext();
                // The login request carries the app id, the one-time auth code, the Android id as
                // device id, and the package name normalised by MorePackageNameUtil.
                WeChatLoginReq wxLoginModel = new WeChatLoginReq();
                wxLoginModel.setAppId(SocialConfig.WXAPPID);
                wxLoginModel.setCode(wxCode);
                wxLoginModel.setDeviceId(CommonUtil.getAndroidId(context));
                wxLoginModel.setSrcApp(MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(context)));
                // Version 1 has no backend login: it reports a "use the newest version" failure to
                // loginListener, if one is set.
                if (wxLoginVersion == 1) {
                    if (listener != null) {
                        listener.onLoginFailed(1, LoginType.WEBCHAT, "请使用最新版登录");
                    }
                } else if (wxLoginVersion == 2) {
                    if (weChatLoginListener == null) {
                        return;
                    }
                    // Closes the auth phase opened in wxLoginV2, then opens the HTTP phase before
                    // posting.
                    weChatLoginListener.onFinishAuth();
                    weChatLoginListener.onStartReqHttp();
                    // The request is serialised to a JSON string here and sent to
                    // LOGIN_WITH_WECHAT_URL_V2 with a String response type, so the raw body
                    // reaches parseWxLoginV2Data.
                    String loginJson = JSON.toJSONString(wxLoginModel);
                    UcHttp.requestPostWithAk(weChatManager, SocialConfig.HOST, SocialConfig.LOGIN_WITH_WECHAT_URL_V2, loginJson,
                            new HttpUtil.HttpCallBack<String>() {
                                @Override
                                public void onResponse(String resultBean, int errorCode, String errorMsg) {
                                    // Transport code 0 with a non-empty body goes to parsing. Code
                                    // -4 gives "login failed", and every other case, including an
                                    // empty body, asks the user to check the network.
                                    if (errorCode == 0 && !TextUtils.isEmpty(resultBean)) {
                                        parseWxLoginV2Data(resultBean, wxCode, weChatLoginListener);

                                    } else if (errorCode == -4) {
                                        weChatLoginListener.onLoginFailed(1, "微信登录失败");
                                    } else {
                                        weChatLoginListener.onLoginFailed(1, "请检查网络");
                                    }
                                }
                            }, new TypeReference<String>() {
                            });
                }

                break;
            // The auth error is passed on with the SDK's info. Version 2 first closes the auth
            // phase.
            case ErrorCode.AUTH_ERROR:
                if (wxLoginVersion == 1) {
                    if (listener == null) {
                        return;
                    }
                    listener.onLoginFailed(ErrorCode.AUTH_ERROR, LoginType.WEBCHAT, info);
                } else if (wxLoginVersion == 2) {
                    if (weChatLoginListener == null) {
                        return;
                    }
                    weChatLoginListener.onFinishAuth();
                    weChatLoginListener.onLoginFailed(ErrorCode.AUTH_ERROR, info);
                }
                break;
            // Cancellation is reported as a failure with USER_CANCEL, so callers can tell it apart
            // from an error.
            case ErrorCode.USER_CANCEL:
                if (wxLoginVersion == 1) {
                    if (listener == null) {
                        return;
                    }
                    listener.onLoginFailed(ErrorCode.USER_CANCEL, LoginType.WEBCHAT, info);
                } else if (wxLoginVersion == 2) {
                    if (weChatLoginListener == null) {
                        return;
                    }
                    weChatLoginListener.onFinishAuth();
                    weChatLoginListener.onLoginFailed(ErrorCode.USER_CANCEL, info);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Mirrors onAuthLogin for binding. The request carries the current user id from UserManager
     * instead of a device id and package name, and results go to the bind listener.
     */
    private static void onAuthBind(int resCode, String wxCode, String info, LoginListener listener, WeChatBindListenter bindWechatListener) {
        switch (resCode) {
            case ErrorCode.AUTH_SUCCESS:
                Log.i("WX_AUTH_BIND", "wechat auth code received");
                BaseApplication.getContext();
                WeChatBindReq wxBindReq = new WeChatBindReq();
                wxBindReq.setAppId(SocialConfig.WXAPPID);
                wxBindReq.setCode(wxCode);
                // Binds the WeChat account to the user currently held by UserManager.
                wxBindReq.setUserId(UserManager.getInstance().getUserId());
                if (wxLoginVersion == 1) {
                    if (listener != null) {
                        listener.onLoginFailed(1, LoginType.WEBCHAT, "请使用最新版登录");
                    }
                } else if (wxLoginVersion == 2) {
                    if (bindWechatListener == null) {
                        return;
                    }
                    // Closes the auth phase opened in wxBind, then opens the HTTP phase.
                    bindWechatListener.onFinishAuth();
                    bindWechatListener.onStartReqHttp();
                    // Serialised and posted to BIND_WECHAT. The raw string reply is parsed by
                    // parseBindWechat.
                    String loginJson = JSON.toJSONString(wxBindReq);
                    UcHttp.requestPostWithAk(weChatManager, SocialConfig.HOST, SocialConfig.BIND_WECHAT, loginJson,
                            new HttpUtil.HttpCallBack<String>() {
                                @Override
                                public void onResponse(String resultBean, int errorCode, String errorMsg) {
                                    // Transport code 0 with a non-empty body goes to parsing. Code
                                    // -4 gives "bind failed", and anything else asks the user to
                                    // check the network.
                                    if (errorCode == 0 && !TextUtils.isEmpty(resultBean)) {
                                        parseBindWechat(resultBean, wxCode, bindWechatListener);
                                    } else if (errorCode == -4) {
                                        bindWechatListener.onBindFailed(1, "微信绑定失败");
                                    } else {
                                        bindWechatListener.onBindFailed(1, "请检查网络");
                                    }
                                }
                            }, new TypeReference<String>() {
                            });
                }

                break;
            // The version-1 branches report through loginListener; only version 2 uses the bind
            // listener.
            case ErrorCode.USER_CANCEL:
                if (wxLoginVersion == 1) {
                    if (listener == null) {
                        return;
                    }
                    listener.onLoginFailed(ErrorCode.USER_CANCEL, LoginType.WEBCHAT, info);
                } else if (wxLoginVersion == 2) {
                    if (bindWechatListener == null) {
                        return;
                    }
                    bindWechatListener.onFinishAuth();
                    bindWechatListener.onBindFailed(ErrorCode.USER_CANCEL, info);
                }
                break;
            // The auth error reaches the bind listener with the SDK's info after the auth phase is
            // closed.
            case ErrorCode.AUTH_ERROR:
                if (wxLoginVersion == 1) {
                    if (listener == null) {
                        return;
                    }
                    listener.onLoginFailed(ErrorCode.AUTH_ERROR, LoginType.WEBCHAT, info);
                } else if (wxLoginVersion == 2) {
                    if (bindWechatListener == null) {
                        return;
                    }
                    bindWechatListener.onFinishAuth();
                    bindWechatListener.onBindFailed(ErrorCode.AUTH_ERROR, info);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 微信登录结果解析
     *
     * @param dataBean 服务器返回的json
     * @param listener 登录回调
     */
    private synchronized static void parseWxLoginV2Data(String dataBean, String wxCode, WeChatLoginListener listener) {
        // A missing errorCode reads as -3 and falls into the generic failure branch.
        String errorResutl = "数据解析失败";
        try {
            JSONObject resultObj = new JSONObject(dataBean);
            long errorCode = resultObj.optLong("errorCode", -3);
            // On code 0, the result object is parsed into a UserBean. It is saved only if
            // UserManager accepts it as a user, and it is saved before onLoginSuccess, so the
            // listener sees the stored user.
            if (errorCode == 0) {
                UserBean userBean = com.alibaba.fastjson.JSONObject.parseObject(resultObj.getJSONObject("result").toString(), UserBean.class);
                if (UserManager.getInstance().IsUser(userBean)) {
                    UserManager.getInstance().saveUser(userBean);
                    listener.onLoginSuccess(userBean);
                } else {
                    listener.onLoginFailed(1, errorResutl);
                }
            } else if (errorCode == 100012 || errorCode == 100011) {
                String result = resultObj.optString("result", "");
                if (TextUtils.isEmpty(result)) {
                    listener.onLoginFailed(1, errorResutl);
                    return;
                }
                // Readable user details are recovered by running the result through
                // QzkkUtil.revertVideoMinfo and then Base64-decoding it with the platform's
                // default charset before parsing.
                String token = QzkkUtil.revertVideoMinfo(result);
                String resultInfo = new String(Base64.decode(token, Base64.DEFAULT));
                WeChatUserInfo weChatUserInfo = JSON.parseObject(resultInfo, WeChatUserInfo.class);
                listener.onNeedBindPhone((int) errorCode, result, weChatUserInfo);
            } else {
                // Other codes show the server's errorMessage, or the generic parse-failure text
                // when none is given.
                listener.onLoginFailed(1, resultObj.optString("errorMessage", errorResutl));
            }

        } catch (Exception e) {
            listener.onLoginFailed(1, errorResutl);
        }
    }

    /**
     * 微信绑定解析
     */
    private synchronized static void parseBindWechat(String dataBean, String wxCode, WeChatBindListenter wxBindListener) {
        String errorResutl = "数据解析失败";
        try {
            JSONObject resultObj = new JSONObject(dataBean);
            // A missing errorCode reads as -3. A missing errorMessage is read by optString as an
            // empty string.
            long errorCode = resultObj.optLong("errorCode", -3);
            String errorMessage = resultObj.optString("errorMessage");
            if (errorCode == 0) {
                // On success the kept user is marked as bound, as the server now has it.
                UserBean userBean = UserManager.getInstance().getUser();
                // The stored user's profile is marked with WebChat status 1 and saved again before
                // the listener hears of success. Any exception here, including from a missing user
                // or profile, is caught below and reported with code 4.
                userBean.getUserProfile().setWebChatStatus(1);
                UserManager.getInstance().saveUser(userBean);
                wxBindListener.onBindSuccess(userBean);
            } else {
                // The server's code is narrowed to int and passed on with its message.
                wxBindListener.onBindFailed((int) errorCode, errorMessage);
            }

        } catch (Exception e) {
            // Parse and update errors use code 4, unlike the login parser, which uses code 1.
            wxBindListener.onBindFailed(4, errorResutl);
        }
    }

    /**
     * 微信登录绑定手机号
     *
     * @param info       微信登录时返回的加密个人信息
     * @param phone      手机号
     * @param smsCode    验证码
     * @param bindListen 结果回调
     */
    public synchronized void wxLoginV2BindPhone(String info, String phone, String smsCode, WeChatLoginListener bindListen) {
        // Completes the phone-binding step after onNeedBindPhone. It uses the info string from
        // that callback, the phone and the SMS code, plus the same package name and device id as
        // the login request.
        WeChatBindPhoneReq bindReq = new WeChatBindPhoneReq();
        bindReq.setInfo(info);
        bindReq.setPhone(phone);
        bindReq.setSmsCode(smsCode);
        bindReq.setSrcApp(MorePackageNameUtil.getNormalPkgByLianYunPkg(CommonUtil.getPackageName(BaseApplication.getContext())));
        bindReq.setDeviceId(CommonUtil.getAndroidId(BaseApplication.getContext()));

        // bindListen is handed to UcHttp as the response callback, so it handles the reply itself.
        // This method sends no onStartReqHttp and does not touch the login flags.
        UcHttp.requestPostWithAk(weChatManager, SocialConfig.HOST, SocialConfig.LOGIN_WITH_WECHAT_BIND_PHONE, bindReq, bindListen, new TypeReference<BaseObjectBean<com.alibaba.fastjson.JSONObject>>() {
        });
    }

    /**
     * 释放 微信 API
     */
    public static void recycle() {
        // Cancels HTTP requests started with this instance as their tag and drops the shared
        // instance. The next getInstance builds a new API and registers the app id again.
        if (weChatManager != null) {
            HttpUtil.cancel(weChatManager);
            weChatManager = null;
        }
    }


    //----------------------------------------------微信自动续费


    /**
     * 微信自动续费
     *
     * @param userId 用户id
     * @param pId    商品id
     * @param listener 支付结果回调
     */
    public synchronized void wxRenew(long userId, final String pId, final PayListener listener) {
        // Auto-renewal for a single product with no promotion code.
        wxPromoteRenew(userId, pId, listener, null);
    }

    /**
     * 微信自动续费
     *
     * @param userId 用户id
     * @param pId    商品id
     * @param listener 支付结果回调
     * @param promotionCode 推荐码
     */
    public synchronized void wxPromoteRenew(long userId, final String pId, final PayListener listener, final String promotionCode) {
        // A null listener makes the call a no-op; the install check then runs before payListener
        // is replaced.
        if (listener == null) {
            return;
        }
        final Context context = BaseApplication.getContext();
        if (!iwxapi.isWXAppInstalled()) {
            listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.no_wechat));
            return;
        }
        this.payListener = listener;

        // The order helper takes a list, so the single product id is wrapped in one.
        List<String> pIds = new ArrayList<>();
        pIds.add(pId);
        // The order is built by OrderUtils with the WEBCHAT_RENEW type. The callback then turns
        // the pay JSON into an SDK request, as in wxPromotePay.
        OrderUtils.generateOrder(BaseApplication.getContext(), userId, pIds, PayType.WEBCHAT_RENEW, promotionCode, new HttpUtil.HttpCallBack<BaseObjectBean<OrderBean>>() {
            @Override
            public void onResponse(BaseObjectBean<OrderBean> resultBean, int errorCode, String errorMsg) {
                Logger.i(TAG, "on generateOrder Response");
                if (listener == null) {
                    return;
                }
                listener.onFinishGetOrderForHttp();
                switch (errorCode) {
                    case 0:
                        Logger.e(TAG, "SUCCESS");
                        // Error 500007 is checked before the general success test. It returns at
                        // once with a fixed message, so no SDK request is sent.
                        if (resultBean.getErrorCode() == 500007) {
                            //已经是自动续费用户，不能“重复开通”
                            listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, "该用户已开通自动续费，请勿重复开通");
                            return;
                        }
                        // From here on, success and failure handling match wxPromotePay, and the
                        // payment result comes back through onResp as WX_PAY.
                        if (resultBean.getErrorCode() == 0 && resultBean.getResult() != null) {
                            try {
                                String payJson = resultBean.getResult().getUrl();
                                listener.onGetOrderSuccess(resultBean.getResult());
                                WeChatPayReq weChatPayReq = JSON.parseObject(payJson, WeChatPayReq.class);
                                com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                                req.sign = weChatPayReq.getSign();
                                req.appId = SocialConfig.WXAPPID;
                                req.nonceStr = weChatPayReq.getNoncestr();
                                req.packageValue = weChatPayReq.getPackagevalue();
                                req.partnerId = weChatPayReq.getPartnerid();
                                req.prepayId = weChatPayReq.getPrepayid();
                                req.timeStamp = weChatPayReq.getTimestamp();
                                iwxapi.sendReq(req);// 微信支付
                            } catch (Exception e) {
                                listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_server_error));
                            }
                        } else {
                            listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_server_error));
                        }

                        break;
                    case -1:
                        Logger.e(TAG, "NETWORK_ERROR");
                        listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_network_error));
                        break;
                    case -4:
                        Logger.e(TAG, "SERVER_ERR");
                        listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_server_error));
                        break;
                    default:
                        listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP, context.getString(R.string.http_network_error));
                        break;
                }
            }

        });
    }


    /**
     * 微信自动续费--关闭自动续费
     *
     * @param membershipName 会员名称
     * @param userId         用户id
     * @param listener       结果回调
     */
    public void cancelRenew(final String membershipName, final long userId, final CancelRenewListener listener) {
        // Sends the WEBCHAT_RENEW payment type, the user id, the membership name and the app id as
        // a map body to CANCEL_RENEW.
        Map<String, Object> cancelRenewMap = new HashMap<>();
        cancelRenewMap.put("paymentType", PayType.WEBCHAT_RENEW);
        cancelRenewMap.put("userId", userId);
        cancelRenewMap.put("membershipName", membershipName);
        cancelRenewMap.put("wxAppId", SocialConfig.WXAPPID);
        UcHttp.requestPostWithAk(weChatManager, SocialConfig.HOST, SocialConfig.CANCEL_RENEW, cancelRenewMap, new HttpUtil.HttpCallBack<BaseObjectBean<String>>() {
            @Override
            public void onResponse(BaseObjectBean<String> resultBean, int errorCode, String errorMsg) {
                // Success needs a body with error code 0 and a result equal to "SUCCESS". The
                // listener then receives the membership name it was called with, not server data.
                if (resultBean != null && resultBean.getErrorCode() == 0 && "SUCCESS".equals(resultBean.getResult())) {
                    listener.success(membershipName);
                } else {
                    // A server-side error code replaces the default message with the server's
                    // errorMessage. A null body, or code 0 without "SUCCESS", keeps the default
                    // message.
                    String resultMsg = "关闭自动续费失败";
                    if (resultBean != null && resultBean.getErrorCode() != 0) {
                        resultMsg = resultBean.getErrorMessage();
                    }
                    listener.failed(resultMsg);
                }
            }



        }, new TypeReference<BaseObjectBean<String>>() {
        });
    }

    /**
     * 查询微信自动续费开关状态
     */
    public void queryRenew(final long userId, String membershipName, final QueryRenewListener listener) {
        // Only the user id and membership name are sent; unlike cancelRenew, there is no payment
        // type or app id.
        Map<String, Object> queryRenewMap = new HashMap<>();
        queryRenewMap.put("userId", userId);
        queryRenewMap.put("membershipName", membershipName);
        UcHttp.requestPostWithAk(weChatManager, SocialConfig.HOST, SocialConfig.QUERY_RENEW, queryRenewMap, new HttpUtil.HttpCallBack<BaseObjectBean<RenewBean>>() {
            @Override
            public void onResponse(BaseObjectBean<RenewBean> resultBean, int errorCode, String errorMsg) {

                // Any body with error code 0 counts as success, and its result, even if null, goes
                // to onSuccess. A null body or a non-zero code gives a fixed failure message.
                if (resultBean != null && resultBean.getErrorCode() == 0) {
                    listener.onSuccess(resultBean.getResult());
                } else {
                    listener.onFailed("星星猫开小差了");
                }

            }


        }, new TypeReference<BaseObjectBean<RenewBean>>() {
        });
    }

    /**
     * 提供已经支付好的json字符串  直接调用支付
     *
     * @param wxPayJson 已经支付好的json
     * @param listener  支付结果回调
     */
    public void startWechatPay(String wxPayJson, final PayListener listener) {
        // The listener is stored before any check, so it replaces an earlier payment listener even
        // when this call fails. No order is requested; the caller supplies the pay JSON.
        this.payListener = listener;
        // Requires WeChat to be installed and its reported SDK API level to be at least
        // 0x22000001. Otherwise a fixed message asking the user to install WeChat is sent.
        if (iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= 0x22000001) {
            try {
                // Built exactly as in the order flows, with appId taken from SocialConfig. Parse
                // errors are reported as server errors.
                WeChatPayReq weChatPayReq = JSON.parseObject(wxPayJson, WeChatPayReq.class);
                com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                req.sign = weChatPayReq.getSign();
                req.appId = SocialConfig.WXAPPID;
                req.nonceStr = weChatPayReq.getNoncestr();
                req.packageValue = weChatPayReq.getPackagevalue();
                req.partnerId = weChatPayReq.getPartnerid();
                req.prepayId = weChatPayReq.getPrepayid();
                req.timeStamp = weChatPayReq.getTimestamp();
                // The outcome arrives through onResp as a WX_PAY event, handled by onAuthPay with
                // the listener stored above.
                iwxapi.sendReq(req);// 微信支付

            } catch (Exception e) {
                listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP,
                        BaseApplication.getContext().getString(R.string.http_server_error));
            }
        } else {
            listener.onPayFailed(ErrorCode.WX_PAY_FAILED, PayType.WEBCHAT_APP,
                    "此商品仅支持微信支付，请先安装微信");
        }
    }


    /**
     * 是否安装并支持微信
     *
     * @return true (安装), false (未安装)
     */
    public boolean isWxAppInstalledAndSupported() {
        // Uses the same install and API-level test as startWechatPay, and returns false if the API
        // was never created.
        if (iwxapi != null) {
            return iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= 0x22000001;
        } else {
            return false;
        }
    }

}
