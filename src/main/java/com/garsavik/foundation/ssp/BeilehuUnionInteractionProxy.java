/*
 * Supplies one shared BUnionInteractionProxy that routes ad click actions into the app's own
 * screens and services. Web URLs open in the in-app browser over the current activity, deep links
 * under the router host go through the in-app router and others through WebViewUtil, and
 * mini-program requests go to WeChatManager. Each boolean method returns whether it took over the
 * action.
 */
package com.garsavik.foundation.ssp;

import android.app.Activity;

import com.garsavik.ad.util.WebViewUtil;
import com.garsavik.foundation.activity.base.BeilehuApplication;
import com.garsavik.foundation.activity.browser.BeilehuBrowserActivity;
import com.garsavik.foundation.activity.browser.BeilehuBrowserJsSdkHandler;
import com.garsavik.foundation.activity.router.RouterConstant;
import com.garsavik.foundation.activity.router.RouterUtils;
import com.garsavik.foundation.base.BaseApplication;
import com.garsavik.sdk.a.union.api.BUnionInteractionProxy;
import com.garsavik.social.listener.OpenMiniProgramListener;
import com.garsavik.social.wechat.WeChatManager;

public class BeilehuUnionInteractionProxy {
    private static BUnionInteractionProxy bUnionInteractionProxy;

    /**
     * Lazily builds the proxy once; the inner null check under the lock keeps racing first callers
     * from building two.
     */
    public static BUnionInteractionProxy getInstance() {
        if (bUnionInteractionProxy == null) {
            synchronized (BeilehuUnionInteractionProxy.class) {
                if (bUnionInteractionProxy == null) {
                    bUnionInteractionProxy = createProxy();
                }
            }
        }
        return bUnionInteractionProxy;
    }

    private static BUnionInteractionProxy createProxy() {
        return new BUnionInteractionProxy() {
            @Override
            public boolean proxyHttpUrl(String adSource, String url) {
                BeilehuApplication app = (BeilehuApplication) BeilehuApplication.getContext();
                Activity activity = app.getCurrentActivity();
                // With no foreground activity the browser cannot be opened, so the URL is reported
                // as not handled.
                if (activity == null) {
                    return false;
                }
                boolean showTitleBar = false;
                // Ad source "LQ" opens the browser without a title bar; every other source,
                // including null, gets one.
                if ("LQ".equals(adSource)) {
                    showTitleBar = false;
                } else {
                    showTitleBar = true;
                }
                // A new JS bridge handler is made for each opened page.
                BeilehuBrowserJsSdkHandler jsSdkHandler = new BeilehuBrowserJsSdkHandler();
                BeilehuBrowserActivity.openBeilehuBrowserActivity(activity, url, jsSdkHandler, "", showTitleBar);
                return true;
            }

            @Override
            public boolean proxyDeepLink(String adSource, String deepLinkUrl) {
                // Deep links under the router host stay in the app and always count as handled;
                // the rest return whatever WebViewUtil.openDeepLink reports.
                if (deepLinkUrl.startsWith(RouterConstant.ROUTER_HOST)) {
                    BaseApplication baseApplication = (BaseApplication) BaseApplication.getContext();
                    Activity activity = baseApplication.getCurrentActivity();
                    RouterUtils.openRouterUrl(activity, deepLinkUrl, "", 17);
                    return true;
                }
                return WebViewUtil.openDeepLink(BaseApplication.getContext(), deepLinkUrl);
            }

            @Override
            public boolean proxyWxMiniProgram(String adSource, String userName, int env, String path) {
                // Opens the mini program only when the WeChat app is installed and supported; the
                // exit callback ignores its content.
                if (WeChatManager.getInstance().isWxAppInstalledAndSupported()) {
                    WeChatManager.getInstance().wxOpenMiniProgram(userName, path, env, new OpenMiniProgramListener() {
                        @Override
                        public void onMiniPorgramExit(String content) {

                        }
                    });
                    return true;
                }
                return false;
            }

            @Override
            public String proxyReplaceKeywords(String adData) {
                // Returns the ad data unchanged, so no keywords are replaced.
                return adData;
            }
        };
    }

}
