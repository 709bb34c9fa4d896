/*
 * Turns a deep-link URL into an ARouter navigation. openRouterUrl parses the URL and copies chosen
 * query parameters into either a ROUTER_TAG string or a "router" bundle on the Postcard. It then
 * navigates with the single shared navigationCallback. The calling activity and the requestId are
 * kept in static fields between the call and the callback, which uses them to start interrupted
 * targets by hand. Any exception in openRouterUrl sends the user to the home screen.
 */
package com.garsavik.foundation.activity.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavik.agreement.AgreementManager;
import com.garsavik.foundation.activity.MovieActivity;
import com.garsavik.foundation.activity.base.Constant;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.cate.PadCategoryListActivity;
import com.garsavik.foundation.activity.home.HomeActivity;
import com.garsavik.foundation.activity.home.PadSongHomeActivity;
import com.garsavik.foundation.activity.mine.login.UserLoginActivity;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.foundation.util.CuHuoUtils;
import com.garsavik.foundation.util.Logger;
import com.garsavik.sdk.a.log.BLog;
import com.calnotix.android.browser.action.CallJsAction;
import com.calnotix.android.jssdk.impl.LqJsSdkErrorCode;
import com.calnotix.android.jssdk.impl.LqJsSdkUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class RouterUtils {
    private static final String TAG = "RouterUtils";
    /**
     * Both fields are overwritten on each openRouterUrl call. mContext is cleared by onLost, by
     * onArrival and at the end of onInterrupt, so only the latest call's activity is used.
     */
    private static String mRequestId;
    private static Activity mContext;
    private static final NavigationCallback navigationCallback = new NavigationCallback() {
        /**
         * 找到匹配的路由
         * @param postcard meta
         */
        @Override
        public void onFound(Postcard postcard) {
            Logger.i(TAG, "\u6709\u5339\u914d\u5730\u5740");
        }

        /**
         * 路由丢失
         * @param postcard meta
         */
        @Override
        public void onLost(Postcard postcard) {
            // This is router not found callback.
            Logger.i(TAG, "\u6ca1\u6709\u5339\u914d\u5730\u5740");
            // When the postcard carries a non-empty "requestId" extra, this posts a CallJsAction
            // with INVALID_DEEP_LINK so the JS side that asked for the link gets an error. A null
            // requestId, as SchemeFilterActivity passes, posts nothing.
            mContext = null;
            if (postcard.getExtras() != null && !TextUtils.isEmpty(postcard.getExtras().getString("requestId"))) {
                CallJsAction callJsAction = new CallJsAction();
                callJsAction.setLqJsSdkErrorCode(LqJsSdkErrorCode.INVALID_DEEP_LINK);
                callJsAction.setRequestId(postcard.getExtras().getString("requestId"));
                callJsAction.setResult(new HashMap<>());
                EventBus.getDefault().post(callJsAction);
            }
        }

        /**
         * 路由跳转完成
         * @param postcard meta
         */
        @Override
        public void onArrival(Postcard postcard) {
            Logger.i(TAG, "\u8df3\u8f6c\u5b8c\u6210");
            mContext = null;
        }

        /**
         * Something was intercepted by router.
         *
         * @param postcard meta
         */
        @Override
        public void onInterrupt(Postcard postcard) {
            Logger.i(TAG, "\u88ab\u62e6\u622a\u4e86");
            try {
                // With no activity held, for example after an earlier callback cleared it, there
                // is nothing to start from.
                if (mContext == null) {
                    return;
                }
                //如果没有同意用户协议
                if(!AgreementManager.getInstance().getAgreementService().isAgree(mContext)){
                    return;
                }
                if (postcard.getExtra() == RouterConstant.EXTRA_LOGIN) {
                    Intent intent = new Intent(mContext, UserLoginActivity.class);
                    intent.putExtra(RouterConstant.ROUTER_SOURCE, RouterConstant.EXTRA_LOGIN);
                    mContext.startActivity(intent);
                    return;
                }
                if (postcard.getExtra() == RouterConstant.EXTRA_CATEGORY_VIEW) {//pad 端 专辑详情
                    Intent intent = new Intent(mContext, PadCategoryListActivity.class);
                    // Passes on the "router" bundle that openRouterUrl builds for the video
                    // subcategory path.
                    intent.putExtra("router", postcard.getExtras().getBundle("router"));
                    mContext.startActivity(intent);
                    return;
                }

                if (postcard.getExtra() == RouterConstant.EXTRA_BROWSER) {
                    // For the browser path, ROUTER_TAG holds the URL's "url" query parameter.
                    // mRequestId is the requestId of the latest openRouterUrl call.
                    String routerTag = postcard.getExtras().getString(RouterConstant.ROUTER_TAG);
                    BeilehuBrowserActivity.openBeilehuBrowserActivity(mContext, routerTag,
                            new BeilehuBrowserJsSdkHandler(), mRequestId);
                    return;
                }

                if (postcard.getExtra() == RouterConstant.EXTRA_PLAYER_VIEW) {
                    Intent intent = new Intent(mContext, MovieActivity.class);
                    // The bundle comes from the video player path. If the postcard has no "router"
                    // bundle, the exception is caught below and only logged.
                    Bundle bundle = postcard.getExtras().getBundle("router");
                    bundle.putString("chBackName", postcard.getExtras().getString("chBackName"));
                    bundle.putString("chBackUrl", postcard.getExtras().getString("chBackUrl"));
                    intent.putExtra("router", bundle);
                    mContext.startActivity(intent);
                    return;
                }
            } catch (Exception e) {
                BLog.e(TAG, "onInterrupt exception:", e);
            } finally {
                // This runs after every return above, so a held activity is never reused by a
                // later callback.
                mContext = null;
            }
        }
    };

    public static void openRouterUrl(Activity mContext, String url, String requestId, int source) {
        try {
            // The parameter shadows the static field, so the field needs the class qualifier.
            RouterUtils.mContext = mContext;
            mRequestId = requestId;
            String routerUrlByTab;
            Uri uri;
            // An empty URL reports INVALID_DEEP_LINK to the JS side at once and does no
            // navigation.
            if (TextUtils.isEmpty(url)) {
                LqJsSdkUtil.eventBusSendMsgToJs(requestId, LqJsSdkErrorCode.INVALID_DEEP_LINK, new HashMap<>());
                return;
            }
            uri = Uri.parse(url);
            Logger.i(TAG, " arouter url :" + uri);
            Bundle bundle = null;
            routerUrlByTab = "";
            if (uri.getPath().equals(RouterConstant.VIEW_BLH_CASHIER)) {
                routerUrlByTab = uri.getQueryParameter("type");
                if (TextUtils.isEmpty(routerUrlByTab)) {
                    routerUrlByTab = RouterConstant.TAB_DHY_ID;
                }
            }
            if (uri.getPath().equals(RouterConstant.VIEW_HOME_TAB)) {
                routerUrlByTab = uri.getQueryParameter("name");
            }

            if (uri.getPath().equals(RouterConstant.VIEW_VIDEO_SUBCATE)) {
                bundle = new Bundle();
                bundle.putString(RouterConstant.ROUTER_TAG, uri.getQueryParameter("subcateId"));
                // isCartoon is true only when videoType is exactly "dh". A missing parameter gives
                // false.
                bundle.putBoolean("isCartoon", "dh".equals(uri.getQueryParameter("videoType")));
            }

            if (uri.getPath().equals(RouterConstant.VIEW_BLH_BROWSER)) {
                routerUrlByTab = uri.getQueryParameter("url");
            }
            if (uri.getPath().equals(RouterConstant.VIEW_LOGIN)) {
                routerUrlByTab = uri.getQueryParameter("wechatBind");
            }
            if (uri.getPath().equals(RouterConstant.VIEW_VIDEO_PLAY)) {
                bundle = new Bundle();
                bundle.putString("router_subcateId", uri.getQueryParameter("subcateId"));
                bundle.putString("router_vid", uri.getQueryParameter("vid"));
                bundle.putString("router_vps", uri.getQueryParameter("vps"));
                bundle.putBoolean("isCartoon", "dh".equals(uri.getQueryParameter("videoType")));
            }

            // The path is used as the ARouter route. requestId and source ride along as extras
            // that the callbacks can read later.
            Postcard navigation = ARouter.getInstance().build(uri.getPath()).withString("requestId", mRequestId).withInt("source", source);
            // The tag is added only when non-empty. For example, "/home/tab" without a "name"
            // parameter gets no tag.
            if (!TextUtils.isEmpty(routerUrlByTab)) {
                navigation.withString(RouterConstant.ROUTER_TAG, routerUrlByTab);
            }
            // 批次渠道包信息
            CuHuoUtils.routerSettingChDp(mContext, uri, navigation);

            // Only the subcategory and player paths create a bundle.
            if (bundle != null) {
                navigation.withBundle("router", bundle);
            }
            // The activity is passed as the navigation context. Any result arrives through
            // navigationCallback.
            navigation.navigation(mContext, navigationCallback);
        } catch (Exception e) {
            // Here mContext is the method parameter. If it is null, the application context is
            // used. CLEAR_TOP with SINGLE_TOP brings an existing home activity to the front
            // instead of stacking a new one.
            Context context = mContext == null ? BaseApplication.getContext() : mContext;
            Intent intent = new Intent(context, Constant.DEVICE_IS_PAD ? PadSongHomeActivity.class : HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }


}
